/*
 * Voice activity detector over a native handle, sized by windowN; the nested Descriptor builds one
 * from XML attributes, defaulting windowN to 2000 and sensitivity to 0.5, then builds its child
 * nodes against it.
 */
package com.jalmevan.xcalibur.audio;

public class VoiceActivityDetectorBIC extends com.talmezo.audio.IVoiceActivityDetector {
	public VoiceActivityDetectorBIC(long _xcPtr) { super(_xcPtr); }
	public VoiceActivityDetectorBIC(int windowN) { super(VoiceActivityDetectorBIC_(windowN)); }
	public static native long VoiceActivityDetectorBIC_(int windowN);

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public Descriptor(String _name, com.jalmevan.xcalibur.xml.Attributes _attributes, com.jalmevan.xcalibur.xml.Node _parent, com.jalmevan.xcalibur.xml.Document _document) { super(_name, _attributes, _parent, _document); }
		public Object buildObject(boolean register) throws Throwable {
			int windowN = getIntAttribute("windowN", 2000);
			float sensitivity = getFloatAttribute("sensitivity", 0.5f);

			VoiceActivityDetectorBIC vad = new VoiceActivityDetectorBIC(windowN);
			// Sensitivity is not a constructor argument, so it is set once the native object
			// exists.
			vad.setSensitivity(sensitivity);

			// The object is registered with setObject only when register is set, and this happens
			// before the child nodes are built.
			if (register) setObject(vad);
			// Children are built only after the detector is configured, and they receive the same
			// register flag.
			buildNodes(vad, register);
			return vad;
		}
		@Override
		public Class getType() { return VoiceActivityDetectorBIC.class; }
	}
}
