package com.jalmevan.xcalibur.train;

import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.TextReader;
import com.jalmevan.xcalibur.grammar.RuleCount;
import com.jalmevan.xcalibur.grammar.RuleName;
import com.jalmevan.xcalibur.grammar.RuleTag;
import com.jalmevan.xcalibur.grammar.RuleToken;
import com.jalmevan.xcalibur.inducer.Dict;
import com.talmezo.grammar.IRule;
import com.talmezo.grammar.IRuleAlternatives;
import com.talmezo.grammar.IRuleCount;
import com.talmezo.grammar.IRuleSequence;
import com.talmezo.grammar.IRuleTag;
import com.talmezo.grammar.IRuleToken;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

/**
 * Transforms rules before they are added to a RuleGrammar for labeling.
 * <ul>
 * <li>Optional words are wrapped so that they may be skipped.</li>
 *
 * <li>Silent words are replaced by a tagged NULL rule.</li>
 *
 * <li>Words without a dictionary entry are mapped to the unknown word,
 * or made silent if no unknown word is set.</li>
 * </ul>
 */
public class LabelRuleProcessor
{
  // Accumulated optional words, @link{#addOptionalWords(Collection)} is for accumulation.
  public HashSet<String> optionalWords_;

  // Accumulated silent words, @link{#addSilentWords(Collection)} is for accumulation.
  public HashSet<String> silentWords_;

  public Dict dict_; // The associated dictionary
  public String unkWord_; // The name of unknown word

  /**
   * Build object that tunes rule structures for Labeler.
    * @param dict the dictionary used to look up words
    * @param unkWord the word that unknown words are mapped to; must have a dictionary entry
   */
  public LabelRuleProcessor(Dict dict, String unkWord) {
    optionalWords_ = new HashSet<String>();
    silentWords_ = new HashSet<String>();
    unkWord_ = null;

    dict_ = dict;

    // A null or empty unkWord leaves unkWord_ null. Unknown words then become silent instead of
    // being mapped.
    if (unkWord != null && unkWord.length() > 0) {
      unkWord_ = unkWord;
    }
    if (unkWord_ != null) {
      // The mapping target is checked once, here, so that every token the mapping produces has a
      // dictionary entry.
      if (dict_.find(unkWord_).isNull()) {	
	throw new IllegalArgumentException("Unknown word '" + unkWord_ + " has no dictionary entry");
      }
    }
  }

  /**
    * Record words that are optional in rules.
   */
  public void addOptionalWords(Collection<String> words) {	
    // The sets ignore duplicates. Words only accumulate; nothing in this class removes them.
    optionalWords_.addAll(words);
  }

  /**
    * Record words that can appear in the text but are not considered "content" words.
    */
  public void addSilentWords(Collection<String> words) {	
    silentWords_.addAll(words);
  }

  /**
    * Modifies the rule depending on its type. May change the argument object.
    * Rules of other types are returned unchanged.
    * @param rule the rule to process
   */
  public IRule postprocessRule(IRule rule) {

  // Rules of any type not matched below are returned as the same object.
  IRule inner = rule;

    if (rule instanceof IRuleToken) {
      inner = postprocessRuleToken((IRuleToken)rule);
    }	else if (rule instanceof IRuleTag) {
      inner = postprocessRuleTag((IRuleTag)rule);
    }	else if (rule instanceof IRuleCount) {
      inner = postprocessRuleCount((IRuleCount)rule);
    } else if (rule instanceof IRuleAlternatives) {
      inner = postprocessRuleAlternatives((IRuleAlternatives)rule);
    }	else if (rule instanceof IRuleSequence) {
      inner = postprocessRuleSequence((IRuleSequence)rule);
    }
  
    return inner;
  }

  /**
   * @param rule Scan over contained sub-rules and call @code{#postprocessRule(IRule)}
    *	 for each one.
    */
  public IRule postprocessRuleAlternatives(IRuleAlternatives rule) {
    // The child array is written back through setRules, so the argument itself is changed and
    // returned.
    IRule[] rules = rule.getRules();
    for (int i = 0; i < rules.length; i++) {
      rules[i] = postprocessRule(rules[i]);
    }
    rule.setRules(rules);
    return rule;
  }

