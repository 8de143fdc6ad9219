package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
 * Segments of token sequence array for given length.
 */
public class RepetitiveSegments extends RefObject {

    public static native long RepetitiveSegments_();

    public RepetitiveSegments() {
        super(RepetitiveSegments_());
    }

    public RepetitiveSegments(long objectHandle) {
        super(objectHandle);
    }

    public static native long RepetitiveSegments_(ObjectInputStream is);

    public RepetitiveSegments(ObjectInputStream is) {
        super(RepetitiveSegments_(is));
    }

    /**
     * Loads the object from the object input stream.
     *
     * @param is The object input stream.
     * @return The object.
    */
    public static RepetitiveSegments loadObject(ObjectInputStream is) {
         // The stream passed in is closed after reading, so callers must not use it again.
        RepetitiveSegments obj;
        try {
            obj = new RepetitiveSegments(is);
        } finally {
            is.close();
        }
        return obj;
    }

    /**
     * Loads a object from a file.
     *
     * @param fileName The file name.
     * @return The object.
    */
    public static RepetitiveSegments loadObject(String fileName) {
        // The stream opened here for the file is closed by the overload above.
        return loadObject(new ObjectInputStream(new FileInputStream(fileName)));
    }

    public native int maxLength();

    public native int minLength();

    /**
     * Counts and segments are looked up per segment length.
     */
    public native int[] getCounts(int length);

    public native String[] getSegments(int length);

    /**
     * Adds one segment text with its count under the given length.
     */
    public native void put(int length, int count, String text);

    /**
     * Saves the object to the object output stream.
     * @param os The object output stream.
     */
    public native void saveObject(ObjectOutputStream os);

    /**
     * Saves the object to file.
     *
     * @param fileName The file name.
     */
    public void saveObject(String fileName) {
        // The stream is opened and closed here. The native saveObject only writes.
        ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(fileName));
        try {
            saveObject(os);
        } finally {
            os.close();
        }
    }

}
