/*
 * Shows the patient hub encounters passed in by the list screen as a swipeable pager, starting at
 * the tapped position, with one indicator dot per page. onCreate reads the encounter list from the
 * nested "encounterBundle" extra and builds the action bar with reload and fax buttons. It also
 * binds the patient identifier header and wires the pager to an adapter that holds the same list.
 * onPageSelected keeps selectedEncounter, the fax button's visibility and the dots in step with
 * the visible page, and the fax and reload actions act on that page. Any exception in onCreate or
 * onClick shows a retry toast and closes the screen.
 */
package com.cynelix.emobile.module.patienthub.encounters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AppLogger;
import app.patient.hub.encounter.EncounterDetailFragment;
import app.patientidentifier.PatientIdentifierBinder;
import app.util.AppUtils;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.ParentFragmentActivity;
import com.cynelix.emobile.R;
import com.cynelix.emobile.module.patienthub.HubFaxActivity;
import com.cynelix.emobile.pojo.patienthub.HubEncounter;
import com.cynelix.emobile.pojo.patienthub.HubProgressNote;
import com.cynelix.emobile.pojo.patientidentifier.PatientIdentifierDetail;

import java.util.List;

public class PatientHubEncounterDetail extends ParentFragmentActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * Log tag used for both logcat and AppLogger in this activity.
     */
    public static final String TAG3 = PatientHubEncounterDetail.class.getSimpleName();
    public LinearLayout faxIconView;
    public List<HubEncounter> encounters;
    public LayoutInflater layoutInflater;
    public LinearLayout dotsContainer;
    public ViewPager viewPager;
    public EncounterPagerAdapter pagerAdapter;
    /**
     * Encounter on the visible page. It is set in onCreate when the start index is in range and
     * replaced on each onPageSelected, and its id goes into the fax request.
     */
    public HubEncounter selectedEncounter;
    public PatientIdentifierDetail patientIdentifier;

    /**
     * Finishes the activity and calls resetShowPinDialog on the application object, so every exit
     * from this screen goes through this one method.
     */
    public final void closeScreen() {
        finish();
        ((EmobileApplication) getApplication()).resetShowPinDialog();
    }

    /**
     * Reads the identifier from the same extras onCreate already checked and binds it into the
     * header view. It also looks up dotsContainer, so it must run before addIndicators and
     * selectIndicator, which use that container.
     */
    public final void initPatientIdentifier() {
        patientIdentifier = getIntent().getExtras().getParcelable("tag_patient_identifier");
        PatientIdentifierBinder.getInstance().bindView(findViewById(R.id.viewPtIdentifierHubEncDetail), patientIdentifier, false, null);
        dotsContainer = (LinearLayout) findViewById(R.id.pagerDotsContainer);
    }

    /**
     * Appends pagesCount indicator views to dotsContainer, inflated with attachToRoot true so each
     * lands as the next child. Child i therefore stands for page i, which selectIndicator relies
     * on. layoutInflater and dotsContainer must be set first, and zero pages adds nothing.
     */
    public final void addIndicators(int pagesCount) {
        for (int i = 0; i < pagesCount; i++) {
            layoutInflater.inflate(R.layout.indicator_view, dotsContainer, true);
        }
    }

    /**
     * Marks only the child at pos as selected and clears the rest. For example, with 3 dots and
     * pos 1, dots 0 and 2 are cleared. A pos outside the range leaves every dot unselected.
     */
    public final void selectIndicator(int pos) {
        for (int i = 0, length = dotsContainer.getChildCount(); i < length; i++) {
            View view = dotsContainer.getChildAt(i);

            if (i == pos) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.saveLayout:
                    //Reload
                    int currentPage = viewPager.getCurrentItem();
                    // The adapter caches the current page's fragment when the pager instantiates
                    // it, so reload acts on the instance on screen.
                    pagerAdapter.getFragments()[currentPage].reload();
                    break;
                // Back button: RESULT_OK tells the list screen, which started this one with
                // request code 5120, to close itself as well.
                case R.id.leftLayout:
                    setResult(Activity.RESULT_OK);
                    closeScreen();
                    break;
                case R.id.faxIconView:
                    Intent intent = new Intent(this, HubFaxActivity.class);
                    intent.putExtra("tag_patient_sex", getIntent().getStringExtra("tag_patient_sex"));
                    intent.putExtra("activity_title", getString(R.string.fax_progress_note_title));
                    // The progress note comes from the encounter on the visible page, while enc_id
                    // below comes from selectedEncounter; onPageSelected keeps the two on the same
                    // encounter. A null note makes getFaxprefix throw, which ends in the catch
                    // block.
                    HubProgressNote hubProgressNote = encounters.get(viewPager.getCurrentItem()).getHubProgressNote();

                    intent.putExtra("ms_faxprefix", AppUtils.trimSafe(hubProgressNote.getFaxprefix()));
                    intent.putExtra("enc_id", selectedEncounter != null ? selectedEncounter.getEncid() : "0");
                    intent.putExtra("tag_patient_dob", getIntent().getStringExtra("tag_patient_dob"));
                    if (hubProgressNote.isVellaLin())
                        intent.putExtra("portalfaxtype", "1");
                    else
                        intent.putExtra("portalfaxtype", "2");
                    intent.putExtra("tag_patient_identifier", patientIdentifier);
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            // A failure while handling any tap is written to both logs, and the screen closes
            // after a retry toast.
            Log.e(TAG3, "Error occur in onClick method.", e);
            AppLogger.logException(e, TAG3, "Error occur in onClick method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            closeScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.patient_hub_encounter_detail_view);
            layoutInflater = LayoutInflater.from(this);
            // The action bar layout is inflated without a parent and handed to
            // setCustomDetailActionBar only after its buttons are configured. This activity is the
            // click listener for both the reload and the fax button.
            View actionBar = layoutInflater.inflate(R.layout.custom_actionbar_charge_detail_save, null);

            ((TextView) actionBar.findViewById(R.id.sherlockTitle)).setText(R.string.encounters);
            LinearLayout saveLayout = (LinearLayout) actionBar.findViewById(R.id.saveLayout);
            saveLayout.setVisibility(View.VISIBLE);
            actionBar.findViewById(R.id.dividerLineLeft).setVisibility(View.VISIBLE);
            actionBar.findViewById(R.id.rightSaveIcon).setBackgroundResource(R.drawable.sync_white);
            saveLayout.setOnClickListener(this);
            //Portalfax
            faxIconView = (LinearLayout) actionBar.findViewById(R.id.faxIconView);
            faxIconView.setVisibility(View.VISIBLE);
            faxIconView.setClickable(true);
            faxIconView.setOnClickListener(this);

            AppUtils.setCustomDetailActionBar(actionBar, this);
            Bundle bundle = getIntent().getExtras();
            // Without extras there is no encounter list to show, so the screen closes at once.
            if (bundle == null) {
                Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
                closeScreen();
                return;
            }
            Bundle encBundle = bundle.getBundle("encounterBundle");
            if (encBundle != null && encBundle.containsKey("encounterList")) {
                encounters = encBundle.getParcelableArrayList("encounterList");
            }
            // getInt returns 0 when the key is absent. selectedEncounter is set only when the
            // index is inside the list; for example, index 2 needs at least 3 encounters.
            int selectedPosition = bundle.getInt("SelectedPosition");
            if (encounters != null && encounters.size() > selectedPosition) {
                AppLogger.log(TAG3, "encounterList is not null and size is :" + encounters.size());
                selectedEncounter = encounters.get(selectedPosition);
            }
            initPatientIdentifier();
            viewPager = (ViewPager) findViewById(R.id.encPager);
            // The adapter sizes its fragment cache from the list here. With no "encounterList"
            // extra the list is null, so this line throws and the catch block closes the screen.
            pagerAdapter = new EncounterPagerAdapter(getSupportFragmentManager(), encounters);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
            int startingPosition = bundle.getInt("SelectedPosition", 0);
            addIndicators(encounters.size());
            viewPager.setCurrentItem(startingPosition, true);
            // setCurrentItem reports no selection when the target is already the current page,
            // such as position 0 on a new pager. onPageSelected is therefore called directly so
            // the fax button, selectedEncounter and dots match the first page shown.
            if (!encounters.isEmpty()) {
                onPageSelected(viewPager.getCurrentItem());
            }
            selectIndicator(startingPosition);
        } catch (Exception e) {
            Log.e(TAG3, "Error occur in onCreate method.", e);
            AppLogger.logException(e, TAG3, "Error occur in onCreate method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            closeScreen();
        }
    }

    @Override
    public void onDestroy() {
        // Clears references to views, the adapter and the list before the superclass teardown;
        // patientIdentifier is left as it is.
        selectedEncounter = null;
        faxIconView = null;
        encounters = null;
        viewPager = null;
        pagerAdapter = null;
        dotsContainer = null;
        layoutInflater = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs on every page change and once from onCreate. It indexes encounters by pager
        // position, so the list must match the adapter's count.
        if (encounters.get(position).isShowFax())
            faxIconView.setVisibility(View.VISIBLE);
        else
            faxIconView.setVisibility(View.GONE);
        selectedEncounter = encounters.get(position);
        selectIndicator(position);
    }

    /**
     * Supplies one EncounterDetailFragment per encounter and keeps each one in an array indexed by
     * position, so onClick can reach the fragment on screen. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
     * lets only the current page's fragment reach the resumed state; the others stop at started.
     */
    public class EncounterPagerAdapter extends FragmentPagerAdapter {

        public List<HubEncounter> encounters;
        public EncounterDetailFragment[] fragments;

        public EncounterPagerAdapter(FragmentManager fm, List<HubEncounter> encounters) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.encounters = encounters;
            // The array length is fixed to the list size at construction, so the list must not
            // grow afterwards or later positions would fall outside the array.
            fragments = new EncounterDetailFragment[encounters.size()];
        }

        public EncounterDetailFragment[] getFragments() {
            return fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can return a fragment the FragmentManager already holds instead of
            // calling getItem, for example after a configuration change. So the context is set
            // again here, and the array entry is replaced with the instance actually attached.
            EncounterDetailFragment fragment = (EncounterDetailFragment) super.instantiateItem(container, position);
            fragment.setContext(PatientHubEncounterDetail.this);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return encounters.size();
        }

        @Override
        public Fragment getItem(int position) {
            EncounterDetailFragment fragment;
            // Creates a fragment only on the first request for a position and returns the cached
            // one afterwards. A null entry in the list becomes an empty HubEncounter, so the
            // fragment always gets an object, along with the page count and the pager itself.
            if (fragments[position] == null) {
                HubEncounter invoice = encounters.get(position);
                int pagesCount = encounters.size();
                fragment = EncounterDetailFragment.newInstance(position, invoice == null ? new HubEncounter() : invoice, pagesCount, viewPager);
                fragment.setContext(PatientHubEncounterDetail.this);
                fragments[position] = fragment;
            } else {
                fragment = fragments[position];
            }

            return fragment;
        }
    }
}
