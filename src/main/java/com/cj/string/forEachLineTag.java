/*
 * Runs its body once for each line of source, putting the current line in a page attribute named
 * by id, which defaults to "currentLine". doStartTag builds the tokenizer and sets the first line,
 * and doAfterBody sets each following line and repeats. After the last pass, the output buffered
 * across all passes is written out in one go.
 */
package com.cj.string;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class forEachLineTag extends BodyTagSupport {
    private StringTokenizer st = null;
    private String source = null;
    private String id = "currentLine";

    public void setSource( String str ) {
        source = str;
    }

    public String getSource() {
        return source;
    }

    public void setId( String str ) {
        id = str;
    }

    public String getId() {
        return id;
    }


    public int doStartTag() throws JspException {
        // StringTokenizer skips empty tokens, so "a\n\nb" gives two passes, "a" and "b"; a
        // trailing "\r" from "\r\n" stays in the line.
        st = new StringTokenizer( source, "\n" );

        // An empty source, or one made only of newlines, never evaluates the body.
        if ( !st.hasMoreTokens() )
            return SKIP_BODY;

        pageContext.setAttribute( id, st.nextToken(), PageContext.PAGE_SCOPE );
        return EVAL_BODY_BUFFERED;
    }


    public int doAfterBody() throws JspException {
        if ( st.hasMoreTokens() ) {
            pageContext.setAttribute( id, st.nextToken(), PageContext.PAGE_SCOPE );
            return EVAL_BODY_AGAIN;
        } else {
            try {
                BodyContent bodyContent = getBodyContent();
                // The buffer gathers every pass, so it is flushed only once, after the last line.
                bodyContent.writeOut( getPreviousOut() );
                return SKIP_BODY;
            } catch ( Exception e ) {
                throw new JspException( e.toString() );
            }
        }
    }

    public int doEndTag() throws JspException {
        dropData();
        return EVAL_PAGE;
    }

    public void release() {
        dropData();
    }


    private void dropData() {
        st = null;
        source = null;
        // Restores the default attribute name for the next use.
        id = "currentLine";
    }
}
