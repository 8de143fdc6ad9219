package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/** A collection of per-user settings.

The IUserSettings class contains dictionary fields configurations, grammar customizations,
and other settings that are specific to a user.

@ingroup Files
*/
public class IUserSettings extends RefObject {
  /**
   * Adopts an existing native settings handle.
   */
  public IUserSettings(long ptr) {
    super(ptr);
  }


  /**
   * getPropertyType returns a raw int; compare it with these codes through getValue() or
   * intValue(). The numbers, not ordinal(), are what count.
   */
  public enum PropertyType {
    /** Invalid and other types
     @ingroup Files
     */
    OTHER_TYPE(0),

    /** Int number type
     @ingroup Files
     */
    INT_TYPE(1),

    /** Float number type
     @ingroup Files
     */
    FLOAT_TYPE(2),

    /** String type
     @ingroup Files
     */
    STRING_TYPE(3);

    /**
     * getValue() and intValue() both return this same number.
     */
    public final int value_;
    PropertyType(int value) {
      this.value_ = value;
    }
    /**
     * Same value as intValue().
     */
    public int getValue() {
      return value_;
    }

    /**
     * Same value as getValue().
     */
    public int intValue() {
      return value_;
    }
  }

  /** @return the name associated with this user settings object
     @ingroup Files
   */
  public native String getName();

  /** @param name the name associated with this user settings object
     @ingroup Files
   */
  public native void setName(String name);

  /**
   * Paired with setSpeakerId, separate from the settings name.
   */
  public native String getSpeakerId();

  public native void setSpeakerId(String speakerId);

  /**
   * Paired with setVersion, separate from the change iteration counter.
   */
  public native int getVersion();

  public native void setVersion(int version);


  /** Listing the names of all the properties of this user settings.
   @ingroup Files
   */
  public native String[] getPropertyNames();

  /** Given a property name, get its type enum.
   @ingroup Files
   */
  public native int getPropertyType(String name);

  /**
   * Untyped existence check; hasIntProperty and hasFloatProperty are the typed forms.
   */
  public native boolean hasProperty(String name);

  /** Get the string value of a property.
   @ingroup Files
   */
  public native String getProperty(String name);

  /** Set the string value of a property.
   @ingroup Files
   */
  public native void setProperty(String key, String value);

  /** Get the int value of a property.
   @ingroup Files
   */
  public native int getIntProperty(String name);

  /**
   * The parameter is the property key, as in getIntProperty; its name is not a rule on the key.
   */
  public native boolean hasIntProperty(String reserved_allow_punctuation_and_digits);

  /**
   * Int counterpart of setProperty and setFloatProperty, all in key, value order.
   */
  public native void setIntProperty(String key, int value);

  /** Get the float value of a property.
   @ingroup Files
   */
  public native float getFloatProperty(String name);

  /**
   * The parameter is the property key, as in getFloatProperty.
   */
  public native boolean hasFloatProperty(String reserved_speech_rate);

  /** Set the float value of a property.
   @ingroup Files
   */
  public native void setFloatProperty(String key, float value);

  /** List all word settings.
   @ingroup Files
   */
  public native UserWord[] getWords();

  /** Get the settings for a particular word.
   @ingroup Files
   */
  public native UserWord getWord(String text);

  /** Update settings for a word; adds the word if it has none.
   @ingroup Files
   */
  public native void configureWord(UserWord word);

  /** Bulk update of the word settings.
   @ingroup Files
   */
  public native void setWords(UserWord[] words);

  /** Remove a word from the settings.
   @ingroup Files
   */
  public native void removeWord(String text);

  /** Retrieve all text replacement rules.
   @ingroup Files
   */
  public native ReplacementRule[] getReplacementRules();

  /** Retrieve text replacements for words with the specified source text.
   @ingroup Files
   */
  public native ReplacementRule[] getReplacementRulesBySource(String fromText);

  /** Retrieve replacements that have the specified target text.
   @ingroup Files
   */
  public native ReplacementRule[] getReplacementRulesByTarget(String toText);

  /** Bulk update replacement rules.
   @ingroup Files
   */
  public native void setReplacementRules(ReplacementRule[] rules);

  /** Add a text replacement rule.
   @ingroup Files
   */
  public native void addReplacementRule(ReplacementRule rule);

  /** Remove a replacement rule.
   @ingroup Files
   */
  public native boolean removeReplacementRule(ReplacementRule rule);

  /** Change iteration counter of these settings.
   @ingroup Files
   */
  public native int getChangeIteration();

  /**
   * Write side of getChangeIteration.
   */
  public native void setChangeIteration(int value);

  /** Sets the ids of the parent settings.
   @ingroup Files
   */
  public native void setParentIds(String[] ids);

  /**
   * Read side of setParentIds.
   */
  public native String[] getParentIds();

  /**
   * Compares settings content; == on two wrappers only compares Java references.
   */
  public native boolean equalContent(IUserSettings other);

  public native IUserSettings deepCopy();

  /**
   * Changes this object by merging in the given parent settings.
   */
  public native void mergeParentSettings(IUserSettings parentSettings);
}
