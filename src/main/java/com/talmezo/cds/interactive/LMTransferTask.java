/*
 * Wraps a native transfer task that carries client language model data. It is built either by
 * reading it back from an ObjectInputStream or from a ClientLmData and a Vocab. Each constructor
 * hands the pointer returned by a static native factory to the superclass. saveObject(String)
 * opens a file stream and delegates to the native stream writer.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.FileOutputStream;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.word.Vocab;

/** Transfer task carrying client language model data.

    @ingroup Lmp */
public class LMTransferTask extends TransferTask {

    public LMTransferTask(long ptr) {
        super(ptr);
    }

    public LMTransferTask(ObjectInputStream ois) {
        super(LMTransferTask_(ois));
    }

    public LMTransferTask(ClientLmData clientLmData, Vocab vocab) {
        super(LMTransferTask_(clientLmData, vocab));
    }

    public native ClientLmData getClientLmData();

    public static native long LMTransferTask_(ObjectInputStream ois);
    public static native long LMTransferTask_(ClientLmData clientLmData, Vocab vocab);
    public native void saveObject(ObjectOutputStream oos);

    /**
     * The stream is closed in a finally block, so it is released even when the native write
     * throws.
     */
    public void saveObject(String path) {
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path));
        try {
            saveObject(oos);
        } finally {
            oos.close();
        }
    }
}
