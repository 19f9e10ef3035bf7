package com.cj.string;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p/>
 * This tag cut all listed symbols from beginning of string
 * <p/>
 * *********** TAG PARAMETERS ***********
 * *          id        = name of variable to recoulg store result
 * *          - or -
 * *           if id not mentioned thet result of the attribute will be displayed
 * *          symbol    = string of symbols that should be cutted from string beginning.
 * *                      (by default constains blank)
 * **************************************
 */
public class Ltrim extends BodyTagSupport {
    PageContext pageContext;
    private String id = null;
    private String symbol = " ";     // blank is included as default
    private String sBody = null;

    public Ltrim() {
        super();
    }

    public void setId( String id ) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSymbol( String symbol ) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setPageContext( PageContext pc ) {
        pageContext = pc;
    }


    /**
     * Keeps the body in sBody for doEndTag, then empties the buffer.
     */
    public int doAfterBody() throws JspException {
        int retval = SKIP_BODY;

        BodyContent bc = getBodyContent();

        if ( bc == null ) {
            sBody = "";
        } else {
            sBody = bc.getString();
            if ( sBody == null )
                sBody = "";
        }
        bc.clearBody();
        return retval;
    }


    public int doEndTag() throws JspException {
        if ( sBody == null ) {
            sBody = "";
        }

        // A blank is always stripped, even when symbol leaves it out. Symbol "0" becomes "0 ", so
        // "  007" becomes "7".
        if ( symbol.indexOf( " " ) < 0 ) {
            symbol += " ";
        }

        while ( sBody.length() > 0 ) {
            String symb = sBody.substring( 0, 1 );
            // symbol is a set of single characters, not a prefix string, and the order of
            // characters in it does not matter.
            if ( symbol.indexOf( symb ) < 0 ) {
                break;
            }

            sBody = sBody.substring( 1 );
        }

        if ( id != null ) {
            pageContext.setAttribute( id, sBody, PageContext.PAGE_SCOPE );
        } else {
            try {
                pageContext.getOut().write( sBody );
            } catch ( Exception e ) {
                throw new JspException( "Trim: could not save body" );
            }
        }


        dropData();
        return EVAL_PAGE;
    }


    public void release() {
        dropData();
    }


    /**
     * Restores the default blank so a reused handler does not keep an earlier symbol set.
     */
    private void dropData() {
        id = null;
        symbol = " ";
        sBody = null;
    }
}
