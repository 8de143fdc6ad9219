package com.cynelix.emobile.utilities;

/**
 * Each value is the constant name with underscores turned into spaces. TREATMENT_NOTE and
 * TREATMENT_NOTES both exist, as do ROS and ROS_NOTES, so those values differ only by a suffix.
 */
public enum ScribeConstants$OV_COMMAND {
        CHIEF_COMPLAINTS("CHIEF COMPLAINTS"),
        HPI("HPI"),
        MEDICAL_HISTORY("MEDICAL HISTORY"),
        ALLERGIES("ALLERGIES"),
        SURGICAL_HISTORY("SURGICAL HISTORY"),
        HOSPITALIZATION("HOSPITALIZATION"),
        FAMILY_HISTORY("FAMILY HISTORY"),
        SOCIAL_HISTORY("SOCIAL HISTORY"),
        ROS("ROS"),
        ROS_NOTES("ROS NOTES"),
        VITALS("VITALS"),
        EXAMINATION("EXAMINATION"),
        ASSESSMENTS("ASSESSMENTS"),
        ASSESSMENT_NOTES("ASSESSMENT NOTES"),
        PROCEDURE("PROCEDURE"),
        PREVENTIVE_MEDICINE("PREVENTIVE MEDICINE"),
        TREATMENT_NOTE("TREATMENT NOTE"),
        TREATMENT_NOTES("TREATMENT NOTES"),
        TREATMENT_PLAN("TREATMENT PLAN"),
        CLINICAL_NOTES("CLINICAL NOTES"),
        DIAGNOSTIC_STUDIES("DIAGNOSTIC STUDIES"),
        IMAGING_STUDIES("IMAGING STUDIES");

        public String value;

        // Parameterized constructor
        ScribeConstants$OV_COMMAND(String str) {
            value = str;
        }
        public String getValue() {
            return value;
        }
    }
