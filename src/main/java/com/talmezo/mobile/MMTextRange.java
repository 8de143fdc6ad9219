package com.talmezo.mobile;

/**
 * A range of character positions in a text input, start inclusive and end exclusive. start equal
 * to end is a collapsed caret.
 */
public class MMTextRange {
	public int start;
	public int end;

	public MMTextRange(int start, int end) {
		this.start = start;
		this.end = end;
	}
}
