/*
 * Native token with a written form, a normalized form, start and end positions, a short flag word,
 * boolean markers such as abbreviation, bracket, delimiter, end of sentence, line break, number,
 * symbol and mapped, and an optional spoken-form rule. A token is made from a written form and
 * positions, wrapped from an existing handle, or read from an ObjectInputStream. saveObject writes
 * it back, and the file-based variants open the stream, make the native call and close the stream.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.grammar.IRule;

public class SfgToken extends RefObject {

	public SfgToken(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long SfgToken_(String writtenForm, int startPos,
			int endPos);

	public SfgToken(String writtenForm, int startPos, int endPos) {
		super(SfgToken_(writtenForm, startPos, endPos));
	}

	public static native long SfgToken_(ObjectInputStream in);

	public SfgToken(ObjectInputStream in) {
		super(SfgToken_(in));
	}

	/**
	 * fileName is the path handed to FileInputStream. The stream is closed after one token has
	 * been read from it.
	 */
	public static SfgToken loadObject(String fileName) {
		ObjectInputStream oin = new ObjectInputStream(new FileInputStream(
				fileName));
		SfgToken obj;
		try {
			// If the native read throws, the finally block still closes the stream and the
			// exception reaches the caller, so no partly built token is returned.
			obj = new SfgToken(oin);
		} finally {
			oin.close();
		}
		return obj;
	}

	public native String getWrittenForm();

	public native short getFlags();

	public native void setFlags(short value);

	public native String getNormForm();

	public native int getStartPos();

	public native int getEndPos();

	public native void setAbbreviation(boolean abbreviation);

	public native boolean isAbbreviation();

	public native void setBracket(boolean bracket);

	public native boolean isBracket();

	public native void setDelimiter(boolean delimiter);

	public native boolean isDelimiter();

	public native void setEos(boolean eos);

	public native boolean isEos();

	public native void setException(boolean exception);

	public native boolean isException();

	public native void setLineBreak(boolean lineBreak);

	public native boolean isLineBreak();

	public native void setNumber(boolean number);

	public native boolean isNumber();

	public native void setSymbol(boolean symbol);

	public native boolean isSymbol();

	public native void setMapped(boolean mapped);

	public native boolean isMapped();

	public native boolean isRegularToken();

	public native void setNormForm(String newNormForm);

	public native void setSpokenFormRule(IRule rule);

	public native IRule getSpokenFormRule();

	public native String toString();

	public native void saveObject(ObjectOutputStream out);

	/**
	 * Opens fileName for writing, hands the stream to the native saveObject and closes it
	 * afterwards.
	 */
	public void saveObject(String fileName) {
		// The streams are built before the try, so only an exception from the native saveObject
		// reaches the finally block, and the stream is closed whether the write succeeds or fails.
		ObjectOutputStream oout = new ObjectOutputStream(new FileOutputStream(
				fileName));
		try {
			saveObject(oout);
		} finally {
			oout.close();
		}
	}

}
