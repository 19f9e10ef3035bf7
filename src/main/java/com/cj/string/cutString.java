package com.cj.string;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p/>
 * This tag allow to cut string by limit of length and add symbols at end if needed
 * *********** TAG PARAMETERS ***********
 * *          id        = name of variable to recoulg store geted value
 * *          - or -
 * *           if id not mentioned thet result of the attribute will be just displaied
 * *          maxLength   = maximal lendth of returned string
 * *          add = optional parameter, this string will be adde if greater string is cutted
 * **************************************
 */
public class cutString extends BodyTagSupport {
    PageContext pageContext;
    private String id = null;
    private int maxLength = 0;
    private String add = null;

    public cutString() {
        super();
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setAdd( String add ) {
        this.add = add;
    }

    public String getAdd() {
        return add;
    }

    public void setMaxLength( int max ) {
        maxLength = max;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setPageContext( PageContext pc ) {
        pageContext = pc;
    }

    /**
     * Truncates to maxLength characters and appends add only when something was cut. With
     * maxLength 5 and add "...", "abcdefgh" becomes "abcde..." while "abc" stays "abc".
     */
    public int doAfterBody() throws JspException {
        int retval = SKIP_BODY;

        BodyContent bc = getBodyContent();
        String add_rezult = bc == null ? "" : bc.getString();
        if ( add_rezult == null ) {
            add_rezult = "";
        }

        boolean is_added = true;
        // A maxLength of zero or less, including the default 0, empties the text but still counts
        // as cut. The result is then just add, when add is given.
        if ( maxLength <= 0 ) {
            add_rezult = "";
        } else if ( maxLength < add_rezult.length() ) {
            add_rezult = add_rezult.substring( 0, maxLength );
        } else {
            is_added = false;
        }


        // add is not counted in maxLength, so the result can exceed maxLength by the length of
        // add.
        if ( ( add != null ) && ( is_added ) ) {
            add_rezult += add;
        }

        if ( id != null ) {
            pageContext.setAttribute( id, add_rezult, PageContext.PAGE_SCOPE );
        } else {
            try {
                JspWriter bw = bc.getEnclosingWriter();
                bw.print( add_rezult );
            } catch ( Exception e ) {
                throw new JspException( "cutString: could not save body" );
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

    /**
     * Resets so a reused handler starts again from the defaults.
     */
    private void dropData() {
        id = null;
        add = null;
        maxLength = 0;
    }

}
