/*
 * Checks that a PatientInfo holding an Address survives being written to a Parcel and read back
 * through CREATOR. It also checks that a cookie added through one PersistentCookieStore is
 * returned by a second store built over the same application. Both stores are created after
 * GlobalConstants has been set, so they work under the same value.
 */
package com.cynelix.emobile.pojo;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import app.clinical.format.RxDispenseHelper;
import app.util.AppUtils;
import app.util.PersistentCookieStore;

import com.cynelix.emobile.pojo.refills.erx2017.Address;
import com.cynelix.emobile.pojo.refills.erx2017.PatientInfo;
import com.cynelix.emobile.utilities.GlobalConstants;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data classes keep their fields through a Parcel and the cookie store. */
@RunWith(RobolectricTestRunner.class)
public class DataClassesTest {

    @Test
    public void addressTravelsInsideAParcel() {
        // This is the parcel that is written and read. The separate Parcel.obtain() given to the
        // PatientInfo constructor only serves to build the object before its fields are set by
        // hand.
        Parcel parcel = Parcel.obtain();
        Address address = RxDispenseHelper.getInstance().createAddress("4 Elm Street", "Apt 2", "Springfield", "IL", "62701");
        PatientInfo patient = new PatientInfo(Parcel.obtain());
        patient.address = address;
        patient.phone = "217-555-2001";
        patient.writeToParcel(parcel, 0);
        // The position must go back to 0 before reading, because after writeToParcel it sits at
        // the end of the written data.
        parcel.setDataPosition(0);
        PatientInfo back = PatientInfo.CREATOR.createFromParcel(parcel);

        assertEquals("Apt 2", back.getAddress().getAddressLine2());
        assertEquals("62701", back.getAddress().getZip());
        // No country was passed to createAddress, and it comes back as an empty string, not null.
        assertEquals("", back.getAddress().getCountry());
        assertEquals("217-555-2001", back.phone);
    }

    @Test
    public void cookiesOutliveTheStoreThatSavedThem() throws Exception {
        // The store encrypts with the key a login sets from the user's access key.
        GlobalConstants.setAppVersion(AppUtils.md5Hex("access-key").substring(0, 32));
        URI uri = new URI("http://127.0.0.1/mobile/AppServlet");
        HttpCookie cookie = new HttpCookie("JSESSIONID", "a1b2c3");
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/mobile");
        cookie.setMaxAge(3600);
        // This store is dropped at once, so only what it persisted can reach the store built on
        // the next line.
        new PersistentCookieStore(RuntimeEnvironment.getApplication(), true).add(uri, cookie);

        List<HttpCookie> restored = new PersistentCookieStore(RuntimeEnvironment.getApplication(), true).get(uri);
        assertEquals(1, restored.size());
        assertEquals("a1b2c3", restored.get(0).getValue());
        assertEquals("/mobile", restored.get(0).getPath());
    }
}
