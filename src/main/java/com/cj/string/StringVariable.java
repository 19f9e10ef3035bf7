package com.cj.string;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares a String scripting variable named by the id attribute. It is visible after the end tag,
 * matching the page attribute the tags store.
 */
public class StringVariable extends TagExtraInfo {
    //Constructor
    public StringVariable() {
    }

    // This method returns a VariableInfo array
    // containing information on the created scripting
    // variable. "data" is a TagData instance containing the
    // attributes information
    public VariableInfo[] getVariableInfo( TagData data ) {
        String varName = data.getAttributeString( "id" );

        // Without id no variable is declared, which fits the tags printing their result instead.
        if ( varName == null ) {
            return null;
        } else {
            VariableInfo var =
                    new VariableInfo( varName,
                            "java.lang.String",   //type
                            true, //it declares new variable
                            VariableInfo.AT_END );   //scope
            return new VariableInfo[]{var};
        }
    }
}
