package com.talmezo.cds.capture;

//! Interface class for a recording session.
public interface ICaptureRecorderListener {
    //! Enumeration representing the reason why recording stopped.
    public enum AbortReason {
        //! The user cancelled the recording session.
        USERCANCEL(1),

        //! A device error occurred during recording.
        DEVICE_ERROR(2),

        //! Unable to access a recording device or file.
        IO_ERROR(3);

        /**
         * Codes start at 1, not at the ordinal, so map a reason code by comparing it with value_
         * and never by indexing values(). For example, IO_ERROR has ordinal 2 but value 3.
         */
        public final int value_;

        private AbortReason(int value) {
            value_ = value;
        }

        /**
         * This is the integer that audioCanceled delivers as its reason argument.
         */
        public int intValue() {
            return value_;
        }
    }

    //! Called when the audio device has been initialized and is waiting to start recording.
    public void audioInitialized();

    //! Called when recording has stopped, but the associated data has not yet been finalized.
    /*!
        \param data recorder event that contains information about the \ref IEditStream that was recorded.

        The sequence of events for recording is: \ref audioInitialized, \ref audioAvailable, then \ref
        audioFinalized.
    */
    public void audioAvailable(IRecorderEventData data);

    //! Called when a recording session is finalized.
    /*!
        \param data recorder event that contains information about the \ref IEditStream that was recorded.
    */
    public void audioFinalized(IRecorderEventData data);

    //! Called during a recording session if it is aborted.
    /*!
        \param reason the reason (as an integer value corresponding to enum \ref AbortReason, see above) why the
               recording session was aborted.

        \param msg string detailing the reason for aborting a recording session.
    */
    public void audioCanceled(int reason, String msg);
}
