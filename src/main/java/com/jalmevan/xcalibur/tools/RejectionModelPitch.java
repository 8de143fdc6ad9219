/*
 * Java handle for a native rejection model built on a pitch feature. Construction goes through
 * static native factories, either from a Feature or from an object stream with an instance map,
 * and the resulting handle is passed to RejectionModel. The nested Descriptor first checks that
 * the feature has exactly three dimensions. It then creates the model and calls three native
 * setters with values read from XML attributes. All of this happens before the object is
 * registered or returned, so callers only get a fully configured model.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Rejection Model based on a pitch feature.
 */

public class RejectionModelPitch extends RejectionModel {

    public RejectionModelPitch(long objectHandle) {
        super(objectHandle);
    }

    public static native long RejectionModelPitch_(Feature feature);

    public RejectionModelPitch(Feature feature) {
        super(RejectionModelPitch_(feature));
    }

    public static native long RejectionModelPitch_(ObjectInputStream is, AbstractInstMap instMap);

    public RejectionModelPitch(ObjectInputStream is, AbstractInstMap instMap) {
        super(RejectionModelPitch_(is, instMap));
    }

    public native void setCrossCorrThreshold(float crossCorrThreshold);

    public native void setSmoothingFrameN(int smoothingFrameN);

    public native void setFillerMargin(int minPreWordFrameN, int minPostWordFrameN);


    /**
     * Helps to create Rejection Model Pitch from XML file.
     */
    public static class Descriptor extends RejectionModel.Descriptor {

        public Descriptor(String name, Attributes atts, Node parent, Document doc) {
            super(name, atts, parent, doc);
        }

        /**
         * Creates new Rejection Model Pitch with given attributes.
         *
         * @param feature The feature.
         * @return Rejection Model Pitch.
         */
        public Object buildObject(Feature feature, boolean register) throws Exception {
            // Checked before any native object is made; for example, a 2-dim feature throws here
            // and nothing is built.
            if(feature.getDimN() != 3){
                throw new Exception("RejectionModelPitch needs 3 dim feature (pitch+crossCorr+log10power)");
            }
            RejectionModelPitch obj = new RejectionModelPitch(feature);
            // These attribute getters take no default, so each of the four values must come from
            // the XML element.
            obj.setCrossCorrThreshold(getFloatAttribute("crossCorrThreshold"));
            obj.setSmoothingFrameN(getIntAttribute("smoothingFrameN"));
            // Both margins are counted in frames and go in a fixed order: the pre-word minimum
            // first, the post-word minimum second.
            obj.setFillerMargin(getIntAttribute("minPreWordFrameN"), getIntAttribute("minPostWordFrameN"));

            // setObject is called only when register is true; the model is returned either way.
            if (register) {
                setObject(obj);
            }
            return obj;
        }

        /**
         * @return The type.
         */
        @Override
        public Class getType() {
            return RejectionModelPitch.class;
        }

    }
}
