/*
 * Keeps only the body characters that each match a regular expression on their own. doAfterBody
 * captures the buffered body into sBody and clears it. doEndTag then filters sBody one character
 * at a time, stores the result as a page attribute or writes it out, and resets every field. If
 * the body was never evaluated, sBody is still null and the result is "".
 */
package com.cj.string;

import java.util.regex.Pattern;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag keeps only those characters of the body which match the pattern
 * <p/>
 * *********** TAG PARAMETERS ***********
 * *          pattern   = regular expression every single character is matched against
 * *          id        = name of variable to recoulg store result
 * *          - or -
 * *          id not mentioned thet result of the attribute will be displayed
 * *
 * **************************************
 */
public class FilterTag extends BodyTagSupport {
    PageContext pageContext;
    private String id = null;
    private String pattern = null;
    private String sBody = null;

    public FilterTag() {
        super();
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPattern( String pattern ) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPageContext( PageContext pc ) {
        pageContext = pc;
    }

    public int doAfterBody() throws JspException {
        int retval = SKIP_BODY;

        BodyContent bc = getBodyContent();
        if ( bc == null ) {
            sBody = "";
        } else {
            sBody = bc.getString();
            if ( sBody == null )
                sBody = "";
            // Clearing the buffer keeps the raw body from being emitted alongside the filtered
            // text.
            bc.clearBody();
        }
        return retval;
    }

    public int doEndTag() throws JspException {
        String res = "";
        // The pattern is compiled on each end tag from the attribute set for this use.
        Pattern filter = Pattern.compile( this.pattern );
        String sb = sBody == null ? "" : sBody;

        while ( sb.length() > 0 ) {
            String symbol = sb.substring( 0, 1 );

            // matches() must cover the whole one-character string, so with "[0-9]" the text "a1b2"
            // gives "12".
            if ( filter.matcher( symbol ).matches() )
                res += symbol;

            sb = sb.substring( 1 );
        }


        // With id, the result goes to page scope and nothing is written; otherwise it goes to the
        // page's current writer.
        if ( id != null ) {
            pageContext.setAttribute( id, res, PageContext.PAGE_SCOPE );
        } else {
            try {
                pageContext.getOut().write( res );
            } catch ( Exception e ) {
                throw new JspException( "filter: could not save body" );
            }
        }

        // Runs after output so the next use of this handler starts with no id, pattern or body.
        dropData();
        return EVAL_PAGE;
    }


    public void release() {
        dropData();
    }


    private void dropData() {
        id = null;
        pattern = null;
        sBody = null;
    }
}
