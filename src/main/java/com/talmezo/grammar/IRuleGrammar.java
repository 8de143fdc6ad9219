package com.talmezo.grammar;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.recognition.IWord;

/**
 * A named grammar of rules within a grammar set; subclasses add the ABNF, JSGF and XML forms.
 */
public class IRuleGrammar extends RefObject {

    public IRuleGrammar(long reference) { super(reference); }

    public native void deleteRule(String name);

    public native void deleteRules();

    /** Returns the words added by this grammar. */
    public native IWord[] getAddedWords();

    public native int getContentId();

    public native String getGrammarLang();

    /**
     * @return the grammar name.
     */
    public native String getGrammarName();

    /**
     * Gets the rule with the given name.
     *
     * @return the given rule
     */
    public native IRule getRule(String name);

    public native String getTagFormat();

    /**
     * @return whether the grammar is enabled.
     * @see #setEnabled(boolean)
     */
    public native boolean isEnabled();

    /**
     * Per-rule form of isEnabled(); setEnabled(String, boolean) changes it.
     */
    public native boolean isEnabled(String name);

    /**
     * Reflects lock() and unlock() below.
     */
    public native boolean isLocked();

    public native boolean isRuleDefined(String name);

    public native boolean isRulePublic(String name);

    public native String[] listRuleNames();

    /** Locks the grammar in its current state. */
    public native void lock();

    /**
     * Resolves the rule name against the grammar set that is passed in.
     */
    public native IRuleName resolve(IRuleName name, IGrammarSet set);

    public native void saveObject(ObjectOutputStream os);

    /** Enables or disables the named rule. */
    public native void setEnabled(String name, boolean truth);

    /** Enables or disables the grammar. */
    public native void setEnabled(boolean truth);

    public native void setGrammarLang(String language);

    /**
     * isPublic decides what isRulePublic later returns for this name.
     */
    public native void setRule(String name, IRule body, boolean isPublic);

    public native void setTagFormat(String keytag);

    /**
     * Sets the value that getContentId returns.
     */
    public native void touch(int contentId);

    /** Unlocks the grammar. */
    public native boolean unlock();
}
