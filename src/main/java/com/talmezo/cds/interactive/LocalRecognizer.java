/*
 * Exposes a native recognizer provider that decodes with an IRecognizer it is given. The public
 * constructor wraps that shared recognizer through LocalRecognizer_ with the channel label
 * "local", while the long constructor adopts an existing native pointer. The other methods either
 * configure the native object (partial results, confidence graphs, symbolic error correction, user
 * profile and settings, recognizer details) or read back its components and state. run() enters
 * its serving loop.
 */
package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.pinvoke.Pinvoke;
import com.jalmevan.xcalibur.tools.SpokenFormGenerator;
import com.talmezo.cds.cdslib.CodedValue;
import com.talmezo.cds.cdslib.ObjectId;
import com.talmezo.recognition.IRecognizer;
import com.talmezo.recognition.IUserProfile;

/** The LocalRecognizer provides access to a local mobile recognizer.

    A wrapper for C++ LocalRecognizer class.

    @ingroup Cds
*/
public class LocalRecognizer extends IRecognizerProvider {
    public LocalRecognizer(long ptr) {
      super(ptr);
    }

    /**
     * The local channel string is fixed to "local" here; this constructor offers no way to choose
     * another value.
     */
    public LocalRecognizer(IRecognizer sharedRecognizer) {
        super(LocalRecognizer_(sharedRecognizer, "local"));
    }

    // Configuration parameters
    public native void setCreatePartialResults(boolean createPartialResults);

    /** Controls whether the recognizer generates confidence graphs.
Not generating confidence graphs can make streaming recognition faster. */
public native void setGenerateConfidenceGraph(boolean generateConfidenceGraph);

    public native int getRecognizerVersion();

    public native int getRecognizerMinorVersion();

    public native void setSymbolicErrorCorrection(SymbolicErrorCorrection sec);

    public native SymbolicErrorCorrection getSymbolicErrorCorrection();

    public native void setAccumulateTrainingInfo(boolean accumulateTrainingInfo);

    public native WrittenFormNormalization getWfn();

    public native SpokenFormGenerator getSfg();

    public native FieldConfiguration getFieldConfiguration();

    public native DictConfiguration getDictConfiguration();

    public native CodedValue getRecognizerDomain();

    public native ObjectId getRecognizerServiceOID();

    public native IRecognizer getSyncRecognizer();

    public native CodedValue getChannel();

    public native int getSamplingRate();

    public native String getSpeakerId();

    public native int getLocalConnectionState();

    public native void updateAndApplyMobileMacros(IUserManager userManager);

    /** Runs this recognizer's serving loop. */
public native void run();

    /**
     * The notGetterSetter flag tells the Pinvoke binding not to treat this set-prefixed method as
     * a property setter.
     */
    @Pinvoke(notGetterSetter = true)
    public native void setRecognizerDetails(String recognizerDetailString);

    /**
     * Takes the same recognizer details as a FileDescriptor instead of a string, with the same
     * Pinvoke flag.
     */
    @Pinvoke(notGetterSetter = true)
    public native void setRecognizerDetails(FileDescriptor recognizerDetails);

    /** @deprecated Use setUserProfile(IUserProfile, String, String) instead. */
    @Deprecated
    public native void setUserProfile(IUserProfile userProfile);

    /**
     * Use this overload instead of the deprecated one-argument form; it also ties the profile to a
     * user id and a profile id.
     */
    public native void setUserProfile(IUserProfile userProfile, String userId, String profileId);

    public native void setUserSettings(IUserSettings userSettings, String userId);

    public native int getLastProcessedAudioId();

    public native RecognizerProviderProperties getProperties();

    /**
     * Native factory behind the public constructor; it returns the pointer to the new native
     * object, which the superclass then holds.
     */
    public static native long LocalRecognizer_(IRecognizer recognizer, String localChannel);


}
