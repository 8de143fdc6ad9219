/*
 * Callback that reports which H2HPatientEnrollment the user has chosen.
 */
package app.h2h;

import com.cynelix.emobile.pojo.h2h.H2HPatientEnrollment;

public interface H2HEnrollmentListener {
    void onEnrollmentSelected(final H2HPatientEnrollment enrollment);
}
