/*
 * Builds a native voice-activity stream detector around a wake-word detector, optionally paired
 * with a separate voice-activity detector, and configures it from XML. Construction goes through
 * static native factories, which return a handle for the superclass. The Descriptor then fetches
 * the object's segmenter, pushes five integer timing attributes into it and optionally registers
 * the result.
 */
package com.jalmevan.xcalibur.recognition;

import com.jalmevan.xcalibur.audio.VoiceActivityDetectorStreamFramework;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

public class VoiceActivityDetectorWakeWord extends VoiceActivityDetectorStreamFramework {
    /**
     * Wraps an existing native object given by its handle, so no new native object is created.
     */
    public VoiceActivityDetectorWakeWord(long handle) {
        super(handle);
    }
    public VoiceActivityDetectorWakeWord(IWakeWordDetector detector) {
        super(VoiceActivityDetectorWakeWord_(detector));
    }
    public native static long VoiceActivityDetectorWakeWord_(IWakeWordDetector detector);
    public VoiceActivityDetectorWakeWord(IWakeWordDetector detector, IVoiceActivityDetector vad) {
        super(VoiceActivityDetectorWakeWord_(detector, vad));
    }
    public native static long VoiceActivityDetectorWakeWord_(IWakeWordDetector detector, IVoiceActivityDetector vad);
    public native static VoiceActivityDetectorWakeWord loadObject(ObjectInputStream inputStream);
    public native void saveObject(ObjectOutputStream outputStream);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public static final long serialVersionUID = 1L;
        public Descriptor(String nodeName, Attributes attributes, Node node,
                          Document document) {
            super(nodeName, attributes, node, document);
        }
        public Object buildObject(IWakeWordDetector detector,
                IVoiceActivityDetector vad, Properties properties,
                boolean register) {
            VoiceActivityDetectorWakeWord vadWakeWord = new VoiceActivityDetectorWakeWord(
                    detector, vad);
            if (properties != null) {
                vadWakeWord.setProperties(properties);
            }
            AudioStreamSegmenterWakeWord segmenter = 
                    (AudioStreamSegmenterWakeWord)vadWakeWord.getSegmenter();
            // The segmenter is cast to AudioStreamSegmenterWakeWord, so a segmenter of any other
            // type throws ClassCastException here. These timings are set after the properties,
            // which makes the XML attribute values the last ones written to the segmenter.
            segmenter.setDecodeMs(getIntAttribute("decodeMs"));
            segmenter.setAttackMs(getIntAttribute("attackMs"));
            segmenter.setWakeDurationMs(getIntAttribute("wakeDurationMs"));
            segmenter.setWarmupWakeWordDetectorMs(getIntAttribute("warmupWakeWordDetectorMs"));
            // The XML attribute is named discardAudioMs while the setter is setDiscardMs, so
            // documents must use discardAudioMs.
            segmenter.setDiscardMs(getIntAttribute("discardAudioMs"));      
            // The object is registered only when register is set. It is returned either way.
            if (register) {
                setObject(vadWakeWord);
            }
            return vadWakeWord;
        }
        public Class<?> getType() {
            return VoiceActivityDetectorWakeWord.class;
        }
    }
}
