/*
 * Extents an editing command can act on, plus an unknown value.
 */
package com.talmezo.mobile;

public enum MMEditingCommandScope {	
	mmScopeUnknown,
	mmScopeParagraph,
    mmScopeSentence,
    mmScopeWord,
	mmScopeTextArea
}
