/*
 * Direction values for editing commands, including an unknown value.
 */
package com.talmezo.mobile;

public enum MMEditingCommandDirection {	
	mmDirectionUnknown,
	mmDirectionNext,
	mmDirectionPrevious
}
