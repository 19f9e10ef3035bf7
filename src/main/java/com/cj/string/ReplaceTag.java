package com.cj.string;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag used to replace all occurency of string with another
 * <p/>
 * *********** TAG PARAMETERS ***********
 * *          oldStr = string which occurency should be replaced (required)
 * *          newStr = new Value (required)
 * *          ignoreCase = if set then means string case is unimportant
 * *          id = name of variable to recoulg store result
 * *          - or -
 * *           if id not mentioned thet result of the attribute will be displayed
 * *
 * **************************************
 */
public class ReplaceTag extends BodyTagSupport {
    PageContext pageContext;
    private String oldStr = null;
    private String newStr = null;
    private String id = null;
    private boolean ignoreCase = false;
    private String sBody = null;


    public ReplaceTag() {
        super();
    }

    public void setIgnoreCase( boolean val ) {
        ignoreCase = val;
    }

    public boolean getIgnoreCase() {
        return ignoreCase;
    }

    public void setOldStr( String str ) {
        oldStr = str;
    }

    public String getOldStr() {
        return oldStr;
    }

    public void setNewStr( String str ) {
        newStr = str;
    }

    public String getNewStr() {
        return newStr;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPageContext( PageContext pc ) {
        pageContext = pc;
    }

    /**
     * Keeps the body for doEndTag and empties the buffer. The replacement itself is done in
     * doEndTag.
     */
    public int doAfterBody() throws JspException {
        int retval = SKIP_BODY;

        BodyContent bc = getBodyContent();
        sBody = bc.getString();
        bc.clearBody();

        return retval;
    }

    public int doEndTag() throws JspException {
        if ( sBody == null ) {
            sBody = "";
        }

        sBody = proceedString( sBody );

        if ( id != null ) {
            pageContext.setAttribute( id, sBody, PageContext.PAGE_SCOPE );
        } else {
            try {
                pageContext.getOut().write( sBody );
            } catch ( Exception e ) {
                throw new JspException( "Could not save body" );
            }
        }

        dropData();
        return EVAL_PAGE;
    }


    /**
     * Replaces every non-overlapping occurrence from left to right, going on after each match.
     * With oldStr "X" and newStr "-", "aXbXc" becomes "a-b-c". An empty oldStr has no occurrence,
     * so the string is kept as it is.
     */
    private String proceedString( String sb ) {
        StringBuffer rez = new StringBuffer();

        if ( sb == null ) {
            return "";
        }

        if ( oldStr.length() == 0 ) {
            return sb;
        }

        // Each place is compared in the original, ignoring case when asked, so a letter whose upper
        // case is longer does not shift the match. Only the matched part is replaced; the case of
        // the rest is kept.
        int from = 0;
        int i = 0;
        while ( i + oldStr.length() <= sb.length() ) {
            if ( sb.regionMatches( ignoreCase, i, oldStr, 0, oldStr.length() ) ) {
                rez.append( sb.substring( from, i ) );
                rez.append( newStr );
                i += oldStr.length();
                from = i;
            } else {
                i++;
            }
        }

        rez.append( sb.substring( from ) );
        return rez.toString();
    }


    public void release() {
        dropData();
    }


    /**
     * ignoreCase goes back to false, so a use without that attribute is case-sensitive.
     */
    private void dropData() {
        oldStr = null;
        newStr = null;
        id = null;
        ignoreCase = false;
        sBody = null;
    }
}
