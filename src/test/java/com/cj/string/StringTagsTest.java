/*
 * Tests a string tag library by writing JSP pages into a temporary web app, serving them from an
 * embedded Tomcat and comparing each HTTP response body with an expected string. start runs once
 * before the tests: it writes a helper tag file, mounts the build output as WEB-INF/classes and
 * starts the server. Each test calls render, which writes a new numbered page, fetches it and
 * fails unless the status is 200. The server, the pages directory and the page counter are static
 * state shared by all tests, and stop shuts the server down after the last one.
 */
package com.cj.string;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Renders JSP pages in an embedded Tomcat whose web app holds the built classes and the tag library
 * descriptor, so every tag is used through its uri as a page author would use it.
 */
public class StringTagsTest {
    private static Tomcat tomcat;
    /**
     * Document root of the web app; write resolves every file name against it.
     */
    private static File pages;
    /**
     * Bumped by render so that each page gets a new name and no test overwrites another test's
     * page.
     */
    private static int count = 0;

    @BeforeClass
    public static void start() throws Exception {
        // One temporary directory holds both Tomcat's working files and the pages directory.
        File base = Files.createTempDirectory( "string-taglib" ).toFile();
        // Must be assigned before the first write call just below, because write builds its paths
        // from this field.
        pages = new File( base, "pages" );
        // A tag file of the test's own, nested in parseString, prints the current word.
        write( "WEB-INF/tags/word.tag", "<%= ( (com.cj.string.parseString) findAncestorWithClass( this,"
                + " com.cj.string.parseString.class ) ).getCurrent() %>" );

        tomcat = new Tomcat();
        tomcat.setBaseDir( base.getPath() );
        // Port 0 lets the operating system choose a free port; render reads the real port back
        // with getLocalPort.
        tomcat.setPort( 0 );
        // Calling getConnector creates Tomcat's default HTTP connector; without one the server
        // would not accept requests.
        tomcat.getConnector();
        Context context = tomcat.addWebapp( "", pages.getAbsolutePath() );
        WebResourceRoot resources = new StandardRoot( context );
        // Pre-resources take precedence over the document root, so the built tag classes and the
        // descriptor under target/classes appear at /WEB-INF/classes.
        resources.addPreResources( new DirResourceSet( resources, "/WEB-INF/classes",
                new File( "target/classes" ).getAbsolutePath(), "/" ) );
        context.setResources( resources );
        tomcat.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        // destroy after stop releases the connector and the rest of the server's resources.
        tomcat.stop();
        tomcat.destroy();
    }

    private static void write( String name, String text ) throws Exception {
        File file = new File( pages, name );
        // Creates missing parent folders such as WEB-INF/tags; the boolean result is ignored
        // because the folders may already exist.
        file.getParentFile().mkdirs();
        Files.write( file.toPath(), text.getBytes( StandardCharsets.UTF_8 ) );
    }

    /**
     * Writes the body into a new page behind the taglib directives, fetches it over HTTP and returns
     * what it printed.
     */
    private static String render( String body ) throws Exception {
        // Pre-increment, so the first page is page1.jsp.
        String name = "page" + ( ++count ) + ".jsp";
        // The s prefix resolves through the library's uri; the t prefix points at the tag
        // directory that holds word.tag.
        write( name, "<%@ taglib uri=\"http://cj.com/string\" prefix=\"s\" %>"
                + "<%@ taglib tagdir=\"/WEB-INF/tags\" prefix=\"t\" %>" + body );
        URL url = new URL( "http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/" + name );
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // For an error status getInputStream throws, so the error stream is read instead and its
        // text reaches the failure message.
        boolean ok = connection.getResponseCode() == 200;
        InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops at end of stream, where read returns -1.
        for ( int n; ( n = in.read( buffer ) ) > 0; ) {
            out.write( buffer, 0, n );
        }
        String text = new String( out.toByteArray(), StandardCharsets.UTF_8 );
        // The page text is the assertion message, so a compile or runtime error page is shown when
        // the status is not 200.
        assertEquals( text, true, ok );
        return text;
    }

