package com.cynelix.emobile.utilities;

/**
 * Each value is heading text that differs from the constant name: spaces and hyphens replace
 * underscores, as in PRE-OP DIAGNOSIS.
 */
public enum ScribeConstants$OB_COMMAND {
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
        ScribeConstants$OB_COMMAND(String str) {
            value = str;
        }

        public String getValue() {
            return value;
        }
    }
