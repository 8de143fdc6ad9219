package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.word.Vocab;

public class SfgTokenizer extends RefObject {

	public SfgTokenizer(long nativeHandle) {
		super(nativeHandle);
	}

	public static native long SfgTokenizer_();

	public SfgTokenizer() {
		super(SfgTokenizer_());
	}

	public static native long SfgTokenizer_(ObjectInputStream in);

	public SfgTokenizer(ObjectInputStream in) {
		super(SfgTokenizer_(in));
	}

	/**
	 * fileName is the path handed to FileInputStream. The stream is closed once the tokenizer has
	 * been built from it.
	 */
	public static SfgTokenizer loadObject(String fileName) {
		ObjectInputStream oin = new ObjectInputStream(new FileInputStream(
				fileName));
		SfgTokenizer obj;
		try {
			obj = new SfgTokenizer(oin);
		} finally {
			oin.close();
		}
		return obj;
	}

	public native void setVocab(Vocab newVocab);

	public native SfgTokenSequence process(String text);

	public native void addExceptionToken(String token);

	public native String[] getExceptionTokens();

	public native void updateRegexExceptions();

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
