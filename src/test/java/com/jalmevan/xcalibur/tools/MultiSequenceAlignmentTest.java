/*
 * Checks align on several word sequences, and the text prettyPrint lays out from its columns.
 * align returns a total cost and a list of columns; each column holds one Integer per sequence,
 * either that sequence's word index or null where the sequence has no word. The printing tests
 * give prettyPrint, for each alignment, its scored tokens, its row of shared columns, the token
 * index of each reference word and three labels. They then compare the plain and the coloured
 * output.
 */
package com.jalmevan.xcalibur.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.jalmevan.xcalibur.base.Colorizer;
import com.jalmevan.xcalibur.base.XTermColors;
import com.jalmevan.xcalibur.tools.scoring.AlignmentToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Word sequences aligned and laid out as HypoAlignmentVisualizer.printAlignments does. */
public class MultiSequenceAlignmentTest {
  /** A scoring token with its words given here (the engine makes them in a run). */
  static class Token extends AlignmentToken {
    final String[] ref, hypo;
    /**
     * These are the type codes as the expected output reads them: 0 is a match, 1 a deletion
     * printed as ***, 2 an insertion and 3 a substitution.
     */
    final int type;

    Token(String ref, String hypo, int type) {
      super(0);
      // An empty string must give an empty array, because "".split(" ") returns one empty word.
      this.ref = ref.isEmpty() ? new String[0] : ref.split(" ");
      this.hypo = hypo.isEmpty() ? new String[0] : hypo.split(" ");
      this.type = type;
    }

    @Override public String[] getRef() { return ref; }
    @Override public String[] getHypo() { return hypo; }
    @Override public int getType() { return type; }
  }

  @Test
  public void alignsThreeSequencesAndPrintsSharedColumns() {
    List<List<String>> refs = Arrays.asList(
        Arrays.asList("a", "b", "c"), Arrays.asList("a", "c"), Arrays.asList("a", "x", "c"));
    MultiSequenceAlignmentTools.AlignmentResult result =
        MultiSequenceAlignmentTools.align(refs, new MultiSequenceAlignmentTools.PairwiseAlignCost());

    // The cost of 3 matches one unit for each pair that differs in the middle column: b against a
    // gap, b against x, and the gap against x. The other two columns agree in all three sequences.
    assertEquals(3, result.cost_.cost_);
    assertEquals(3, result.alignment_.size());
    assertArrayEquals(new Integer[] {0, 0, 0}, result.alignment_.get(0));
    assertArrayEquals(new Integer[] {1, null, 1}, result.alignment_.get(1));
    assertArrayEquals(new Integer[] {2, 1, 2}, result.alignment_.get(2));

    // two scored alignments whose references are "a b c" and "a c"
    List<AlignmentToken[]> tokens = Arrays.asList(
        new AlignmentToken[] {new Token("a", "a", 0), new Token("b", "d", 3), new Token("c", "", 1)},
        new AlignmentToken[] {new Token("a", "a", 0), new Token("", "e", 2), new Token("c", "c", 0)});
    List<List<Integer>> columns = new ArrayList<>();
    for (int r = 0; r < 2; ++r) {
      columns.add(new ArrayList<>());
      // Row r takes entry r of every column of the two-sequence alignment, so the rows become [0,
      // 1, 2] and [0, null, 1]. The null marks the shared column where "a c" has no word.
      for (Integer[] c : MultiSequenceAlignmentTools.align(refs.subList(0, 2),
          new MultiSequenceAlignmentTools.PairwiseAlignCost()).alignment_)
        columns.get(r).add(c[r]);
    }
    // Each row gives the index of the token that holds each reference word. The second row skips
    // token 1, the insertion, because it has no reference word.
    List<List<Integer>> annotations = Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(0, 2));
    // Each alignment has three labels: the reference line, the hypothesis line, and null, which
    // comes out as the empty line between pairs.
    List<String> labels = Arrays.asList("REF 1 ", "HYPO 1", null, "REF 2 ", "HYPO 2", null);
    String text = MultiSequenceAlignmentTools.prettyPrint(tokens, columns, annotations, labels, 80,
        new Colorizer());
    // Column widths are shared across pairs, and column 2 is three wide because of ***. The second
    // pair therefore prints the inserted e together with c in that column as "e c", and leaves the
    // empty column 1 blank.
    assertEquals("REF 1  a b c  \nHYPO 1 a d ***\n\nREF 2  a   c  \nHYPO 2 a   e c\n\n", text);
    // on a terminal only the errors are coloured: the substitution red, the deletion yellow
    String colored = MultiSequenceAlignmentTools.prettyPrint(tokens, columns, annotations, labels, 80,
        new XTermColors());
    assertEquals("HYPO 1 a \033[31md\033[0m \033[33m***\033[0m", colored.split("\n")[1]);
  }

  @Test
  public void alignsThreeSequencesWhenTheReferenceIsEmpty() {
    List<List<String>> refs = Arrays.asList(
        Arrays.<String>asList(), Arrays.asList("a"), Arrays.asList("a", "b"));
    MultiSequenceAlignmentTools.AlignmentResult result =
        MultiSequenceAlignmentTools.align(refs, new MultiSequenceAlignmentTools.PairwiseAlignCost());

    // The cost of 4 counts one unit per gap in each pair: one for the empty sequence against "a",
    // two for it against "a b", and one for "a" against "a b".
    assertEquals(4, result.cost_.cost_);
    assertEquals(2, result.alignment_.size());
    assertArrayEquals(new Integer[] {null, 0, 0}, result.alignment_.get(0));
    assertArrayEquals(new Integer[] {null, null, 1}, result.alignment_.get(1));
  }

  @Test
  public void printsInsertionsAfterTheLastReferenceWord() {
    // the second reference "a b" leaves the last shared column empty; "e" is inserted at the end
    List<AlignmentToken[]> tokens = Arrays.asList(
        new AlignmentToken[] {new Token("a", "a", 0), new Token("b", "b", 0), new Token("c", "c", 0)},
        new AlignmentToken[] {new Token("a", "a", 0), new Token("b", "b", 0), new Token("", "e", 2)});
    List<List<Integer>> columns = Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(0, 1, null));
    List<List<Integer>> annotations = Arrays.asList(Arrays.asList(0, 1, 2), Arrays.asList(0, 1));
    List<String> labels = Arrays.asList("REF 1 ", "HYPO 1", null, "REF 2 ", "HYPO 2", null);
    String text = MultiSequenceAlignmentTools.prettyPrint(tokens, columns, annotations, labels, 80,
        new Colorizer());
    // Index 4 of the split text is the second hypothesis line, after REF 1, HYPO 1, the blank line
    // and REF 2. Here e fills the last column, the one its reference leaves empty.
    assertEquals("HYPO 2 a b e  ", text.split("\n")[4]);
  }
}
