/*
 * Splits source into words on any of the separator characters and runs the body once per word. The
 * word for the current pass is read back through getCurrent instead of a page attribute.
 * doStartTag creates the tokenizer and takes the first word, and doAfterBody advances and repeats
 * until no tokens remain. It then writes the output gathered over all passes to the enclosing
 * writer.
 */
package com.cj.string;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * This tag used to parse string into words
 * <p/>
 * *********** TAG PARAMETERS ***********
 * *          source    = string for parsing
 * *          separator = symbols for tokens dividing (optional)
 * *          current word is available through getCurrent()
 * *
 * **************************************
 */
public class parseString extends BodyTagSupport {
    private StringTokenizer st = null;
    private String source = null;
    /**
     * Each character is a separate delimiter, not a whole string; the default is a single space.
     */
    private String separator = " ";
    private String current = null;

    public void setSource( String str ) {
        source = str;
    }

    public String getSource() {
        return source;
    }

    public void setSeparator( String str ) {
        separator = str;
    }

    public String getSeparator() {
        return separator;
    }

    public String getCurrent() {
        return current;
    }


    public int doStartTag() throws JspException {
        // Separator ", " on "a, b" gives "a" then "b", because adjacent delimiters produce no
        // empty word.
        st = new StringTokenizer( source, separator );

        if ( !st.hasMoreTokens() )
            return SKIP_BODY;

        // current is set before each pass so getCurrent returns that pass's word.
        current = st.nextToken();
        return EVAL_BODY_BUFFERED;
    }


    public int doAfterBody() throws JspException {
        if ( st.hasMoreTokens() ) {
            current = st.nextToken();
            return EVAL_BODY_AGAIN;
        } else {
            try {
                BodyContent bodyContent = getBodyContent();
                // Buffered output from all passes is flushed once, after the final word.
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
        // Restores the default separator so a reused handler does not keep an earlier one.
        separator = " ";
        current = null;
    }
}
