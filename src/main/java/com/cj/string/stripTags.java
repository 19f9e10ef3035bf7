/*
 * Removes angle-bracket markup from the buffered body and either stores the remaining text as a
 * page-scope attribute named by id or prints it to the enclosing writer. doAfterBody reads and
 * clears the body, runs proceedString once, and returns SKIP_BODY. doEndTag and release reset id.
 * proceedString walks the text character by character with a single counter that records whether
 * it is inside a tag.
 */
package com.cj.string;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p/>
 * Cut html tags, which are embureded in selected body (includes into angle brackets)
 * <p/>
 * *********** TAG PARAMETERS ***********
 * *          id = name of variable to recoulg store result
 * **************************************
 */
public class stripTags extends BodyTagSupport {
    PageContext pageContext;
    private String id = null;

    public stripTags() {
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
        String sBody;
        if ( bc == null ) {
            sBody = "";
        } else {
            sBody = bc.getString();
            if ( sBody == null )
                sBody = "";
            // Clearing prevents the unstripped body from also reaching the output.
            bc.clearBody();
        }

        sBody = proceedString( sBody );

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
        // Only ever 0 or 1: a '<' opens a tag only from 0, and a '>' closes one only from 1.
        int level_in_pair_tag = 0;

        for ( int i = 0; i < body.length(); i++ ) {
            char actual = body.charAt( i );
            // Inside a tag a second '<' is copied while other characters are dropped, so "a<b<c>d"
            // gives "a<d".
            if ( actual == '<' ) {
                if ( level_in_pair_tag == 0 ) {
                    level_in_pair_tag += 1;
                } else {
                    sb.append( actual );
                }
            } else if ( actual == '>' ) {
                // A '>' with no open tag is kept, so "a>b" is unchanged; an unclosed '<' drops the
                // rest, so "a<b" gives "a".
                if ( level_in_pair_tag > 0 ) {
                    level_in_pair_tag -= 1;
                } else {
                    sb.append( actual );
                }
            } else {
                if ( level_in_pair_tag == 0 ) {
                    sb.append( actual );
                }
            }
        }

        return sb.toString();
    }


}
