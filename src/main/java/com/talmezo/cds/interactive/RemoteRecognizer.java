package com.talmezo.cds.interactive;

import com.talmezo.cds.cdslib.ServerConnection;

/** The RemoteRecognizer provides access to a remote cloud-based recognizer.

See IRecognizerProvider for the class interface.
A wrapper for C++ RemoteRecognizer class.
@ingroup Cds
*/
public class RemoteRecognizer extends IRecognizerProvider {
    /**
     * Adopts an existing native handle.
     */
    public RemoteRecognizer(long ptr) {
      super(ptr);
    }

    public RemoteRecognizer(ServerConnection serverConnection) {
        // Always passes 10 and 7 as codeMajorVersion and codeMinorVersion; other values need
        // RemoteRecognizer_ directly.
        super(RemoteRecognizer_(serverConnection, 10, 7));
    }

    public static native long RemoteRecognizer_(ServerConnection serverConnection,
                                                int codeMajorVersion,
                                                int codeMinorVersion);
}
