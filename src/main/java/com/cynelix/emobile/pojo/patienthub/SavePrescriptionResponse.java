/*
 * Carries a status, a message and a map of string results from a prescription save. The message
 * and status getters pass their fields through AppUtils.defaultIfEmpty with an empty-string
 * default. getResponse returns the map itself, which may be null.
 */
package com.cynelix.emobile.pojo.patienthub;

import app.util.AppUtils;

import java.util.Map;

public class SavePrescriptionResponse {
      public String message;
      public Map<String, String> response;
      public String status;

      public String getMessage() {
            return AppUtils.defaultIfEmpty(this.message, "");
      }

      public Map<String, String> getResponse() {
            return this.response;
      }

      public String getStatus() {
            return AppUtils.defaultIfEmpty(this.status, "");
      }
}
