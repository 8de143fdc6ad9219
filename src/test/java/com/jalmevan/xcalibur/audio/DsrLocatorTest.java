/*
 * Checks DsrLocator three ways: built from XML through Parser and Descriptor, registered directly
 * with one root, and refused a second root. A temporary folder supplies real directories to use as
 * roots. Paths are compared as URIs, so a relative file name resolved against the root must land
 * inside that folder.
 */
package com.jalmevan.xcalibur.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.jalmevan.xcalibur.util.DbSegment;
import com.jalmevan.xcalibur.util.DbSpeaker;
import com.jalmevan.xcalibur.xml.Descriptor;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Parser;
import java.io.File;
import java.io.StringReader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A DsrLocator as a configuration file builds it: the format from attributes, the root from text. */
public class DsrLocatorTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Expects the XML to have a single top-level element, whose Descriptor is item 0 of the
   * document's children.
   */
  private static DsrLocator build(String xml) throws Throwable {
    Document doc = new Document();
    new Parser(doc).parse(new StringReader(xml));
    return (DsrLocator) ((Descriptor) doc.getChildNodes().item(0)).getObject(true);
  }

  @Test
  public void rootFromTextResolvesSpeakerAndSegmentFiles() throws Throwable {
    File root = tmp.newFolder("dsr");
    // The root path sits between newlines and indentation in the element text, while dimN and
    // samplingRate come from attributes.
    DsrLocator locator = build("<com.jalmevan.xcalibur.audio.DsrLocator dimN=\"39\" samplingRate=\"8000\">\n  "
        + root.getPath() + "\n</com.jalmevan.xcalibur.audio.DsrLocator>");

    assertEquals(39, locator.dimN_);
    // frameRate_ is not given in the XML, yet it is expected to be 100.
    assertEquals(100.0f, locator.frameRate_, 0.0f);
    assertEquals(8000, locator.defaultSampleRate_);
    // the root is a directory URI, so a relative file name lands inside it
    assertEquals(new File(root, "spk1/seg7.dsr").toURI(),
        locator.dsrPath_.resolve(new File("spk1", "seg7.dsr").getPath()));
  }

  @Test
  public void locatesSegmentFileUnderTheRoot() throws Throwable {
    File root = tmp.newFolder("dsr");
    DsrLocator locator = new DsrLocator();
    locator.registerPath(root.getPath());
    // The speaker and segment return fixed keys (spk1, seg7) and every int default, so the located
    // file depends only on the keys: root/spk1/seg7.dsr.
    DbSpeaker speaker = new DbSpeaker(0L) {
      @Override public String getKey() { return "spk1"; }
      @Override public int getInt(String name, int defaultValue) { return defaultValue; }
    };
    DbSegment segment = new DbSegment(0L) {
      @Override public String getKey() { return "seg7"; }
      @Override public int getInt(String name, int defaultValue) { return defaultValue; }
    };

    assertEquals(new File(root, "spk1/seg7.dsr").toURI(), locator.locateAdc(speaker, segment).getUri());
  }

  @Test
  public void secondRootIsRefused() throws Throwable {
    DsrLocator locator = new DsrLocator();
    locator.registerPath(tmp.getRoot().getPath());
    try {
      // registerPaths after an earlier registerPath must throw IllegalArgumentException; fail runs
      // only if the call returns normally.
      locator.registerPaths(new String[] {tmp.newFolder("other").getPath()});
      fail("a second root was accepted");
    } catch (IllegalArgumentException expected) {
    }
  }
}
