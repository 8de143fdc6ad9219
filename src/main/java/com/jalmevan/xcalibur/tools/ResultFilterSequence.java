package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.recognition.ResultFilter;
import com.talmezo.recognition.IDictionary;

/**
 * Sequence of Result Filters.
 */
public class ResultFilterSequence extends ResultFilter {

    public native static long ResultFilterSequence_();

    public ResultFilterSequence() {
        super(ResultFilterSequence_());
    }

    public ResultFilterSequence(long objectHandle) {
        super(objectHandle);
    }

    /**
     * The dictionary argument is optional on the Java side. The one-argument constructor passes
     * null.
     */
    public native static long ResultFilterSequence_(ObjectInputStream is, IDictionary iDictionary);

    public ResultFilterSequence(ObjectInputStream is) {
        // Delegates with a null dictionary.
        super(ResultFilterSequence_(is, null));
    }

    public ResultFilterSequence(ObjectInputStream is,
                                IDictionary iDictionary) {
        super(ResultFilterSequence_(is, iDictionary));
    }

    /**
     * Loads the object from a file.
     *
     * @param fileName The file name.
     * @return The object.
    */
    public static ResultFilter loadObject(String fileName) {
        // Loads through the one-argument constructor, so no dictionary is supplied. The declared
        // return type is ResultFilter, so calling addFilter or getFilter requires a cast.
        ObjectInputStream is = new ObjectInputStream(new FileInputStream(fileName));
        ResultFilter obj;
        try {
            obj = new ResultFilterSequence(is);
        } finally {
            // The stream is closed right after the native read completes or fails.
            is.close();
        }
        return obj;
    }

    /**
     * Filters are stored under a string id. They can be reached by that id or by position through
     * getFilterAt and setFilterAt.
     */
    public native void addFilter(String id, ResultFilter resultFilter);

    public native ResultFilter getFilter(String id);

    public native ResultFilter getFilterAt(int index);

    public native String[] getFilterNames();

    public native void setFilterAt(int index, ResultFilter filter);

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
