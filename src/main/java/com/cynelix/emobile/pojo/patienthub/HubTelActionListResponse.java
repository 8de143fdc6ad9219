/*
 * Carries a status and a raw response string in which telephone actions are separated by '|'.
 * getTelActionArray splits that string once and caches the result in telActionArray.
 */
package com.cynelix.emobile.pojo.patienthub;

public class HubTelActionListResponse {
      public String response;
      public String status;
      public String[] telActionArray;

      public String getResponse() {
            return this.response;
      }

      public String getStatus() {
            return this.status;
      }

      /**
       * The split happens only on the first call with a non-empty response. For example, "A|B|"
       * gives ["A","B"], because String.split drops trailing empty parts. An empty response leaves
       * the result null, and a null response throws.
       */
      public String[] getTelActionArray() {
            if(this.telActionArray == null && this.response.length() > 0) {
                  // Split takes a regular expression, so the pipe must be escaped.
                  this.telActionArray = this.response.split("\\|");
            }

            return this.telActionArray;
      }

      /**
       * The cached array is not cleared here, so after the first split a new response does not
       * change what getTelActionArray returns.
       */
      public void setResponse(String response) {
            this.response = response;
      }

      public void setStatus(String status) {
            this.status = status;
      }
}
