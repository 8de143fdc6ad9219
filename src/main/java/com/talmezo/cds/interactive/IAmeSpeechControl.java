/*
 * Java side of a native speech control that links an editor's COM automation object to an
 * IAsyncRecognizer, either through ezjcom (connect) or SWT OLE (connectSWT). Both paths register
 * the target with its StoreInGIT method and pass the returned integer cookie to the native
 * connect2. They then call RemoveFromGIT with that cookie once connect2 ends. Listeners reach the
 * native side through one adapter wrapping a JavaEventBridge, which is created on the first
 * addListener call and shared by every later listener.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.util.JavaEventBridge;

import ezjcom.JComObject;
import ezjcom.JComVariant;

import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;

public class IAmeSpeechControl extends RefObject {

    public IAmeSpeechControl(long reference) {
        super(reference);
    }

    //@skip
    private native void connect2(IAsyncRecognizer recognizer, int proxyCookie);

    private native void addListener_(RefObject eventAdapter);    

    public void connect(IAsyncRecognizer recognizer, JComObject target) {
        // A target whose GetInterfaceVersion is below 3 gets an Error from the else branch before
        // anything is stored. From version 3 up the target is wrapped and stored to obtain the
        // cookie.
        if (target.JComCallMethod("GetInterfaceVersion", new JComVariant[0]).getInt() >= 3) {
	        JComVariant[] args = new JComVariant[] { new JComVariant(target) };
	
	        int cookie = target.JComCallMethod("StoreInGIT", args).getInt();
	
	        try {
	            connect2(recognizer, cookie);
	        } finally {
	            // The args array is reused to carry the cookie instead of the target. Being in
	            // finally, the removal runs whether connect2 returns or throws.
	            args[0] = new JComVariant(cookie);
	            target.JComCallMethod("RemoveFromGIT", args);
	        }
        }
        else {
        	throw new Error("This AME version does not support the Java AmeSpeechControl implementation. Register AME >= 3.3.2293, or 3.3.2290");
        }
    }

    public void connectSWT(IAsyncRecognizer recognizer, OleAutomation target) {
        try {
            // SWT returns null from getIDsOfNames for a name the target lacks. Both ids are
            // therefore looked up before anything is stored, so a target missing either method
            // fails without a cookie being created.
            int[] storeInGITIds = target.getIDsOfNames(new String[] { "StoreInGIT" });
            int[] removeFromGITIds = target.getIDsOfNames(new String[] { "RemoveFromGIT" });
            if( storeInGITIds == null || removeFromGITIds == null )
                throw new Exception("this version of AME does not support API method StoreInGIT");
            
            // Each request names a single method, so the first element is that method's dispatch
            // id.
            int storeInGITId = storeInGITIds[0];
            int removeFromGITId = removeFromGITIds[0];

            // register AME with the GIT
            Variant args[] = new Variant[] { new Variant(target) };
            int cookie = target.invoke(storeInGITId, args).getInt();

            try {
                connect2(recognizer, cookie);
            } finally {
                // when we're done unregister from the GIT
                args = new Variant[] { new Variant(cookie) };
                // Unregisters with the same cookie whether connect2 returned or threw.
                target.invoke(removeFromGITId, args);
            }
        } catch (Throwable t) {
            // Every throwable is rethrown unchanged rather than wrapped, including the checked
            // Exception raised when an id is missing. Callers therefore see the original type even
            // though the method declares no exceptions.
            throw sneakyThrow(t);
        }
    }

    public native void disconnect();

    /**
     * Both fields stay null until the first addListener call. The native side is handed
     * eventAdapter_, never the listeners themselves.
     */
    public JavaEventBridge eventBridge_ = null;
    public AmeSpeechControlListenerJavaAdapter eventAdapter_ = null;

    /**
     * Synchronized so that concurrent first calls cannot create two bridges or register two
     * adapters with the native object. Every call after the first only adds to the bridge.
     */
    public synchronized void addListener(IAmeSpeechControlListener listener) {
        if (eventBridge_ == null) {
            eventBridge_ = new JavaEventBridge();
            eventAdapter_ = new AmeSpeechControlListenerJavaAdapter(eventBridge_);
            addListener_(eventAdapter_);
        }

        eventBridge_.addListener(listener);
    }

    private native void removeListener_(RefObject eventAdapter);    

    /**
     * Returns quietly when no listener was ever added. Otherwise only the bridge's listener list
     * changes, and the adapter stays registered with the native object.
     */
    public synchronized void removeListener(IAmeSpeechControlListener listener) {

        if (eventBridge_ == null)
            return;

        eventBridge_.removeListener(listener);
    }

    @Override
    public void finalize() throws Throwable {
        if (eventBridge_ != null)
            eventBridge_.removeAllListeners();

        super.finalize();
    }

    public native void execCommand(String cmdName);
    
    public native void execCommand2(String cmdName, int data);
    
    public native boolean getAudioReplacementEnabled();
    
    public native void setAudioReplacementEnabled(boolean enable);
    
    public native boolean getCommandsEnabled();
    
    public native void setCommandsEnabled(boolean enable);
    
    public native boolean getDictationEnabled();
    
    public native void setDictationEnabled(boolean enable);
    
    public native boolean getCaretBrowsingEnabled();
    
    public native void setCaretBrowsingEnabled(boolean enable);

    public native boolean getCorrectionCommandsEnabled();
    
    public native void setCorrectionCommandsEnabled(boolean enable);
    
    public native boolean getFormFillingFieldsEnabled();
    
    public native void setFormFillingFieldsEnabled(boolean enable);
    
    public native void setFormFillingFieldToolTipEnabled(boolean enable);
    
    public native float getCommandConfidenceThreshold();
    
    public native void setCommandConfidenceThreshold(float newValue);

    public native boolean getSqrListItemCreationEnabled();
    
    public native void setSqrListItemCreationEnabled(boolean enabled);
    
    public native String getProperty(String name);
    
    public native void setProperty(String name, String value);
    
    public native void initializeDocument(String text);
    
    public native void finalizeDocument();
    
    public native void insertNormalWithTimestamps(String text, AsyncResult asyncResult, int flags);
    
    public native void insertDictatedTextWithTimestamps(AsyncResult asyncResult, int flags);
   
    public native void updateCaretPositionAfter(AsyncResult asyncResult);
    
    public native int getMaxAsyncResults();
    
    public native void setMaxAsyncResults(int maxAsyncResults);
    
    /**
     * Deprecated and empty, so calling it has no effect.
     */
    @Deprecated
    public void updateScreenContentGrammar() { }
    
    public native void setDisableAlternativeMethodForStructureListCreation(boolean disable);
    
    public native boolean getDisableAlternativeMethodForStructureListCreation();
    
    public native boolean getAllCapsOnToCapslockKeyState();
    
    public native void setAllCapsOnToCapslockKeyState(boolean enable);

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown as is. The RuntimeException
        // return type is never produced; it only lets callers write throw sneakyThrow(t) and
        // satisfy the compiler.
        throw (T) thrown;
    }
    
}
