/*
 * Pairs a status string with the HubProgressNote returned as the response. It only stores and
 * returns these two values.
 */
package com.cynelix.emobile.pojo.patienthub;

public class HubVellaLinResponse {

      public HubProgressNote response;
      public String status;

      public HubProgressNote getResponse() {
            return this.response;
      }

      public String getStatus() {
            return this.status;
      }

      public void setResponse(HubProgressNote response) {
            this.response = response;
      }

      public void setStatus(String status) {
            this.status = status;
      }
}
