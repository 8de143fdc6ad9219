/*
 * Parses descriptor documents that carry an inline DTD through Parser into a Document, finds
 * elements by id with forName and builds them with getObject. The tests cover arrays, refs,
 * properties set on plain classes, a save and reload round trip, text escaping when the document
 * is written back out, and errors that name the missing DTD or referent.
 */
package com.jalmevan.xcalibur.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalmevan.xcalibur.lm.RegExpFilter;
import com.jalmevan.xcalibur.lm.TextFilter;
import java.io.StringReader;
import org.junit.Test;

/** Objects built from a descriptor document through Parser and Document. */
public class DocumentTest {
  /**
   * Each class used as an element name needs its own ELEMENT and ATTLIST declarations. The
   * parameter entity pulls in a shared DTD through a custom URI scheme, which the parser maps to a
   * resource path, as the failing case below shows.
   */
  private static final String DTD =
      "<!DOCTYPE objects [\n"
      + "<!ENTITY % xcalibur SYSTEM \"mmodal://xcalibur.dtd\"> %xcalibur;\n"
      + "<!ELEMENT objects ANY>\n"
      + "<!ELEMENT com.jalmevan.xcalibur.lm.RegExpFilter ANY>\n"
      + "<!ATTLIST com.jalmevan.xcalibur.lm.RegExpFilter id CDATA #IMPLIED name CDATA #IMPLIED"
      + " doRuleCounting CDATA #IMPLIED>\n"
      + "<!ELEMENT com.jalmevan.xcalibur.lm.RegExpSub EMPTY>\n"
      + "<!ATTLIST com.jalmevan.xcalibur.lm.RegExpSub name CDATA #IMPLIED regExp CDATA #REQUIRED"
      + " substitute CDATA #REQUIRED caseinsens CDATA #IMPLIED>\n"
      + "<!ELEMENT java.lang.StringBuilder ANY>\n"
      + "<!ATTLIST java.lang.StringBuilder id CDATA #IMPLIED>\n"
      + "<!ELEMENT java.lang.String ANY>\n"
      + "]>\n";

  /**
   * Each call fills a fresh Document and puts the XML declaration and DTD in front, so a body only
   * holds the root element.
   */
  private static Document parse(String body) throws Exception {
    Document doc = new Document();
    new Parser(doc).parse(new StringReader("<?xml version=\"1.0\"?>\n" + DTD + body));
    return doc;
  }

  @Test
  public void buildsObjectsThroughArgsArraysAndRefs() throws Throwable {
    // The class attribute of the array sets the element type of the array passed as args. The ref
    // idref points at the element whose id is clean.
    Document doc = parse("<objects>\n"
        + " <com.jalmevan.xcalibur.lm.RegExpFilter id=\"clean\" name=\"clean\" doRuleCounting=\"true\">\n"
        + "  <args><array class=\"com.jalmevan.xcalibur.lm.RegExpSub\">\n"
        + "   <com.jalmevan.xcalibur.lm.RegExpSub name=\"digits\" regExp=\"[0-9]+\" substitute=\"NUM\"/>\n"
        + "   <com.jalmevan.xcalibur.lm.RegExpSub regExp=\"hello\" substitute=\"hi\" caseinsens=\"true\"/>\n"
        + "  </array></args>\n"
        + " </com.jalmevan.xcalibur.lm.RegExpFilter>\n"
        + " <array id=\"all\" class=\"com.jalmevan.xcalibur.lm.TextFilter\"><ref idref=\"clean\"/></array>\n"
        + " <java.lang.StringBuilder id=\"sb\"><args><java.lang.String/></args>"
        + "<property name=\"length\" value=\"3\"/></java.lang.StringBuilder>\n"
        + "</objects>");

    RegExpFilter filter = (RegExpFilter) doc.forName("clean").getObject(true);
    // With caseinsens, "hello" matches "Hello", and the digits 42 become NUM.
    assertEquals("hi NUM times", filter.filter("Hello 42 times"));
    TextFilter[] all = (TextFilter[]) doc.forName("all").getObject(true);
    // The ref yields the same object that was built for clean, not a second filter. In the next
    // check, setLength(3) on a builder made from an empty String pads it with three NUL
    // characters.
    assertSame(filter, all[0]);
    // a class without a descriptor of its own: built by its constructor, then its property set
    assertEquals("\0\0\0", doc.forName("sb").getObject(true).toString());
  }

  @Test
  public void aSavedDocumentLoadsAndBuildsAgain() throws Throwable {
    Document doc = parse("<objects><com.jalmevan.xcalibur.lm.RegExpFilter id=\"f\"><args>"
        + "<array class=\"com.jalmevan.xcalibur.lm.RegExpSub\">"
        + "<com.jalmevan.xcalibur.lm.RegExpSub regExp=\"a\" substitute=\"b\"/>"
        + "</array></args></com.jalmevan.xcalibur.lm.RegExpFilter></objects>");
    java.io.File file = java.io.File.createTempFile("descriptors", ".gz");
    file.deleteOnExit();
    // saveObject writes the document to the file and loadObject reads it back. The reloaded filter
    // still turns every a into b, so abc gives bbc.
    doc.saveObject(file.getPath());
    Document loaded = Document.loadObject(file.getPath());
    assertEquals("bbc", ((RegExpFilter) loaded.forName("f").getObject(true)).filter("abc"));
  }

  @Test
  public void textWithACdataEndIsWrittenSoItParsesBack() throws Throwable {
    // &gt; parses to >, so the text holds ]]>, the sequence that ends a CDATA section. Writing the
    // document and parsing the output again must give the same text.
    Document doc = parse("<objects><java.lang.StringBuilder id=\"sb\">a]]&gt;b</java.lang.StringBuilder></objects>");
    Document again = parse(doc.toString());
    assertEquals("a]]>b", ((Text) again.forName("sb").getChildNodes().item(0)).getText().trim());
  }

  @Test
  public void textAroundAnEntityKeepsItsSpaces() throws Throwable {
    // A SAX parser may report the text around an entity in several pieces. The expected value
    // keeps the spaces on both sides of the &.
    Document doc = parse("<objects><java.lang.StringBuilder id=\"sb\">a &amp; b</java.lang.StringBuilder></objects>");
    assertEquals("a & b", ((Text) doc.forName("sb").getChildNodes().item(0)).getText());
  }

  @Test
  public void aMissingDtdOrReferentFailsByName() throws Throwable {
    try {
      // A DTD resource that does not exist fails the parse itself, and the message carries the
      // resource path that was looked up.
      new Parser(new Document()).parse(new StringReader(
          "<?xml version=\"1.0\"?><!DOCTYPE a SYSTEM \"mmodal://none.dtd\"><a/>"));
      fail();
    } catch (org.xml.sax.SAXException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("/com/jalmevan/dtd/none.dtd"));
    }
    // An idref with no target still parses; the error comes only when getObject resolves it.
    Document doc = parse("<objects><com.jalmevan.xcalibur.lm.RegExpFilter id=\"f\">"
        + "<args><array class=\"com.jalmevan.xcalibur.lm.RegExpSub\">"
        + "<ref idref=\"nowhere\"/></array></args></com.jalmevan.xcalibur.lm.RegExpFilter></objects>");
    try {
      doc.forName("f").getObject(true);
      fail();
    } catch (Exception e) {
      assertEquals("no object named 'nowhere'", e.getMessage());
    }
  }
}
