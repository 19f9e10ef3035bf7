package com.cj.string;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares the loop variable as NESTED, visible only inside the body. It falls back to
 * "currentLine" to match the default id of forEachLineTag.
 */
public class strNested extends TagExtraInfo {
    //Constructor
    public strNested() {
    }

    // This method returns a VariableInfo array
    // containing information on the created scripting
    // variable. "data" is a TagData instance containing the
    // attributes information
    public VariableInfo[] getVariableInfo( TagData data ) {
        String varName = data.getAttributeString( "id" );

        if ( varName == null ) {
            varName = "currentLine";
        }

        VariableInfo var =
                new VariableInfo( varName,
                        "java.lang.String",   //type
                        true, //it declares new variable
                        VariableInfo.NESTED );   //scope
        return new VariableInfo[]{var};
    }
}
