/*
 * Lower-cases the tag's buffered body, then upper-cases each letter that starts a word, and either
 * stores the text as a page-scope attribute named by id or prints it to the enclosing writer. All
 * the work happens in doAfterBody, which runs once because it returns SKIP_BODY; doEndTag and
 * release only reset id so a reused handler starts clean.
 */
package com.cj.string;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p/>
 * Facility to make every word in text capitalized (first letter become upper case).
 * <p/>
 * *********** TAG PARAMETERS ***********
 * *          id   = name of variable to reculg store result
 * *          - or -
 * *           if id not mentioned thet result of the attribute will be displayed
 * *
 * **************************************
 */
public class Capitalize extends BodyTagSupport {
    /**
     * Set by setPageContext and used only to store the result when id is given.
     */
    PageContext pageContext;
    private String id = null;

    public Capitalize() {
        super();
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

    public int doAfterBody() throws JspException {
        int retval = SKIP_BODY;

        BodyContent bc = getBodyContent();
        // A missing body content or a null string both become "", so an empty body gives an empty
        // result.
        String sBody = bc == null ? "" : bc.getString();
        if ( sBody == null ) {
            sBody = "";
        }

        // Lower-casing first means only word starts end up upper case: "hELLO wORLD" becomes
        // "Hello World".
        sBody = proceedString( sBody.toLowerCase() );

        if ( id != null ) {
            pageContext.setAttribute( id, sBody, PageContext.PAGE_SCOPE );
        } else {
            try {
                JspWriter bw = bc.getEnclosingWriter();
                bw.print( sBody );
            } catch ( Exception e ) {
                throw new JspException( "Could not save body" );
            }

        }
        return retval;
    }


    public int doEndTag() throws JspException {
        // release all values
        dropData();
        return EVAL_PAGE;
    }


    public void release() {
        // clear all values
        dropData();
    }

    private void dropData() {
        id = null;
    }


    private String proceedString( String body ) {
        StringBuffer sb = new StringBuffer( "" );
        // Starts true so the first character of the body is treated as a word start.
        boolean Capitalize_needed = true;

        for ( int i = 0; i < body.length(); i++ ) {
            char actual = body.charAt( i );
            // A delimiter re-arms the flag, and runs of delimiters keep it armed, so "a-b.c"
            // becomes "A-B.C".
            if ( isDelimeter( actual ) ) {
                Capitalize_needed = true;
                sb.append( actual );
            } else if ( Capitalize_needed ) {
                // Any non-delimiter clears the flag, even one with no upper case, so "1st" stays
                // "1st".
                sb.append( Character.toUpperCase( actual ) );
                Capitalize_needed = false;
            } else {
                sb.append( actual );
            }
        }

        return sb.toString();
    }

    /**
     * determines whether or not the specified character is delimeter.
     */
    private boolean isDelimeter( char ch ) {
        // Only these seven characters split words; "(ab" stays "(ab" because '(' is not among
        // them.
        switch ( ch ) {
            case ' ':
            case '\t':
            case ',':
            case '-':
            case '.':
            case '\r':
            case '\n':
                return true;

            default:
                return false;
        }
    }
}
