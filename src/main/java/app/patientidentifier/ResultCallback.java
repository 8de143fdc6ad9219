/*
 * Receives the outcome map of a patient identifier lookup.
 */
package app.patientidentifier;

import java.util.Map;

public interface ResultCallback {
    void onResult(Map<String, Object> result);
}