  /**
    * @param rule Call @code{#postprocessRule(IRule)} for the contained sub-rule.
   */
  public IRule postprocessRuleCount(IRuleCount rule) {
    // Count and tag rules are rebuilt, not modified, so callers must use the returned rule.
    return new RuleCount(postprocessRule(rule.getRule()), rule.getCount());
  }

  /**
    * @param rule Scan over contained sub-rules and call @code{#postprocessRule(IRule)}
    *	 for each one.
   */
  public IRule postprocessRuleSequence(IRuleSequence rule) {
    IRule[] rules = rule.getRules();
    for (int i = 0; i < rules.length; i++) {
      rules[i] = postprocessRule(rules[i]);
    }
    rule.setRules(rules);
    return rule;
  }

  /**
    * @param rule Call @code{#postprocessRule(IRule)} for the contained sub-rule and keep the tag.
  */
  public IRule postprocessRuleTag(IRuleTag rule) {
    return new RuleTag(postprocessRule(rule.getRule()), rule.getTag());
  }

  /**
   * @param rule the token rule to process
    *
    * Classifications:
    * <ul>
    * <li>'silent word': replaced by a tagged NULL rule</li>
    * <li>'unknown word': mapped to the unknown word, or made silent</li>
    * <li>'optional word': wrapped in a RuleCount</li>
    * </ul>
  */
  public IRule postprocessRuleToken(IRuleToken rule) {
    
    IRule changed = rule;
    
    String text = rule.getText();
    
    // Silent words are never looked up in the dictionary or mapped, even if they have no entry.
    if (silentWords_.contains(text)) {
      changed = new RuleTag(new RuleName("<NULL>"), text);
    } else {
      if (dict_.find(text).isNull()) {
        IWriter out;
        String textInfo;
        // With no mapping target, the word is tagged as silent and two warnings are logged.
        if (unkWord_ == null) {
          changed = new RuleTag(new RuleName("NULL"), text);
          out = Log.getErr();
          out.write("WARNING: Unknown word '" + text + "' found in text, but no unknown mapping was specified.\n");
          out = Log.getErr();
          textInfo = "WARNING: Marking unknown word as silent";
        }	else {
          changed = new RuleToken(unkWord_);
          out = Log.getErr();
          textInfo = "MAPPED '" + text + "' to '" + unkWord_ + "'\n";
        }
        out.write(textInfo);
      }
    }

    // The test uses the original text, so it applies after a silent or unknown replacement too. A
    // word that is both silent and optional becomes a wrapped tagged rule.
    if (optionalWords_.contains(text)) {
      changed = new RuleCount(changed, RuleCount.OPTIONAL);
    }
    
    return changed;
  }

  /**
    * Reads optional and silent words. A line with a single word marks it optional,
    * a line '[] word' marks it optional and a line '{} word' marks it silent.
    * <br/>
    * @param filePath
    * @param encoding
    * @throws IOException if something wrong with file 
   */
  public void readOptionalWordsFile(String filePath, String encoding) throws IOException  {
    TextReader in = new TextReader(filePath, encoding);
    for (;;) {
      String line = in.readLine();
      if (line == null) {
        
        break;
      }

      // A line with two tokens whose first token is neither '[]' nor '{}' is skipped without a
      // message.
      String[] tokens = line.split("\\s+");
      
      if (tokens.length == 1) {
        optionalWords_.add(tokens[0]);
      } else if (tokens.length == 2) {
        if (tokens[0].equals("[]")) {
          optionalWords_.add(tokens[1]);
        }
        if (tokens[0].equals("{}")) {
          silentWords_.add(tokens[1]);
        }
      } else {
        // Lines with three or more tokens are reported and skipped, and reading continues.
        Log.getErr().write("Labeler.readOptionalWordsFile: ERROR: line.split() has too many items: '" + line + "'\n");
      }
    }
    
    in.close();
  }
}
