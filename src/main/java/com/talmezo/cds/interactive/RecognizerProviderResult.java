package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.itf.RefObject;
import com.talmezo.cds.cdslib.CodeVersion;

/** Used to return recognition results from IRecognizerProvider decodeNext method calls.

    @ingroup Cds */
public class RecognizerProviderResult extends RefObject {

    /**
     * Creates a new native result through RecognizerProviderResult_().
     */
    public RecognizerProviderResult() {
        super(RecognizerProviderResult_());
    }

    /**
     * Adopts an existing native result handle.
     */
    public RecognizerProviderResult(long ptr) {
        super(ptr);
    }

    /**
     * Error code and description are set and read separately; neither setter touches the other.
     */
    public native void setErrorCode(int newErrorCode);
    public native int getErrorCode();

    public native void setErrorDescription(String newErrorDescription);
    public native String getErrorDescription();

    public native void setLastStreamId(int newLastStreamId);
    public native int getLastStreamId();

    /** Setting this member implies that the session is not over.
        If you are potentially waiting for more audio to be sent, call the
        IRecognizerProvider::decodeNext method next for the implied session to continue.
            @ingroup Cds */
    public native void setSuspended(boolean newSuspended);

    /**
     * When true, the session is not over; call decodeNext again to continue it if more audio may
     * still be sent.
     */
    public native boolean isSuspended();

    public native void setResults(AsyncResult[] newResults);

    public native AsyncResult[] getResults();

    /**
     * Writes the result for the given code version.
     */
    public native void saveObject(ObjectOutputStream oos, CodeVersion codeVersion);

    public native static long RecognizerProviderResult_();

}
