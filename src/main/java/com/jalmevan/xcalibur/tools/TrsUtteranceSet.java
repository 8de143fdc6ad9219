/*
 * Holds a native set of TrsUtterance entries behind a RefObject handle, filled by addUtterance, by
 * add with another set, or by parsing STM or TRS text, and written back through the matching write
 * methods. Speaker and audio-file queries return TrsUtteranceSet results, and getUtterance
 * together with size gives indexed access.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.CharSetProvider;
import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.IReader;
import com.jalmevan.xcalibur.base.IWriter;
import com.jalmevan.xcalibur.base.InputStreamReader;
import com.jalmevan.xcalibur.itf.RefObject;

public class TrsUtteranceSet extends RefObject {
    public TrsUtteranceSet(long handle_) {
        super(handle_);
    }

    /**
     * Same as the five-argument constructor with audioFileExtensionIsMeaningful_ set to true.
     */
    public TrsUtteranceSet(String format_, String label_, int n, int x) {
        super(TrsUtteranceSet_(format_, label_, n, x, true));
    }

    public TrsUtteranceSet(String format_, String label_, int n, int x, boolean audioFileExtensionIsMeaningful_) {
        super(TrsUtteranceSet_(format_, label_, n, x, audioFileExtensionIsMeaningful_));
    }
    public static native long TrsUtteranceSet_(String format_, String label_, int n, int x, boolean audioFileExtensionIsMeaningful_);

    /** Adds trsSet_ to this set.
     */
    public native void add(TrsUtteranceSet trsSet_);

    public native int addUtterance(String audioFileName_, int x, float from_, float to_, String speakerName_, String txt_, String... labels_);

    public native void audioFileExtensionIsMeaningful(boolean audioFileExtensionIsMeaningful_);

    public native String getAdcPath();

    public native String[] getAudioFiles(String speaker_);

    public native String[] getSpeakers();

    public native TrsUtteranceSet getTrsByAudioFile(String searchPattern_, String speakerName_);

    public native TrsUtteranceSet getTrsBySpeaker(String searchPattern_);

    public native TrsUtterance getUtterance(int i_);

    public native void readStmInputFile(IReader in_);

    /**
     * Opens the file with the charset CharSetProvider finds for csn_, parses it through the
     * IReader overload and closes the reader in finally even when parsing throws; a failure while
     * opening escapes before the try, with nothing to close.
     */
    public void readStmInputFile(String fileName_, String csn_) {
        IReader resourceIn_ = new InputStreamReader(new FileInputStream(fileName_), CharSetProvider.charSetForName(csn_));
        try {
            readStmInputFile(resourceIn_);
        } finally {
            resourceIn_.close();
        }
    }

    public native void readTrsInputFile(IReader in_);

    /**
     * Same pattern as readStmInputFile, but the text is parsed as TRS.
     */
    public void readTrsInputFile(String fileName_, String csn_) {
        IReader resourceIn_ = new InputStreamReader(new FileInputStream(fileName_), CharSetProvider.charSetForName(csn_));
        try {
            readTrsInputFile(resourceIn_);
        } finally {
            resourceIn_.close();
        }
    }

    public native void setAdcPath(String adcPath_);

    public native int size();

    public native void writeStmOutputFile(IWriter out_);

    public native void writeTrsOutputFile(IWriter out_);
}
