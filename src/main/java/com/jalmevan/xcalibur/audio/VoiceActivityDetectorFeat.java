/*
 * Feature-based voice activity detector over a native handle, created from timing values and a
 * Feature or read back from an ObjectInputStream. Its Descriptor has two buildObject overloads
 * that read the same XML attributes, set sensitivity and an optional sensitivity progression,
 * register the detector when asked and then build child nodes. Only the overload with a Properties
 * argument also calls setProperties.
 */
package com.jalmevan.xcalibur.audio;

public class VoiceActivityDetectorFeat extends com.talmezo.audio.IVoiceActivityDetector {
	public VoiceActivityDetectorFeat(long _xcPtr) { super(_xcPtr); }
	public VoiceActivityDetectorFeat(int speechIncT, int silenceIncT, int speechTimeout, float silenceTimeout, com.jalmevan.xcalibur.feature.Feature speechFeat) { super(VoiceActivityDetectorFeat_(speechIncT, silenceIncT, speechTimeout, silenceTimeout, speechFeat)); }
	public VoiceActivityDetectorFeat(com.jalmevan.xcalibur.base.ObjectInputStream input) { super(VoiceActivityDetectorFeat_(input)); }
	public static native long VoiceActivityDetectorFeat_(int speechIncT, int silenceIncT, int speechTimeout, float silenceTimeout, com.jalmevan.xcalibur.feature.Feature speechFeat);
	public static native long VoiceActivityDetectorFeat_(com.jalmevan.xcalibur.base.ObjectInputStream input);
	/**
	 * Takes the X and Y arrays that the Descriptor reads from progSensitivityX and
	 * progSensitivityY.
	 */
	public native void setSensitivityProgression(float[] samples, float[] sensitivity);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String _name, com.jalmevan.xcalibur.xml.Attributes _attributes, com.jalmevan.xcalibur.xml.Node _parent, com.jalmevan.xcalibur.xml.Document _document) { super(_name, _attributes, _parent, _document); }
		public Object buildObject(com.jalmevan.xcalibur.feature.Feature knownFeat, com.jalmevan.xcalibur.util.Properties defaultProperties, boolean register) throws Throwable {
			float sensitivity = getFloatAttribute("sensitivity", 0.5f);
			// Attribute names differ from the constructor's parameter names: attackT feeds
			// speechIncT, delayT feeds silenceIncT, timeout feeds speechTimeout and chunkT feeds
			// silenceTimeout.
			int speechIncT = getIntAttribute("attackT", 1);
			int silenceIncT = getIntAttribute("delayT", 1);
			int speechTimeout = getIntAttribute("timeout", 600);
			// chunkT is read as a float with default 200, matching the float silenceTimeout
			// parameter, while the other timing values are ints.
			float silenceTimeout = getFloatAttribute("chunkT", 200);
			float[] samples = getFloatArrayAttribute("progSensitivityX");
			float[] sensitivities = getFloatArrayAttribute("progSensitivityY");

			// knownFeat is passed in as the speechFeat constructor argument.
			VoiceActivityDetectorFeat vad = new VoiceActivityDetectorFeat(speechIncT, silenceIncT, speechTimeout, silenceTimeout, knownFeat);
			vad.setSensitivity(sensitivity);
			vad.setProperties(defaultProperties);
			// The progression is applied only when both arrays are present; if either attribute is
			// missing, neither array is used.
			if ((samples != null) && (sensitivities != null)) vad.setSensitivityProgression(samples, sensitivities);

			// The object is stored through setObject only when register is set, and this happens
			// before the child nodes are built.
			if (register) setObject(vad);
			buildNodes(vad, register);
			return vad;
		}
		/**
		 * Same steps as the overload above, except that setProperties is never called.
		 */
		public Object buildObject(com.jalmevan.xcalibur.feature.Feature knownFeat, boolean register) throws Throwable {
			float sensitivity = getFloatAttribute("sensitivity", 0.5f);
			int speechIncT = getIntAttribute("attackT", 1);
			int silenceIncT = getIntAttribute("delayT", 1);
			int speechTimeout = getIntAttribute("timeout", 600);
			float silenceTimeout = getFloatAttribute("chunkT", 200);
			float[] samples = getFloatArrayAttribute("progSensitivityX");
			float[] sensitivities = getFloatArrayAttribute("progSensitivityY");

			VoiceActivityDetectorFeat vad = new VoiceActivityDetectorFeat(speechIncT, silenceIncT, speechTimeout, silenceTimeout, knownFeat);
			vad.setSensitivity(sensitivity);
			if ((samples != null) && (sensitivities != null)) vad.setSensitivityProgression(samples, sensitivities);

			if (register) setObject(vad);
			buildNodes(vad, register);
			return vad;
		}
		@Override
		public Class getType() { return VoiceActivityDetectorFeat.class; }
	}
}
