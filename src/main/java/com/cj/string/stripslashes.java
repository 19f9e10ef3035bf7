/*
 * Removes backslashes from the buffered body, turning each backslash pair into one, and either
 * stores the text as a page-scope attribute named by id or prints it to the enclosing writer.
 * doAfterBody reads and clears the body, runs stripSlash once, and returns SKIP_BODY. doEndTag and
 * release reset id. stripSlash pairs backslashes left to right using one flag.
 */
package com.cj.string;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p/>
 * Remove backslashes, a doubled backslash becomes a single one
 * *********** TAG PARAMETERS ***********
 * *          id = name of variable to recoulg store result
 * **************************************
 */
public class stripslashes extends BodyTagSupport {
    PageContext pageContext;
    private String id = null;

    public stripslashes() {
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
        String sBody = bc == null ? "" : bc.getString();
        if ( sBody == null )
            sBody = "";
        // Clearing keeps the original text from reaching the output beside the stripped text.
        bc.clearBody();

        sBody = stripSlash( sBody );

        if ( id != null ) {
            pageContext.setAttribute( id, sBody, PageContext.PAGE_SCOPE );
        } else {
            try {
                JspWriter bw = bc.getEnclosingWriter();
                bw.print( sBody );
            } catch ( Exception e ) {
                throw new JspException( "addslashes: could not save body" );
            }

        }
        return retval;
    }


    public int doEndTag() throws JspException {
        dropData();
        return EVAL_PAGE;
    }


    public void release() {
        dropData();
    }

    private void dropData() {
        id = null;
    }


    private String stripSlash( String body ) {
        StringBuffer sb = new StringBuffer( "" );
        // True right after a backslash was dropped and is still waiting for a partner.
        boolean slash_in_process = false;

        for ( int i = 0; i < body.length(); i++ ) {
            char actual = body.charAt( i );
            // A lone backslash before a letter vanishes; two give one; three give one, since the
            // first two pair and the third is dropped.
            if ( actual == '\\' ) {
                if ( !slash_in_process ) {
                    slash_in_process = true;
                } else {
                    slash_in_process = false;
                    sb.append( actual );
                }
            } else {
                sb.append( actual );
                // Any other character ends a pending backslash, so pairing restarts from here.
                slash_in_process = false;
            }
        }

        return sb.toString();
    }
}
