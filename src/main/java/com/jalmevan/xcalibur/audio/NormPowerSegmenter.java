/*
 * Native voice activity detector configured by four numbers, with an XML Descriptor that reads
 * them as attributes. Each attribute falls back to a default when absent, and the built object can
 * be registered before its child nodes are built.
 */
package com.jalmevan.xcalibur.audio;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;
import com.talmezo.audio.IVoiceActivityDetector;

public class NormPowerSegmenter extends IVoiceActivityDetector {

	public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
		@Override
		public Class getType() {
			return NormPowerSegmenter.class;
		}

		public Descriptor(String tag, Attributes attrs, Node parent, Document doc) {
			super(tag, attrs, parent, doc);
		}

		public Object buildObject(boolean register) throws Throwable {
			// Example: an element with only thresh="0.5" builds NormPowerSegmenter(0.5f, 14, 4,
			// 2). The constructor takes padR before padL.
			float thresh = getFloatAttribute("thresh", 0.33f);
			int releaseN = getIntAttribute("releaseN", 14);
			int padR = getIntAttribute("padR", 4);
			int padL = getIntAttribute("padL", 2);
			NormPowerSegmenter obj = new NormPowerSegmenter(thresh, releaseN, padR, padL);
			// When register is set, the object is registered before buildNodes runs.
			if (register)
				setObject(obj);
			buildNodes(obj, register);
			return obj;
		}
	}

	public static native long NormPowerSegmenter_(float thresh, int releaseN, int padR, int padL);

	public NormPowerSegmenter(long nativeObj) {
		super(nativeObj);
	}

	public NormPowerSegmenter(float thresh, int releaseN, int padR, int padL) {
		// The order thresh, releaseN, padR, padL is passed unchanged to the native factory.
		super(NormPowerSegmenter_(thresh, releaseN, padR, padL));
	}
}
