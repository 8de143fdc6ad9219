package com.jalmevan.xcalibur.modeler;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Instance methods act on the native object identified by the handle held in RefObject.
 */
public class IvecPrior extends RefObject {

	// constructor (native call)
	native public static long IvecPrior_(ObjectInputStream is);

	public IvecPrior(long handle) {
		super(handle);
	}

	/**
	 * @param is Stream, von dem vorhandene Daten eingelesen werden.
	 */
	public IvecPrior(ObjectInputStream is) {
		super(IvecPrior_(is));
	}

	/** Rekonstruiere aus einer binären Datei.
	 * @param fileName
	 * @return -- */
	static public IvecPrior loadObject(String fileName) {
		// The stream is closed only after the native constructor has read the prior from it.
		ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
		IvecPrior res;
		try {
			res = new IvecPrior(is);
		} finally {
			is.close();
		}
		return res;
	}

	// SaveObject (native call)
	native public void saveObject(ObjectOutputStream os);

	/** Speichere in einer binären Datei.
	 * @param fileName */
	public void saveObject(String fileName) {
		ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(fileName));
		try {
			// Closing follows the native write, so the file holds everything saveObject wrote.
			saveObject(os);
		} finally {
			os.close();
		}
	}

	// Write (native call)
	native public void write(ObjectOutputStream os);

}