    @Test
    public void capitalizeUpperCasesEveryWordStart() throws Exception {
        // Besides spaces, the comma and the hyphens also start new words, and the other letters
        // are lower-cased.
        assertEquals( "Hello World,A--B", render( "<s:capitalize>hELLO wORLD,a--b</s:capitalize>" ) );
    }

    @Test
    public void filterKeepsMatchingCharacters() throws Exception {
        assertEquals( "12", render( "<s:filter pattern=\"[0-9]\">a1b2</s:filter>" ) );
    }

    @Test
    public void ltrimStripsBlanksAtStart() throws Exception {
        assertEquals( "a b  ", render( "<s:ltrim>  a b  </s:ltrim>" ) );
    }

    @Test
    public void rtrimStripsBlanksAtEnd() throws Exception {
        assertEquals( "  a b", render( "<s:rtrim>  a b  </s:rtrim>" ) );
    }

    @Test
    public void trimStripsBlanksAtBothEnds() throws Exception {
        assertEquals( "a b", render( "<s:trim>  a b  </s:trim>" ) );
    }

    @Test
    public void replaceReplacesEveryOccurrence() throws Exception {
        assertEquals( "a-b-c", render( "<s:replace oldStr=\"X\" newStr=\"-\">aXbXc</s:replace>" ) );
        // An empty oldStr leaves the body unchanged.
        assertEquals( "ab", render( "<s:replace oldStr=\"\" newStr=\"-\">ab</s:replace>" ) );
        StringBuilder lines = new StringBuilder();
        // 50000 repeats make a 100000-character body, which tests replace on a large body.
        for ( int n = 0; n < 50000; n++ ) {
            lines.append( "a;" );
        }
        assertEquals( lines.toString(), render( "<s:replace oldStr=\",\" newStr=\";\">"
                + "<% for ( int n = 0; n < 50000; n++ ) { %>a,<% } %></s:replace>" ) );
    }

    @Test
    public void cutStringCutsAtRequestTimeLength() throws Exception {
        // maxLength is evaluated at request time: 2 + 3 gives 5, so "abcde" is kept and "..." is
        // appended.
        assertEquals( "abcde...", render( "<s:cutString maxLength=\"${2 + 3}\" add=\"...\">abcdefgh</s:cutString>" ) );
    }

    @Test
    public void stripTagsDropsTags() throws Exception {
        // Only complete tags are removed: "1 > 0" stays, and so does the unclosed "<b" at the end.
        assertEquals( "acd, 1 > 0|a", render( "<s:stripTags>a<b>c</b>d, 1 > 0|a<b</s:stripTags>" ) );
    }

    @Test
    public void stripslashesRemovesBackslashes() throws Exception {
        // The page holds It\'s \\ here\n; each backslash is dropped and the character after it is
        // kept, so \\ gives one backslash and \n gives n.
        assertEquals( "It's \\ heren", render( "<s:stripslashes>It\\'s \\\\ here\\n</s:stripslashes>" ) );
    }

    @Test
    public void forEachLineRunsBodyPerLine() throws Exception {
        // The blank line between "two" and "three" produces no body run.
        assertEquals( "(one)(two)(three)", render( "<s:forEachLine source='<%= \"one\\ntwo\\n\\nthree\" %>'>"
                + "(<%= currentLine %>)</s:forEachLine>" ) );
    }

    @Test
    public void parseStringHandsEachWordToNestedTag() throws Exception {
        // The double space yields no empty word.
        assertEquals( "(to)(be)(or)", render( "<s:parseString source=\"to be  or\">(<t:word/>)</s:parseString>" ) );
    }

