/*
 * Exercises TempDetailsDao against the encounter-note store that DatabaseManager opens. Each test
 * saves a TempDetails row keyed by user id and encounter id. It then reads the row back through a
 * second TempDetails that carries only those two ids. Setup sets the app version to an MD5 hex
 * string and installs an empty AppUser before initializing the database. Teardown clears both, so
 * every test starts from the same shared state.
 */
package app.tempdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.AppState;
import app.database.DatabaseManager;
import app.database.TempRecordsHelper;
import app.util.AppUtils;

import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.database.TempDetails;
import com.cynelix.emobile.pojo.scribe.IMOAssestHelper;
import com.cynelix.emobile.utilities.GlobalConstants;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A scribe note kept for an encounter (TempDetailsDao) in the database shipped as
 * assets/databases/TempRecords.db, as LoginActivity opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class TempDetailsDaoTest {

    @Before
    public void openTheStore() {
        // Version and user are in place before DatabaseManager is initialized. Teardown resets
        // them to an empty version and no user, so nothing carries over into the next test.
        GlobalConstants.setAppVersion(AppUtils.md5Hex("access-key"));
        AppState.getInstance().setAppUser(new AppUser());
        DatabaseManager.initializeInstance(new TempRecordsHelper(RuntimeEnvironment.getApplication()));
    }

    @After
    public void forgetTheUser() {
        GlobalConstants.setAppVersion("");
        AppState.getInstance().setAppUser(null);
    }

    @Test
    public void aKeptNoteComesBackForItsEncounterAndIsDeletedOnAFreshStart() {
        TempDetails kept = new TempDetails();
        kept.setUserId(41);
        kept.setEnId(7);
        kept.setNote("HPI: cough for three days");
        TempDetailsDao dao = TempDetailsDao.getInstance();
        // The first save for user 41, encounter 7 has to create the row, so getRowCount later
        // reads 1 for those keys.
        dao.insertOrUpdateDetails(kept);

        TempDetails asked = new TempDetails();
        asked.setUserId(41);
        asked.setEnId(7);
        assertEquals("HPI: cough for three days", dao.getDetails(asked).getNote());
        assertEquals(1, dao.getRowCount(asked));

        // Clearing every row leaves nothing for user 41, encounter 7, so the count for the same
        // keys falls from 1 to 0.
        dao.deleteAllRows();
        assertEquals(0, dao.getRowCount(asked));
    }

    @Test
    public void helpersRemovedFromAKeptNoteDoNotComeBack() {
        TempDetails kept = new TempDetails();
        kept.setUserId(41);
        kept.setEnId(8);
        kept.setNote("A/P: asthma");
        IMOAssestHelper asthma = new IMOAssestHelper();
        asthma.setIcdOrcptCode("J45.909");
        kept.setHelper(Collections.singletonList(asthma));
        TempDetailsDao dao = TempDetailsDao.getInstance();
        dao.insertOrUpdateDetails(kept);
        // The user removes the only helper and the note is kept again.
        kept.setHelper(new ArrayList<>());
        // The second save for user 41, encounter 8 must replace the stored helper list (one code)
        // rather than add to it, because the list read back is empty.
        dao.insertOrUpdateDetails(kept);

        TempDetails asked = new TempDetails();
        asked.setUserId(41);
        asked.setEnId(8);
        assertTrue(dao.getDetails(asked).getHelper().isEmpty());
    }
}
