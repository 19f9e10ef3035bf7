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

    public void setNewStr( String trim ) {
        newStr = trim;
    }

    public String getNetStr() {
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
     * Replaces every non-overlapping occurrence from left to right, recursing on the rest after
     * each match. With oldStr "X" and newStr "-", "aXbXc" becomes "a-b-c". Recursion depth grows
     * with the number of matches.
     */
    private String proceedString( String sb ) {
        StringBuffer rez = new StringBuffer();

        if ( sb == null ) {
            return "";
        }

        int i = -1;
        // The match is found on upper-cased copies, but the text copied around it comes from the
        // original. Only the matched part is replaced; the case of the rest is kept.
        if ( ignoreCase ) {
            i = sb.toUpperCase().indexOf( oldStr.toUpperCase() );
            if ( i < 0 ) {
                return sb;
            }
        } else {
            i = sb.indexOf( oldStr );
            if ( i < 0 ) {
                return sb;
            }
        }


        // An index of 0 means the match is at the start, so nothing precedes it.
        if ( i > 0 ) {
            rez.append( sb.substring( 0, i ) );
        }

        rez.append( newStr );

        // The match ends the string, so there is nothing left to scan.
        if ( ( i + oldStr.length() ) >= sb.length() ) {
            return rez.toString();
        }

        rez.append( proceedString( sb.substring( i + oldStr.length() ) ) );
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
