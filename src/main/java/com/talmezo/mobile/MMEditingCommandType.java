/*
 * Kinds of editing command: select or delete, plus an unknown value.
 */
package com.talmezo.mobile;

public enum MMEditingCommandType {	
	mmTypeUnknown,
	mmTypeSelect,
    mmTypeDelete
}
