/*
 * Collects abbreviation entries, each added as a group, phrase, action and result, and returns
 * WfnMapping arrays for one group and language. The no-argument constructor creates the native
 * object through AbbreviationSpec_, which Java allows even though that static method is declared
 * after the constructor.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.tools.WfnMapping;

/**
 * A collection of recognition-related information representing autoabbreviation
 * expansions and abbreviations
 *
 *
 */
public class AbbreviationSpec extends RefObject {

	public static final String ABBREV_GROUP_PREFIX = "AbbreviationGroup::";
	public static final String ABBREV_SINGLE_PREFIX = "AbbreviationSingle::";
	public static final String ABBREV_ACTION_EXPAND = "expand";
	public static final String ABBREV_ACTION_ABBREVIATE = "abbreviate";

	public AbbreviationSpec() {
		super(AbbreviationSpec_());
	}

    public native static long AbbreviationSpec_();

	public AbbreviationSpec(long ptr) {
		super(ptr);
	}

	public native void addAbbreviation(String group, String phrase, String action, String result);

	public native WfnMapping[] getMappingsForGroup(String group, String language);
}
