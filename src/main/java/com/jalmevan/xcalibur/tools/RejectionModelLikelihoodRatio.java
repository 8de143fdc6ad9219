package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.inducer.InducerTree;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Rejection Model that uses background models for each word.
 */

public class RejectionModelLikelihoodRatio extends RejectionModel {

    public RejectionModelLikelihoodRatio(long objectHandle) {
        super(objectHandle);
    }

    /**
     * The native factory builds the model from the inducer tree, skipping the models named in
     * ignoreModels. It returns the new handle.
     */
    public static native long RejectionModelLikelihoodRatio_(InducerTree tree, String ignoreModels, float[] rejectionLevelRange);

    public RejectionModelLikelihoodRatio(InducerTree tree, String ignoreModels, float[] rejectionLevelRange) {
        super(RejectionModelLikelihoodRatio_(tree, ignoreModels, rejectionLevelRange));
    }

    /**
     * This overload restores a saved model from the stream. Unlike the anti-state model, it takes
     * an AbstractInstMap.
     */
    public static native long RejectionModelLikelihoodRatio_(ObjectInputStream is, AbstractInstMap instMap);

    public RejectionModelLikelihoodRatio(ObjectInputStream is, AbstractInstMap instMap) {
        super(RejectionModelLikelihoodRatio_(is, instMap));
    }


    /**
     * Helps to create Rejection Model Likelihood Ratio from XML file.
     */
    public static class Descriptor extends RejectionModel.Descriptor {

        public Descriptor(String name, Attributes atts, Node parent, Document doc) {
            super(name, atts, parent, doc);
        }

        /**
         * Creates new Rejection Model Likelihood Ratio with given attributes.
         *
         * @param tree The inducer tree.
         * @return Rejection Model Likelihood Ratio.
         */
        public Object buildObject(InducerTree tree, boolean register) {
            String ignoreModels = getAttribute("ignoreModels", false);
            // rejectionLevelRange has no default. A missing attribute passes whatever
            // getFloatArrayAttribute returns to the native constructor.
            float[] rejectionLevelRange = getFloatArrayAttribute("rejectionLevelRange");

            RejectionModelLikelihoodRatio obj = new RejectionModelLikelihoodRatio(tree, ignoreModels, rejectionLevelRange);

            // The model is registered only when register is true. It is returned either way.
            if (register) {
                setObject(obj);
            }

            return obj;
        }

        /**
         * Creates new Rejection Model Likelihood Ratio with given attributes from file.
         *
         * @param instMap The Instance Map.
         * @return Rejection Model Likelihood Ratio.
         */
        public Object buildObject(AbstractInstMap instMap, boolean register) throws Throwable {
            String href = getAttribute("href", true);
            // The href is logged before the file is opened, so the log names the file being read.
            Log.getInfo().writeln("<" + RejectionModelLikelihoodRatio.class.getSimpleName() + " href=\"" + href + "\"/>");

            ObjectInputStream is = new ObjectInputStream(new FileInputStream(href2fileName(href)));
            RejectionModelLikelihoodRatio obj;
            try {
                obj = new RejectionModelLikelihoodRatio(is, instMap);
            } finally {
                is.close();
            }

            if (register) {
                setObject(obj);
            }
            // buildNodes runs after registration. The tree-based overload never calls it.
            buildNodes(obj, register);
            return obj;
        }

        /**
         * @return The type.
         */
        @Override
        public Class getType() {
            return RejectionModelLikelihoodRatio.class;
        }

    }
}
