/*
 * Variant of the feature-based detector whose native object is created from a sample rate instead
 * of a Feature, or read from an ObjectInputStream. Its Descriptor extends the parent Descriptor
 * and adds two buildObject overloads without a Feature, which read the same attributes plus
 * sampleRate. The parent's overloads that take a Feature are inherited unchanged and build a
 * VoiceActivityDetectorFeat, not this class.
 */
package com.jalmevan.xcalibur.audio;

public class VoiceActivityDetectorFeatVoice extends com.jalmevan.xcalibur.audio.VoiceActivityDetectorFeat {
	public VoiceActivityDetectorFeatVoice(long _xcPtr) { super(_xcPtr); }
	/**
	 * The handle comes from this class's own static factory and is passed up through
	 * VoiceActivityDetectorFeat's long constructor, so the parent's native factory is never
	 * called.
	 */
	public VoiceActivityDetectorFeatVoice(int speechIncT, int silenceIncT, int speechTimeout, float silenceTimeout, int sampleRate) { super(VoiceActivityDetectorFeatVoice_(speechIncT, silenceIncT, speechTimeout, silenceTimeout, sampleRate)); }
	public VoiceActivityDetectorFeatVoice(com.jalmevan.xcalibur.base.ObjectInputStream input) { super(VoiceActivityDetectorFeatVoice_(input)); }
	public static native long VoiceActivityDetectorFeatVoice_(int speechIncT, int silenceIncT, int speechTimeout, float silenceTimeout, int sampleRate);
	public static native long VoiceActivityDetectorFeatVoice_(com.jalmevan.xcalibur.base.ObjectInputStream input);
	/**
	 * Redeclared native so that the progression is handled by this class's own native code.
	 */
	@Override
	public native void setSensitivityProgression(float[] samples, float[] sensitivity);

	public static class Descriptor extends com.jalmevan.xcalibur.audio.VoiceActivityDetectorFeat.Descriptor {
		public Descriptor(String _name, com.jalmevan.xcalibur.xml.Attributes _attributes, com.jalmevan.xcalibur.xml.Node _parent, com.jalmevan.xcalibur.xml.Document _document) { super(_name, _attributes, _parent, _document); }
		public Object buildObject(com.jalmevan.xcalibur.util.Properties defaultProperties, boolean register) throws Throwable {
			float sensitivity = getFloatAttribute("sensitivity", 0.5f);
			int speechIncT = getIntAttribute("attackT", 1);
			int silenceIncT = getIntAttribute("delayT", 1);
			int speechTimeout = getIntAttribute("timeout", 600);
			float silenceTimeout = getFloatAttribute("chunkT", 200);
			// sampleRate, 16000 by default, takes the place of the Feature that the parent
			// Descriptor passes to its constructor.
			int sampleRate = getIntAttribute("sampleRate", 16000);
			float[] samples = getFloatArrayAttribute("progSensitivityX");
			float[] sensitivities = getFloatArrayAttribute("progSensitivityY");

			// speechIncT, silenceIncT, speechTimeout and silenceTimeout come from attackT, delayT,
			// timeout and chunkT, as in the parent Descriptor.
			VoiceActivityDetectorFeatVoice vad = new VoiceActivityDetectorFeatVoice(speechIncT, silenceIncT, speechTimeout, silenceTimeout, sampleRate);
			vad.setSensitivity(sensitivity);
			vad.setProperties(defaultProperties);
			// Both progression arrays must be present for the progression to be set.
			if ((samples != null) && (sensitivities != null)) vad.setSensitivityProgression(samples, sensitivities);

			// The object is stored only when register is set, and this happens before the child
			// nodes are built.
			if (register) setObject(vad);
			buildNodes(vad, register);
			return vad;
		}
		/**
		 * Same as the overload above, minus setProperties.
		 */
		public Object buildObject(boolean register) throws Throwable {
			float sensitivity = getFloatAttribute("sensitivity", 0.5f);
			int speechIncT = getIntAttribute("attackT", 1);
			int silenceIncT = getIntAttribute("delayT", 1);
			int speechTimeout = getIntAttribute("timeout", 600);
			float silenceTimeout = getFloatAttribute("chunkT", 200);
			int sampleRate = getIntAttribute("sampleRate", 16000);
			float[] samples = getFloatArrayAttribute("progSensitivityX");
			float[] sensitivities = getFloatArrayAttribute("progSensitivityY");

			VoiceActivityDetectorFeatVoice vad = new VoiceActivityDetectorFeatVoice(speechIncT, silenceIncT, speechTimeout, silenceTimeout, sampleRate);
			vad.setSensitivity(sensitivity);
			if ((samples != null) && (sensitivities != null)) vad.setSensitivityProgression(samples, sensitivities);

			if (register) setObject(vad);
			buildNodes(vad, register);
			return vad;
		}
		@Override
		public Class getType() { return VoiceActivityDetectorFeatVoice.class; }
	}
}