    @Test
    public void resultsStoredUnderIdAreReadAsPageVariables() throws Exception {
        // Each id stores the tag's result as a page variable; g is "ab" because cutString has no
        // add attribute here.
        assertEquals( "Ab|1|a|b|c|-|ab|a|\\", render( "<s:capitalize id=\"a\">aB</s:capitalize>"
                + "<s:filter id=\"b\" pattern=\"[0-9]\">x1</s:filter>"
                + "<s:ltrim id=\"c\"> a</s:ltrim>"
                + "<s:rtrim id=\"d\">b </s:rtrim>"
                + "<s:trim id=\"e\"> c </s:trim>"
                + "<s:replace id=\"f\" oldStr=\"x\" newStr=\"-\">x</s:replace>"
                + "<s:cutString id=\"g\" maxLength=\"2\">abc</s:cutString>"
                + "<s:stripTags id=\"h\"><i>a</i></s:stripTags>"
                + "<s:stripslashes id=\"i\">\\\\</s:stripslashes>"
                + "<%= a + '|' + b + '|' + c + '|' + d + '|' + e + '|' + f + '|' + g + '|' + h + '|' + i %>" ) );
    }

    @Test
    public void emptyBodyGivesEmptyResult() throws Exception {
        // Empty bodies, whether self-closed or not, print nothing, and the stored result f is also
        // empty.
        assertEquals( "[][][][]", render( "[<s:filter id=\"f\" pattern=\".\"/><%= f %>][<s:ltrim/>][<s:trim></s:trim>]"
                + "[<s:replace oldStr=\"a\" newStr=\"b\"/>]" ) );
    }

    @Test
    public void trimsAlwaysStripBlankBesideSymbols() throws Exception {
        // Blanks are removed together with the symbol characters: "  007" gives 7, "12.00 " gives
        // 12, and "** a *" gives a.
        assertEquals( "7|12|a", render( "<s:ltrim symbol=\"0\">  007</s:ltrim>|<s:rtrim symbol=\"0.\">12.00 </s:rtrim>|"
                + "<s:trim symbol=\"*\">** a *</s:trim>" ) );
    }

    @Test
    public void replaceIgnoresCaseOnlyWhenAsked() throws Exception {
        // Only ignoreCase="true" also matches the upper-case X; the UTF-8 page encoding keeps ß
        // intact while the e is matched by E.
        assertEquals( "-a-B-|Xa-BX|Straß-", render( "<s:replace oldStr=\"x\" newStr=\"-\" ignoreCase=\"true\">XaxBX</s:replace>|"
                + "<s:replace oldStr=\"x\" newStr=\"-\">XaxBX</s:replace>|"
                + "<%@ page pageEncoding=\"UTF-8\" %><s:replace oldStr=\"E\" newStr=\"-\" ignoreCase=\"true\">Straße</s:replace>" ) );
    }

    @Test
    public void cutStringAddsOnlyWhenItCuts() throws Exception {
        // abc fits in 5, so nothing is added; maxLength 0 cuts to nothing and then adds "...";
        // without add, only the cut "ab" is printed.
        assertEquals( "abc|...|ab", render( "<s:cutString maxLength=\"5\" add=\"...\">abc</s:cutString>|"
                + "<s:cutString maxLength=\"0\" add=\"...\">abc</s:cutString>|<s:cutString maxLength=\"2\">abc</s:cutString>" ) );
    }

    @Test
    public void forEachLineNamesItsVariableById() throws Exception {
        assertEquals( "(a)(b)", render( "<s:forEachLine id=\"line\" source='<%= \"a\\nb\" %>'>(<%= line %>)</s:forEachLine>" ) );
    }

    @Test
    public void parseStringSplitsOnEachSeparatorCharacter() throws Exception {
        // Each character of separator splits the source; runs of separators give no empty words,
        // so ",," prints nothing.
        assertEquals( "(a)(b)(c)[]", render( "<s:parseString source=\"a,,b c\" separator=\", \">(<t:word/>)</s:parseString>"
                + "[<s:parseString source=\",,\" separator=\",\">(<t:word/>)</s:parseString>]" ) );
    }
}
