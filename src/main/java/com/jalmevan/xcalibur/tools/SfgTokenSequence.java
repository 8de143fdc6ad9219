/*
 * Native ordered list of SfgToken objects, built empty, wrapped from a handle or read from an
 * ObjectInputStream. Tokens can be appended, inserted at a position, or removed by index or by
 * range, and another sequence can be spliced in at a position. The list renders to a string with
 * or without a separator and compares with another sequence by written forms only.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

public class SfgTokenSequence extends RefObject {

	public SfgTokenSequence() {
		super(SfgTokenSequence_());
	}

	public SfgTokenSequence(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long SfgTokenSequence_();

	public static native long SfgTokenSequence_(ObjectInputStream in);

	public SfgTokenSequence(ObjectInputStream in) {
		super(SfgTokenSequence_(in));
	}

	/**
	 * fileName is the path handed to FileInputStream. The stream is closed after the sequence has
	 * been read from it.
	 */
	public static SfgTokenSequence loadObject(String fileName) {
		ObjectInputStream oin = new ObjectInputStream(new FileInputStream(
				fileName));
		SfgTokenSequence obj;
		try {
			// The finally block closes the stream even when reading fails, and the exception from
			// the native constructor is passed on to the caller.
			obj = new SfgTokenSequence(oin);
		} finally {
			oin.close();
		}
		return obj;
	}

	public native void add(SfgToken token);

	public native SfgToken get(int whichToken);

	public native int length();

	public native void remove(int whichToken);

	public native void removeAll();

	public native void add(int pos, SfgToken token);

	public native void remove(int fromIx, int toIx);

	public native String toString();

	public native String toString(String separator);

	public native void addAll(int pos, SfgTokenSequence tokenSequence);

	public native boolean equalWrittenForms(SfgTokenSequence other);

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
