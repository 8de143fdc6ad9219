/*
 * Wraps a native rejection model behind a handle. It can be created empty, wrapped from a handle,
 * or restored from a stream together with an instance map. The frame, reset and hypothesis-scoring
 * calls all go straight to native code. The Descriptor always builds an empty model, and unlike
 * the builders' descriptors it reads no attributes and builds no child nodes.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.jalmevan.xcalibur.decoder.DecoderBase;
import com.jalmevan.xcalibur.decoder.ResultContainer;
import com.jalmevan.xcalibur.hmm.ScoreCache;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.itf.RefObject;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class RejectionModel extends RefObject {

    public RejectionModel() {
        super(RejectionModel_());
    }
    
    public static native long RejectionModel_();

    public RejectionModel(long hObject) {
        super(hObject);
    }

    public RejectionModel(ObjectInputStream in, AbstractInstMap instMap) {
        // Restoring needs the instance map as well as the stream.
        super(RejectionModel_(in, instMap));
    }
    public static native long RejectionModel_(ObjectInputStream in, AbstractInstMap instMap);

    public native void saveObject(ObjectOutputStream out);

    public native void reset(int objId);

    public native void nextFrame(ScoreCache scoreCache, int maxIndex);
    
    public native void nextFrame(ScoreCache scoreCache, int maxIndex, DecoderBase decoder);
    
    /**
     * Returns a float score for the hypotheses held in resultContainer.
     */
    public native float acceptHypo(ResultContainer resultContainer);

    public static class Descriptor extends com.jalmevan.xcalibur.xml.Descriptor {
        public Descriptor(String name, Attributes attributes, Node parent, Document doc) {
            super(name, attributes, parent, doc);
        }

        public Object buildObject(boolean register) {
            // Always a fresh default model; any serialized form is ignored here.
            final RejectionModel rm = new RejectionModel();
            if (register) {
                setObject(rm);
            }
            return rm;
        }

        public Class getType() {
            return RejectionModel.class;
        }
    }
    
}
