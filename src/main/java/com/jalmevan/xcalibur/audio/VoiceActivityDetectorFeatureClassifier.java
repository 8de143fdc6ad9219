/*
 * Voice activity detector built on VoiceActivityDetectorStreamFramework from a feature, a feature
 * modeler, a resource name and optionally another detector, with native save and load. Its
 * Descriptor creates one from the speechModel attribute and the given objects. It then casts the
 * detector's segmenter to AudioStreamSegmenterFeatureClassifier and configures it from attributes
 * read without defaults.
 */
package com.jalmevan.xcalibur.audio;

public class VoiceActivityDetectorFeatureClassifier extends com.jalmevan.xcalibur.audio.VoiceActivityDetectorStreamFramework {
	public VoiceActivityDetectorFeatureClassifier(long _xcPtr) { super(_xcPtr); }
	public VoiceActivityDetectorFeatureClassifier(com.jalmevan.xcalibur.feature.Feature feature, com.jalmevan.xcalibur.modeler.ModelerFeature modeler, String resourceName) { super(VoiceActivityDetectorFeatureClassifier_(feature, modeler, resourceName)); }
	public static native long VoiceActivityDetectorFeatureClassifier_(com.jalmevan.xcalibur.feature.Feature feature, com.jalmevan.xcalibur.modeler.ModelerFeature modeler, String resourceName);
	public VoiceActivityDetectorFeatureClassifier(com.jalmevan.xcalibur.feature.Feature feature, com.jalmevan.xcalibur.modeler.ModelerFeature modeler, String resourceName, com.talmezo.audio.IVoiceActivityDetector vad) { super(VoiceActivityDetectorFeatureClassifier_(feature, modeler, resourceName, vad)); }
	public static native long VoiceActivityDetectorFeatureClassifier_(com.jalmevan.xcalibur.feature.Feature feature, com.jalmevan.xcalibur.modeler.ModelerFeature modeler, String resourceName, com.talmezo.audio.IVoiceActivityDetector vad);
	@Override
	public native void saveObject(com.jalmevan.xcalibur.base.ObjectOutputStream output);
	/**
	 * Static counterpart of saveObject that builds an instance from an ObjectInputStream.
	 */
	public static native VoiceActivityDetectorFeatureClassifier loadObject(com.jalmevan.xcalibur.base.ObjectInputStream input);


	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		public static final long serialVersionUID = 1L;
		public Descriptor(String _name, com.jalmevan.xcalibur.xml.Attributes _attributes, com.jalmevan.xcalibur.xml.Node _parent, com.jalmevan.xcalibur.xml.Document _document) { super(_name, _attributes, _parent, _document); }
		/**
		 * This buildObject declares no throws clause and never calls buildNodes, so no child nodes
		 * are built for this element.
		 */
		public Object buildObject(com.jalmevan.xcalibur.feature.Feature feature, com.jalmevan.xcalibur.modeler.ModelerFeature speechModel, com.talmezo.audio.IVoiceActivityDetector defaultVad, com.jalmevan.xcalibur.util.Properties defaultProperties, boolean register) {
			String speechResourceName = getAttribute("speechModel", true);

			VoiceActivityDetectorFeatureClassifier result = new VoiceActivityDetectorFeatureClassifier(feature, speechModel, speechResourceName, defaultVad);

			// Properties are applied only when supplied, and before the segmenter is fetched.
			if (defaultProperties != null) result.setProperties(defaultProperties);
			// The cast throws ClassCastException if getSegmenter returns any other segmenter type.
			AudioStreamSegmenterFeatureClassifier vad = (AudioStreamSegmenterFeatureClassifier)result.getSegmenter();

			vad.setPercentile(getFloatAttribute("percentile"));
			// Sensitivity is one minus percentileLikelihood, so 0.8 yields about 0.2 in float
			// arithmetic.
			vad.setSensitivity(1.f - getFloatAttribute("percentileLikelihood"));
			vad.setWindowFrameN(getIntAttribute("windowFrameN"));
			vad.setBatchSize(getIntAttribute("batchSize"));
			vad.setPaddingMs(getIntAttribute("paddingMs"));
			vad.setTimeout(getIntAttribute("timeoutMs"));

			// The object is stored only when register is set, and setObject runs after all the
			// segmenter settings.
			if (register) setObject(result);
			return result;
		}
		@Override
		public Class<?> getType() { return VoiceActivityDetectorFeatureClassifier.class; }
	} 
}
