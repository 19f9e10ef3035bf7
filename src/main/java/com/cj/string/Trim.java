package com.cj.string;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p/>
 * This tag cut all listed symbols from beginning of string and from ending of string
 * <p/>
 * *********** TAG PARAMETERS ***********
 * *          id        = name of variable to recoulg store result
 * *          - or -
 * *           if id not mentioned thet result of the attribute will be displayed
 * *          symbol    = string of symbols that should be cutted from string beginning and ending.
 * *                      (by default constains blank)
 * **************************************
 */
public class Trim extends BodyTagSupport {
    PageContext pageContext;
    private String id = null;
    private String symbol = " ";     // blank is included as default
    private String sBody = null;

    public Trim() {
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

    public int doAfterBody() throws JspException {
        int retval = SKIP_BODY;

        BodyContent bc = getBodyContent();
        if ( bc == null ) {
            sBody = "";
        } else {
            sBody = bc.getString();
            if ( sBody == null )
                sBody = "";
            bc.clearBody();
        }
        return retval;
    }


    /**
     * Strips leading and then trailing symbol characters. With symbol "*", "** a *" becomes "a". A
     * body made only of symbols is emptied by the first loop, so the second loop does nothing.
     */
    public int doEndTag() throws JspException {
        if ( sBody == null ) {
            sBody = "";
        }

        // A blank is always trimmed, even when symbol leaves it out.
        if ( symbol.indexOf( " " ) < 0 ) {
            symbol += " ";
        }

        while ( sBody.length() > 0 ) {
            String symb = sBody.substring( 0, 1 );
            if ( symbol.indexOf( symb ) < 0 ) {
                break;
            }

            sBody = sBody.substring( 1 );
        }

        while ( sBody.length() > 0 ) {
            String symb = sBody.substring( sBody.length() - 1 );
            if ( symbol.indexOf( symb ) < 0 ) {
                break;
            }

            sBody = sBody.substring( 0, sBody.length() - 1 );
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
