package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.base.FileInputStream;
import com.jalmevan.xcalibur.base.Log;
import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.inducer.AbstractInstMap;
import com.jalmevan.xcalibur.modeler.Modeler;
import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Rejection Model that uses Simple Likelihood Ratio measurement but
 * models a concrete decoding situation.
 */
public class RejectionModelMainAcoustic extends RejectionModel {

    public RejectionModelMainAcoustic(long objectHandle) {
        super(objectHandle);
    }

    /**
     * The arguments are positional and both arrays share the float[] type. Swapping confidences
     * and rejectionLevelRange would still compile but would reach the native side in the wrong
     * roles.
     */
    public static native long RejectionModelMainAcoustic_(Modeler modeler, String mostFrequentModels, float powerThreshold, float[] confidences, float[] rejectionLevelRange);

    public RejectionModelMainAcoustic(Modeler modeler, String mostFrequentModels, float powerThreshold, float[] confidences, float[] rejectionLevelRange) {
        super(RejectionModelMainAcoustic_(modeler, mostFrequentModels, powerThreshold, confidences, rejectionLevelRange));
    }

    /**
     * This overload restores a saved model from the stream. References are resolved through the
     * AbstractInstMap.
     */
    public static native long RejectionModelMainAcoustic_(ObjectInputStream is, AbstractInstMap instMap);

    public RejectionModelMainAcoustic(ObjectInputStream is, AbstractInstMap instMap) {
        super(RejectionModelMainAcoustic_(is, instMap));
    }


    /**
     * Helps to create Rejection Model Main Acoustic from XML file.
     */
    public static class Descriptor extends RejectionModel.Descriptor {

        public Descriptor(String name, Attributes atts, Node parent, Document doc) {
            super(name, atts, parent, doc);
        }

        /**
         * Creates new Rejection Model Main Acoustic with given attributes.
         *
         * @param modeler The Modeler.
         * @return Rejection Model Main Acoustic.
         */
        public Object buildObject(Modeler modeler, boolean register) {
            String mostFrequentModels = getAttribute("mostFrequentModels", false);
            // powerThreshold falls back to 0 when the attribute is absent.
            float powerThreshold = getFloatAttribute("powerThreshold", 0F);
            // Neither array has a default. A missing attribute passes whatever
            // getFloatArrayAttribute returns.
            float[] confidences = getFloatArrayAttribute("confidences");
            float[] rejectionLevelRange = getFloatArrayAttribute("rejectionLevelRange");

            RejectionModelMainAcoustic obj = new RejectionModelMainAcoustic(modeler, mostFrequentModels, powerThreshold,
                    confidences, rejectionLevelRange);

            // setObject is called only when register is true. The model is returned either way.
            if (register) {
                setObject(obj);
            }
            return obj;
        }

        /**
         * Creates new Rejection Model Main Acoustic with given attributes from file.
         *
         * @param instMap The Instance Map.
         * @return Rejection Model Main Acoustic.
         */
        public Object buildObject(AbstractInstMap instMap, boolean register) throws Throwable {
            String href = getAttribute("href", true);
            // The href is logged before the file is opened, so the log shows which file was being
            // read.
            Log.getInfo().writeln("<" + RejectionModelMainAcoustic.class.getSimpleName() + " href=\"" + href + "\"/>");

            ObjectInputStream is = new ObjectInputStream(new FileInputStream(href2fileName(href)));
            RejectionModelMainAcoustic obj;
            try {
                obj = new RejectionModelMainAcoustic(is, instMap);
            } finally {
                is.close();
            }

            if (register) {
                setObject(obj);
            }
            // buildNodes runs after setObject. The modeler-based overload never calls it.
            buildNodes(obj, register);
            return obj;
        }

        /**
         * @return The type.
         */
        @Override
        public Class getType() {
            return RejectionModelMainAcoustic.class;
        }

    }
}
