/*
 * Pairs a status string with the PatientHub returned as the response, and only stores and returns
 * the two values.
 */
package com.cynelix.emobile.pojo.patienthub;

public class PatientHubResponse {

      public PatientHub response;
      public String status;

      public PatientHub getResponse() {
            return this.response;
      }

      public String getStatus() {
            return this.status;
      }

      public void setResponse(PatientHub response) {
            this.response = response;
      }

      public void setStatus(String status) {
            this.status = status;
      }
}
