package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.inducer.InducerTree;
import com.jalmevan.xcalibur.inducer.InstMap;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Rejection Model that uses Anti-models on state level for each word.
 */

public class RejectionModelAntiState extends RejectionModel {

    /**
     * Wraps a native handle that already exists; no new native model is built.
     */
    public RejectionModelAntiState(long objectHandle) {
        super(objectHandle);
    }

    /**
     * The native factory builds the model from the inducer tree and returns its handle. Arguments
     * are positional, so their order must match the constructor below.
     */
    public static native long RejectionModelAntiState_(InducerTree tree, String silence, String ignoreModels,
            String skipAttrib, float[] rejectionLevelRange, float scaleForAvContrast, float scaleForPhoneEvidence);

    public RejectionModelAntiState(InducerTree tree, String silence, String ignoreModels,
            String skipAttrib, float[] rejectionLevelRange, float scaleForAvContrast, float scaleForPhoneEvidence) {
        super(RejectionModelAntiState_(tree, silence, ignoreModels, skipAttrib, rejectionLevelRange, scaleForAvContrast, scaleForPhoneEvidence));
    }

    /**
     * This overload restores a saved model from the stream. References are resolved through the
     * given InstMap.
     */
    public static native long RejectionModelAntiState_(ObjectInputStream is, InstMap instMap);

    public RejectionModelAntiState(ObjectInputStream is, InstMap instMap) {
        super(RejectionModelAntiState_(is, instMap));
    }


    /**
     * Helps to create Rejection Model Anti State from XML file.
     */
    public static class Descriptor extends RejectionModel.Descriptor {

        public Descriptor(String name, Attributes atts, Node parent, Document doc) {
            super(name, atts, parent, doc);
        }

        /**
         * Creates new Rejection Model Anti State with given attributes.
         *
         * @param tree The inducer tree.
         * @return Rejection Model Anti State.
         */
        public Object buildObject(InducerTree tree, boolean register) {

            String silence = getAttribute("silence", true);
            String ignoreModels = getAttribute("ignoreModels", false);
            String skipAttrib = getAttribute("skipAttrib", false);
            // rejectionLevelRange has no default here. Whatever getFloatArrayAttribute yields for
            // a missing attribute goes straight to the native side.
            float[] rejectionLevelRange = getFloatArrayAttribute("rejectionLevelRange");
            // Both scale factors fall back to 0 when the attribute is absent.
            float scaleForAvContrast = getFloatAttribute("scaleForAvContrast", 0f);
            float scaleForPhoneEvidence = getFloatAttribute("scaleForPhoneEvidence", 0f);

            RejectionModelAntiState obj = new RejectionModelAntiState(tree, silence, ignoreModels, skipAttrib, rejectionLevelRange, scaleForAvContrast, scaleForPhoneEvidence);

            // setObject is called only when register is true. The model is returned either way.
            if (register) {
                setObject(obj);
            }
            return obj;
        }

        /**
         * Creates new Rejection Model Anti State with given attributes from file.
         *
         * @param instMap The Instance Map.
         * @return Rejection Model Anti State.
         */
        public Object buildObject(InstMap instMap, boolean register) throws Throwable {
            String href = getAttribute("href", true);
            // The href is logged before the file is opened, so the log shows which file was being
            // read.
            Log.getInfo().writeln("<" + RejectionModelAntiState.class.getSimpleName() + " href=\"" + href + "\"/>");

            ObjectInputStream is = new ObjectInputStream(new FileInputStream(href2fileName(href)));
            RejectionModelAntiState obj;
            try {
                obj = new RejectionModelAntiState(is, instMap);
            } finally {
                is.close();
            }

            if (register) {
                setObject(obj);
            }
            // buildNodes runs after setObject, so it receives a model that is already registered.
            // The tree-based overload never calls buildNodes.
            buildNodes(obj, register);
            return obj;
        }

        /**
         * @return The type.
         */
        @Override
        public Class getType() {
            return RejectionModelAntiState.class;
        }

    }
}
