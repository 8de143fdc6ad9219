package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// \cond GeneratedMethods
public class Lhptokenizer extends RefObject
{
    /// Returns the LHP transcription for the word.
    /// \warning it might return unknown characters for letters that has not
    ///          be converted yet.
    ///
    native public String getLHPTranscription(String characters);

    /// Expands the transcription of the given characters into an array of strings.
    ///
    native public String[] expandTranscription(String characters);

    /// @cond INTERNAL

    native public static long Lhptokenizer_();

    /// @endcond

    /// Constructor.
    public Lhptokenizer()
    {
        // The native tokenizer is created here; this class has no constructor that takes a handle.
        super(Lhptokenizer_());
    }

};
/// \endcond
