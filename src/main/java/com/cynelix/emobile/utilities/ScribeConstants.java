/*
 * Groups the spoken note headings of scribe dictation as enum constants. OV_COMMAND and OB_COMMAND
 * pair each constant with its heading text, each followed by a SEC_ enum that lists the same
 * headings in the same order. OTHER_COMMAND holds the non-heading commands.
 */
package com.cynelix.emobile.utilities;

public final class ScribeConstants {

    /**
     * The value is the heading text itself, which matches the constant's name with spaces for
     * underscores, e.g. ASSESSMENT_NOTES gives "ASSESSMENT NOTES". TREATMENT_NOTE and
     * TREATMENT_NOTES are separate headings with different texts.
     */
    public enum OV_COMMAND {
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
        OV_COMMAND(String str) {
            value = str;
        }
        public String getValue() {
            return value;
        }
    }

    /**
     * Same members in the same order as OV_COMMAND, so a command and its section share an ordinal:
     * VITALS and SEC_VITALS are both 10. Adding a heading to one enum but not at the same place in
     * the other breaks that match.
     */
    public enum OV_SECTION {
        SEC_CHIEF_COMPLAINTS,
        SEC_HPI,
        SEC_MEDICAL_HISTORY,
        SEC_ALLERGIES,
        SEC_SURGICAL_HISTORY,
        SEC_HOSPITALIZATION,
        SEC_FAMILY_HISTORY,
        SEC_SOCIAL_HISTORY,
        SEC_ROS,
        SEC_ROS_NOTES,
        SEC_VITALS,
        SEC_EXAMINATION,
        SEC_ASSESSMENTS,
        SEC_ASSESSMENT_NOTES,
        SEC_PROCEDURE,
        SEC_PREVENTIVE_MEDICINE,
        SEC_TREATMENT_NOTE,
        SEC_TREATMENT_NOTES,
        SEC_TREATMENT_PLAN,
        SEC_CLINICAL_NOTES,
        SEC_DIAGNOSTIC_STUDIES,
        SEC_IMAGING_STUDIES
    }

    public enum OB_COMMAND {
        /**
         * The value keeps the hyphen, "PRE-OP", so it cannot be rebuilt from name() by swapping
         * underscores for spaces.
         */
        PRE_OP_DIAGNOSIS("PRE-OP DIAGNOSIS"),
        POST_OP_DIAGNOSIS("POST-OP DIAGNOSIS"),
        SPECIMENS("SPECIMENS"),
        INDICATIONS("INDICATIONS"),
        FINDINGS("FINDINGS"),
        OPERATION("OPERATION"),
        DETAILS_OF_PROCEDURE("DETAILS OF PROCEDURE"),
        COMPLICATIONS("COMPLICATIONS"),
        ANESTHESIA("ANESTHESIA");

        public String value;

        // Parameterized constructor
        OB_COMMAND(String str) {
            value = str;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Matches OB_COMMAND member for member, SEC_PRE_OP_DIAGNOSIS being 0 and SEC_ANESTHESIA 8,
     * like their commands.
     */
    public enum OB_SECTION {
        SEC_PRE_OP_DIAGNOSIS,
        SEC_POST_OP_DIAGNOSIS,
        SEC_SPECIMENS,
        SEC_INDICATIONS,
        SEC_FINDINGS,
        SEC_OPERATION,
        SEC_DETAILS_OF_PROCEDURE,
        SEC_COMPLICATIONS,
        SEC_ANESTHESIA
    }

    public enum OTHER_COMMAND
    {
        /**
         * For these SPEAK_ constants the value equals the constant's name.
         */
        SPEAK_SCRIBE_IT("SPEAK_SCRIBE_IT"),
        SPEAK_SHOW_LIST("SPEAK_SHOW_LIST"),
        SPEAK_SHOW_LIST_2("SPEAK_SHOW_LIST_2"),
        SPEAK_SHOW_CPT_LIST("SPEAK_SHOW_CPT_LIST"),
        SPEAK_LAST_TEXT("SPEAK_LAST_TEXT"),
        SPEAK_SHOW_PROBLEM_LIST("SPEAK_SHOW_PROBLEM_LIST"),
        SPEAK_SHOW_PREVIOUS_DIAGNOSIS("SPEAK_SHOW_PREVIOUS_DIAGNOSIS"),

        /**
         * From here the values are spaced phrases. SO_LIST has no SPEAK_ counterpart, and
         * SPEAK_SHOW_LIST_2 has no plain one.
         */
        SCRIBE_IT("SCRIBE IT"),
        SHOW_LIST("SHOW LIST"),
        SO_LIST("SO LIST"),
        SHOW_CPT_LIST("SHOW CPT LIST"),
        LAST_TEXT("LAST TEXT"),
        SHOW_PROBLEM_LIST("SHOW PROBLEM LIST"),
        SHOW_PREVIOUS_DIAGNOSIS("SHOW PREVIOUS DIAGNOSIS");

        public String value;

        // Parameterized constructor
        OTHER_COMMAND(String str) {
            value = str;
        }

        public String getValue() {
            return value;
        }
    }
}
