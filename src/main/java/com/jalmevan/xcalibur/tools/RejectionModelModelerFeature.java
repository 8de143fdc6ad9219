/*
 * Java handle for a native rejection model that works from a modeler feature, a SIMD feature and a
 * named speech model. Each constructor gets a native handle from a static native factory and
 * passes it to RejectionModel: one builds from the three inputs, another reads a saved model from
 * an object stream with an instance map, and a third wraps a handle that already exists. The
 * nested Descriptor reads the "speechModel" attribute from XML, builds the model, applies an
 * optional user profile, then registers it only when asked.
 */
package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.feature.Feature;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.modeler.ModelerFeature;
import com.jalmevan.xcalibur.recognition.DbUserProfile;
import com.jalmevan.xcalibur.util.Properties;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

public class RejectionModelModelerFeature extends RejectionModel {

    /**
     * Wraps a native object that already exists; no new native model is created here.
     */
    public RejectionModelModelerFeature(long objectHandle) {
        super(objectHandle);
    }

    public static native long RejectionModelModelerFeature_(ModelerFeature mf, Feature simdFeature, String speechModel);

    public RejectionModelModelerFeature(ModelerFeature mf, Feature simdFeature, String speechModel) {
        super(RejectionModelModelerFeature_(mf, simdFeature, speechModel));
    }

    public static native long RejectionModelModelerFeature_(ObjectInputStream is, AbstractInstMap instMap);

    public RejectionModelModelerFeature(ObjectInputStream is, AbstractInstMap instMap) {
        super(RejectionModelModelerFeature_(is, instMap));
    }

    /**
     * Accepts any Properties; the descriptor passes it a DbUserProfile.
     */
    public native void setProfile(Properties p);

    /**
     * Helps to create Rejection Model Modeler Feature from XML file.
     */
    public static class Descriptor extends RejectionModel.Descriptor {

        public static final long serialVersionUID = 1L;

        public Descriptor(String name, Attributes atts, Node parent, Document doc) {
            super(name, atts, parent, doc);
        }

        /**
         * Creates new Rejection Model Modeler Feature with given attributes.
         *
         * @return Rejection Model Modeler Feature.
         */
        public Object buildObject(ModelerFeature mf, Feature simdFeature, DbUserProfile profile, boolean register) {
            // The attribute text is passed unchanged to the native factory, which uses it to pick
            // the speech model.
            String speechModel = getAttribute("speechModel");

            RejectionModelModelerFeature obj = new RejectionModelModelerFeature(mf, simdFeature, speechModel);
            // The profile is optional; when it is null, setProfile is never called and the model
            // keeps its native state.
            if (profile != null) {
                obj.setProfile(profile);
            }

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
        public Class<?> getType() {
            return RejectionModelModelerFeature.class;
        }
    }

}
