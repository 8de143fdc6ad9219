package com.jalmevan.xcalibur.tools;

import com.jalmevan.xcalibur.xml.Attributes;
import com.jalmevan.xcalibur.xml.Document;
import com.jalmevan.xcalibur.xml.Node;

/**
 * Combination of two rejection models.
 */
public class RejectionModelCombo extends RejectionModel {

    public RejectionModelCombo(long objectHandle) {
        super(objectHandle);
    }

    /**
     * The native side combines rm1 and rm2 using weight1. It returns the handle of the new
     * combined model.
     */
    public static native long RejectionModelCombo_(RejectionModel rm1, RejectionModel rm2, float weight1);

    public RejectionModelCombo(RejectionModel rm1, RejectionModel rm2, float weight1) {
        super(RejectionModelCombo_(rm1, rm2, weight1));
    }

    public native void setOperation(String operation);


    /**
     * Helps to created Rejection Model Combo from XML file.
     */
    public static class Descriptor extends RejectionModel.Descriptor {

        public Descriptor(String name, Attributes atts, Node parent, Document doc) {
            super(name, atts, parent, doc);
        }

        /**
         * Creates new Rejection Model Combo with given attributes.
         *
         * @param rm1 The first rejection model.
         * @param rm2 The second rejection model.
         * @return Rejection Model Combo.
         */
        public Object buildObject(RejectionModel rm1, RejectionModel rm2, boolean register) {
            // weight1 falls back to 0.5 when the attribute is absent.
            float weight1 = getFloatAttribute("weight1", 0.5f);

            RejectionModelCombo obj = new RejectionModelCombo(rm1, rm2, weight1);
            // The operation is set right after construction and before registration. Without the
            // attribute it is "LIN".
            obj.setOperation(getAttribute("operation", "LIN"));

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
            return RejectionModelCombo.class;
        }

    }
}
