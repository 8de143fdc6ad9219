/*
 * Native sequence of string tokens, preallocated with an initial size, built from a String array
 * and flags, or read from a stream. It can then be appended to, indexed, sliced, copied and saved.
 * equals is computed in Java by comparing tokens one at a time through the native getters.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public class TokenSequence extends RefObject {

	public TokenSequence(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long TokenSequence_(int initialSize);

	public TokenSequence(int initialSize) {
		super(TokenSequence_(initialSize));
	}

	public static native long TokenSequence_(String[] tokens, int flags);

	public TokenSequence(String[] tokens, int flags) {
		super(TokenSequence_(tokens, flags));
	}

	public static native long TokenSequence_(ObjectInputStream in);

	public TokenSequence(ObjectInputStream in) {
		super(TokenSequence_(in));
	}

	/**
	 * fileName is the path handed to FileInputStream. The stream is closed after the sequence has
	 * been read from it.
	 */
	public static TokenSequence loadObject(String fileName) {
		ObjectInputStream oin = new ObjectInputStream(new FileInputStream(
				fileName));
		TokenSequence obj;
		try {
			obj = new TokenSequence(oin);
		} finally {
			oin.close();
		}
		return obj;
	}

	public native void appendToken(String tokenString);

	public native void append(TokenSequence tSeq);

	public native String getAt(int index);

	public native void setAt(int index, String tokenString);

	public native TokenSequence subseq(int beginIndex, int endIndex);

	public native int getLength();

	public native int getVersion();

	public native TokenSequence copy();

	/**
	 * Two sequences are equal when both are TokenSequence objects of the same length with tokens
	 * equal string by string; e.g. [a,b] equals [a,b] but not [a,b,c]. The version is not
	 * compared, and null or any other type gives false.
	 */
	public boolean equals(Object obj) {
		TokenSequence tSeq;
		if (!(obj instanceof TokenSequence))
			return false;
		tSeq = (TokenSequence) obj;
		if (tSeq.getLength() != getLength())
			return false;
		for (int i = 0; i < getLength(); i++) {
			if (!tSeq.getAt(i).equals(getAt(i)))
				return false;
		}
		return true;
	}

	public native void saveObject(ObjectOutputStream out);

	/**
	 * Opens fileName for writing, hands the stream to the native saveObject and closes it
	 * afterwards.
	 */
	public void saveObject(String fileName) {
		ObjectOutputStream oout = new ObjectOutputStream(new FileOutputStream(
				fileName));
		try {
			saveObject(oout);
		} finally {
			oout.close();
		}
	}

}
