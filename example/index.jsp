<%@ taglib uri="http://cj.com/string" prefix="s" %>
<%@ page contentType="text/html; charset=UTF-8" %>
<%-- Every tag works on the request parameter text; type your own into the form. --%>
<% String text = request.getParameter( "text" );
   pageContext.setAttribute( "text", text == null ? "  hELLO wORLD, it\\'s <b>2026</b>\nline two  " : text ); %>
<html>
<head><style>td { white-space: pre; }</style></head>
<body>
<form><textarea name="text" rows="3" cols="40">${text}</textarea> <input type="submit"></form>
<table border="1">
<tr><td>text</td><td>[${text}]</td></tr>
<tr><td>capitalize</td><td>[<s:capitalize>${text}</s:capitalize>]</td></tr>
<tr><td>filter pattern="[0-9]"</td><td>[<s:filter pattern="[0-9]">${text}</s:filter>]</td></tr>
<tr><td>ltrim</td><td>[<s:ltrim>${text}</s:ltrim>]</td></tr>
<tr><td>rtrim</td><td>[<s:rtrim>${text}</s:rtrim>]</td></tr>
<tr><td>trim id="trimmed"</td><td><s:trim id="trimmed">${text}</s:trim>[<%= trimmed %>]</td></tr>
<tr><td>replace oldStr="o" newStr="0" ignoreCase="true"</td>
    <td>[<s:replace oldStr="o" newStr="0" ignoreCase="true">${text}</s:replace>]</td></tr>
<tr><td>cutString maxLength="10" add="..."</td><td>[<s:cutString maxLength="10" add="...">${text}</s:cutString>]</td></tr>
<tr><td>stripTags</td><td>[<s:stripTags>${text}</s:stripTags>]</td></tr>
<tr><td>stripslashes</td><td>[<s:stripslashes>${text}</s:stripslashes>]</td></tr>
<tr><td>forEachLine</td><td><s:forEachLine source="${text}">[${currentLine}]
</s:forEachLine></td></tr>
<tr><td>parseString (a star a word)</td><td>[<s:parseString source="${text}">*</s:parseString>]</td></tr>
</table>
</body>
</html>
