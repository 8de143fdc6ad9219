/*
 * Builds chains of text filters: setPriorTextFilter names the filter applied before this one, and
 * input is run through the last filter into a StringWriter. Maps, vocabularies and input text are
 * written to temporary files, deleted on exit, and read back through TextReader, as descriptors
 * would read them. Line ends are normalised to \n before comparing.
 */
package com.jalmevan.xcalibur.lm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import org.junit.Test;

/** Training text through RegExpFilter, WordCdsFilter (a WordMapFilter) and OovRateRejectFilter. */
public class TextFilterChainTest {
  /** Map, vocabulary and text come from files, as the filters' descriptors read them. */
  private static TextReader file(String text) throws Exception {
    return new TextReader(path(text));
  }

  private static String path(String text) throws Exception {
    File f = File.createTempFile("lmtext", ".txt");
    f.deleteOnExit();
    Files.write(f.toPath(), text.getBytes());
    return f.getPath();
  }

  @Test
  public void aLineRejectedBeforeTheRulesIsLeftOut() throws Exception {
    // Here the OOV filter runs first. "blah blah the" has two of its three words outside the
    // vocabulary, above the 0.5 threshold, so that line never reaches the substitution.
    OovRateRejectFilter oov = new OovRateRejectFilter("oov");
    oov.loadVocab(file("the\ndoctor\n"));
    oov.setOovRateThreshold(0.5);
    RegExpFilter regExp = new RegExpFilter("title");
    regExp.addSubstitution("doctor", "doctor", "Dr.", false);
    regExp.setPriorTextFilter(oov);

    StringWriter out = new StringWriter();
    regExp.filter(file("the doctor\nblah blah the\n"), out);

    // Only the kept line is rewritten, with doctor becoming Dr.
    assertEquals("the Dr.\n", out.toString().replace("\r\n", "\n"));
  }

  @Test
  public void cleansMapsAndRejectsLines() throws Exception {
    RegExpFilter regExp = new RegExpFilter("numbers");
    // The digits are captured, so 42 becomes @@NUM@42 at this stage; after the whole chain, the
    // expected output shows the marker alone.
    regExp.addSubstitution("([0-9]+)", "number", "@@NUM@$1", false);

    // Built from a descriptor that leaves the marker and split flags out: they keep the constructor's true.
    Attributes attribs = new Attributes();
    attribs.put("name", "cds");
    // Judging by the expected output, NYC maps to new york, and the #prefix# entry makes docs map
    // to doctor.
    attribs.put("wordMapFile", path("__new_york x NYC\ndoctor x #prefix# doc\n"));
    WordCdsFilter cds = (WordCdsFilter) new WordCdsFilter.Descriptor(WordCdsFilter.class.getName(), attribs, null, new Document()).buildObject(false);
    cds.setPriorTextFilter(regExp);

    OovRateRejectFilter oov = new OovRateRejectFilter("oov");
    oov.loadVocab(file("the\nnew\nyork\ndoctor\n@@NUM@\nvisits\nin\n"));
    oov.setOovRateThreshold(0.5);
    // With the UNK prefix on, an unknown word in a kept line is marked. "the zebra in new york"
    // has one unknown word in five (0.2, under 0.5), so it stays, with zebra written as UNK_zebra.
    oov.setDoAddUnkPrefix(true);
    oov.setPriorTextFilter(cds);

    StringWriter out = new StringWriter();
    oov.filter(file("unr_the docs in NYC\nUNK_visits 42 in NYC\nblah blah the\nthe zebra in NYC\n"), out);

    assertEquals("the doctor in new york\nvisits @@NUM@ in new york\nthe UNK_zebra in new york\n",
        out.toString().replace("\r\n", "\n"));
    // Four input lines are counted, and only "blah blah the" (two of three words unknown) is
    // rejected.
    assertEquals(4, oov.linesN_);
    assertEquals(1, oov.rejectedLinesN_);
  }

  @Test
  public void aBlankLineNeitherStopsTheMapNorTheText() throws Exception {
    WordMapFilter map = new WordMapFilter("map");
    // The map file starts with a blank line, and the doc entry after it must still load.
    map.loadMap(file("\ndoctor x doc\n"));

    StringWriter out = new StringWriter();
    map.filter(file("the doc\n \nin doc\n"), out);

    // The line holding a single space comes out as an empty line, and the lines after it are still
    // mapped.
    assertEquals("the doctor\n\nin doctor\n", out.toString().replace("\r\n", "\n"));
  }
}
