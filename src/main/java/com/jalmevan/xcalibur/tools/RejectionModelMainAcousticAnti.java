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
 * Also computes Anti-models Rejection Measure using separate model for each word.
 */
public class RejectionModelMainAcousticAnti extends RejectionModel {

    public RejectionModelMainAcousticAnti(long objectHandle) {
        super(objectHandle);
    }

    /**
     * Nine positional arguments go to the native side. windowSize and avgPhoneLen are both int,
     * and the two arrays are both float[]. A swap within either pair still compiles, but the
     * native side would then read the values in the wrong roles.
     */
    public static native long RejectionModelMainAcousticAnti_(Modeler modeler, String mostFrequentModels, String antiModels, float powerThreshold,
                                                               int windowSize, int avgPhoneLen, float[] confidences, float[] rejectionLevelRange,
                                                               float antiScoreQuantil);

    public RejectionModelMainAcousticAnti(Modeler modeler, String mostFrequentModels, String antiModels, float powerThreshold,
                                          int windowSize, int avgPhoneLen, float[] confidences, float[] rejectionLevelRange,
                                          float antiScoreQuantil) {
        super(RejectionModelMainAcousticAnti_(modeler, mostFrequentModels, antiModels, powerThreshold, windowSize, avgPhoneLen,
                confidences, rejectionLevelRange, antiScoreQuantil));
    }

    /**
     * This overload restores a saved model from the stream. References are resolved through the
     * AbstractInstMap.
     */
    public static native long RejectionModelMainAcousticAnti_(ObjectInputStream is, AbstractInstMap instMap);

    public RejectionModelMainAcousticAnti(ObjectInputStream is, AbstractInstMap instMap) {
        super(RejectionModelMainAcousticAnti_(is, instMap));
    }


    /**
     * Helps to create Rejection Model Main Acoustic Anti from XML file.
     */
    public static class Descriptor extends RejectionModel.Descriptor {

        public Descriptor(String name, Attributes atts, Node parent, Document doc) {
            super(name, atts, parent, doc);
        }

        /**
         * Creates new Rejection Model Main Acoustic Anti with given attributes.
         *
         * @param modeler The Modeler.
         * @return Rejection Model Main Acoustic Anti.
         */
        public Object buildObject(Modeler modeler, boolean register) {
            String mostFrequentModels = getAttribute("mostFrequentModels", false);
            String antiModels = getAttribute("antiModels", false);
            // powerThreshold, windowSize, avgPhoneLen and antiScoreQuantil each fall back to 0
            // when their attribute is absent.
            float powerThreshold = getFloatAttribute("powerThreshold", 0F);
            int windowSize = getIntAttribute("windowSize", 0);
            int avgPhoneLen = getIntAttribute("avgPhoneLen", 0);
            // confidences and rejectionLevelRange have no default. A missing attribute passes
            // whatever getFloatArrayAttribute returns.
            float[] confidences = getFloatArrayAttribute("confidences");
            float[] rejectionLevelRange = getFloatArrayAttribute("rejectionLevelRange");
            float antiScoreQuantil = getFloatAttribute("antiScoreQuantil", 0F);

            RejectionModelMainAcousticAnti obj = new RejectionModelMainAcousticAnti(modeler, mostFrequentModels, antiModels,
                    powerThreshold, windowSize, avgPhoneLen, confidences, rejectionLevelRange, antiScoreQuantil);

            // setObject is called only when register is true. The model is returned either way.
            if (register) {
                setObject(obj);
            }
            return obj;
        }

        /**
         * Creates new Rejection Model Main Acoustic Anti with given attributes from file.
         *
         * @param instMap The Instance Map.
         * @return Rejection Model Main Acoustic Anti.
         */
        public Object buildObject(AbstractInstMap instMap, boolean register) throws Throwable {
            String href = getAttribute("href", true);
            // The href is logged before the file is opened, so the log names the file being read.
            Log.getInfo().writeln("<" + RejectionModelMainAcousticAnti.class.getSimpleName() + " href=\"" + href + "\"/>");

            ObjectInputStream is = new ObjectInputStream(new FileInputStream(href2fileName(href)));
            RejectionModelMainAcousticAnti obj;
            try {
                obj = new RejectionModelMainAcousticAnti(is, instMap);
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
            return RejectionModelMainAcousticAnti.class;
        }

    }
}
