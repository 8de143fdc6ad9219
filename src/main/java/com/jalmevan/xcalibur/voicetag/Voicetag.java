/*
 * Native voicetag object that learns pronunciations from an audio stream and exposes its tuning
 * settings as getters and setters. It can be created from a TrellisTree, an Fsm and a Feature, or
 * from a recognizer and a context grammar, or it can be adopted by handle. Every method apart from
 * the constructors is native, so the Java class holds no state of its own beyond the handle kept
 * by the superclass.
 */
package com.jalmevan.xcalibur.voicetag;

import com.jalmevan.xcalibur.decoder.TrellisTree;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.fsm.Fsm;

public class Voicetag extends com.talmezo.recognition.IVoicetag
{

	public Voicetag(long handle)
	{
		super(handle);
	}

	public Voicetag(TrellisTree acoustic, Fsm lextree, Feature dimensions)
	{
		super(Voicetag_(acoustic, lextree, dimensions));
	}

	/**
	 * This factory is overloaded with the recognizer-based one below, and Java picks between the
	 * two by the static types of the arguments.
	 */
	public static native long Voicetag_(com.jalmevan.xcalibur.decoder.TrellisTree acoustic,
											com.jalmevan.xcalibur.fsm.Fsm Lextree,
											com.jalmevan.xcalibur.feature.Feature dimensions);
	
	public Voicetag(com.talmezo.recognition.IRecognizer recognizer, com.talmezo.recognition.IRecognizerContextGrammar lextree)
	{
		// This call goes to the two-argument Voicetag_, whose handle the superclass then keeps.
		super(Voicetag_(recognizer, lextree));
	}

	public static native long Voicetag_(com.talmezo.recognition.IRecognizer recognizer,
											com.talmezo.recognition.IRecognizerContextGrammar lextree);

	public native void learnPron(com.talmezo.audio.IAudioStream s);

	public native String[] getPron();

	public native int getVerbosity();

	public native void setVerbosity(int verbosity);

	public native float getQuality();

	public native int getNBestN();

	public native void setNBestN(int n);

	public native float getPhonemeLengthPenalty();

	public native void setPhonemeLengthPenalty(float lengthPenalty);

	public native int getUttPronTopN();

	public native void setUttPronTopN(int n);

	public native int getTopN();

	public native void setTopN(int n);

	public native float getLabelBeamFactor();

	public native void setLabelBeamFactor(float beamFactor);

	public native void setLabelGrammarPostfix(String postfix);

	public native void setLabelGrammarPrefix(String prefix);

	public native void addNoneSpeechInstances(String[] instances);
}
