/*
 * Unit checks of the rules the filter chain rests on: WordMapFilter's prefix and exact entries,
 * OovRateRejectFilter's rule on runs of unknown words, and RegExpFilter's per-rule counters and
 * order.
 */
package com.jalmevan.xcalibur.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The rules the filter chain rests on: prefix maps, oov runs and rule counters. */
public class TextFilterRulesTest {
  @Test
  public void aPrefixAddedAgainTakesTheNewLabel() {
    WordMapFilter map = new WordMapFilter();
    map.addPrefix("doc", "doctor");
    map.addPrefix("doc", "medic");
    map.add("docs", "papers");
    // doctors matches the doc prefix and takes the label added last, medic, while the exact entry
    // docs wins over the prefix.
    assertEquals("medic", map.map("doctors"));
    assertEquals("medic", map.map("doc"));
    assertEquals("papers", map.map("docs"));
    // A word shorter than the prefix is returned unchanged.
    assertEquals("do", map.map("do"));
  }

  @Test
  public void aRunOfOovWordsRejectsTheLine() {
    OovRateRejectFilter oov = new OovRateRejectFilter();
    oov.vocab_.put("a", 0L);
    oov.vocab_.put("b", 0L);
    oov.setMinOovSeqN(2);
    // With a minimum run of 2, x and y are separated by b, so this line is kept whole; in the next
    // line x and y are adjacent, so it returns null.
    assertEquals("a x b y a", oov.filter("a x b y a"));
    assertNull(oov.filter("a x y b a"));
  }

  @Test
  public void eachRuleCountsALineOnceAndAppliesInOrder() {
    RegExpFilter filter = new RegExpFilter();
    filter.addSubstitution("a", "a", "b", false);
    filter.addSubstitution("b+", "b", "c", false);
    // The rules apply in order: "aa ab" becomes "bb bb", then b+ turns each run into c. Each rule
    // is counted once for the line despite several matches.
    assertEquals("c c", filter.filter("aa ab"));
    assertEquals(1, filter.regExpSubsA_.get(0).ruleCounter_);
    assertEquals(1, filter.regExpSubsA_.get(1).ruleCounter_);
  }
}
