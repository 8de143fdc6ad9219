/*
 * Runs the main navigation screen. It shows a drawer list of feature rows and a custom action bar,
 * and swaps the content frame to the fragment for the chosen row. A tap, or the simulated tap for
 * the row passed in from the home screen, goes first through MenuItemClickListener, which ignores
 * a row whose key is absent from a non-empty badge count map. It then goes to handleItemSelection,
 * which may ask before discarding unsaved new-patient data, and then to selectItem, which resets
 * the action bar, replaces the fragment, calls updateActionBar and may start HomeIconCountTask.
 * That task fetches badge counts into the shared AppState and redraws the menu. activeIconId,
 * deActiveIconId, selectedPosition and needToFetchCount carry the screen state across these steps
 * and across instance-state save and restore, while sign out reports back through the TaskCallback
 * methods, which clear preferences and return to the home activity.
 */
package com.cynelix.emobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.charges.ChargeCaptureFragment;
import app.core.AppLogger;
import app.core.AppState;
import app.core.MenuAdapter;
import app.core.NamedValue;
import app.encounters.EncountersFragment;
import app.h2h.CallLogFragment;
import app.labs.LabsFragment;
import app.list.rows.RefillsFragment;
import app.messages.MessagesFragment;
import app.newpatient.NewPatientFragment;
import app.cylato.CylaToFragment;
import app.vellalin.ReviewPNFragment;
import app.settings.SettingsFragment;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.RequestExecutor;
import app.util.PreferenceUtilities;
import app.util.ServerConfig;
import app.util.TaskCallback;

import com.cynelix.emobile.module.schedule.ScheduleFragment;
import com.cynelix.emobile.pojo.authentication.HomeIconResponse;
import com.cynelix.emobile.pojo.authentication.HomeIcons;
import com.cynelix.emobile.utilities.HTTPRequestWrapper;
import com.cynelix.emobile.utilities.SessionTimeoutException;
import com.ixnotec.speechanywhere.VuiControllerEventListener;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * Hosts the left slide menu and the custom action bar, and shows the fragment for the selected menu item
 *
 */
public class SlideMenuLauncherActivity extends ParentFragmentActivity implements TaskCallback,View.OnClickListener,VuiControllerEventListener {
    /**
     * Drawer list of menu rows; onCreate fills it through adapter, and tapping a row goes to
     * MenuItemClickListener.
     */
    public ListView slideMenuList;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Menu adapter built over AppState, so a badge refresh only needs notifyDataSetChanged to show
     * new counts. It is nulled in onDestroy, which is why the count task checks it before use.
     */
    public MenuAdapter adapter;

    //Action bar variables
    public ImageButton rightButton;
    /**
     * These action bar views come from custom_actionbar; selectItem hides all of them before each
     * switch and updateActionBar then shows the ones the new screen uses.
     */
    public ImageView searchDivider;
    public TextView rightTextButton;
    public ImageView rightDivider;
    public TextView addButton;
    public ImageView leftDivider; 
    public LinearLayout rightTwoIconLayout;
    public LinearLayout rightIconChargeLayout;
    public LinearLayout deleteChargeLayout;
    /**
     * infoLayout is repositioned by updateActionBar through RelativeLayout rules on its layout
     * params, so it must sit inside a RelativeLayout.
     */
    public LinearLayout infoLayout,filterLayout;
    public TextView titleView;
    public ImageView launcherDivider;
    public Spinner launcherSpinner;

    /**
     * selectedPosition is the list index of the screen last committed by selectItem;
     * deActiveIconId is the active icon id of that screen, read by handleItemSelection before it
     * is overwritten.
     */
    public int selectedPosition, deActiveIconId;

    public static final String TAG2 = SlideMenuLauncherActivity.class.getSimpleName();
    
    /**
     * Drawer panel passed to every open, close and isDrawerOpen call on drawerLayout.
     */
    public LinearLayout leftDrawerLayout;

    /**
     * Set by onCreate just before the start-up click so that selectItem skips the PIN dialog reset
     * once; selectItem clears it right after.
     */
    public boolean firstLaunch = false;
    /**
     * True while the shown screen is one whose badge counts get refreshed; selectItem sets it per
     * screen, and the drawer-open paths and instance-state restore start HomeIconCountTask when it
     * is set.
     */
    public boolean needToFetchCount = false;
	/**
	 * Active icon id of the row being selected; a tap sets it before the screen changes, and a
	 * cancelled unsaved-data dialog restores it from deActiveIconId. onBackPressed and
	 * onCommandRecognized route by it.
	 */
	public int activeIconId;
	/**
	 * Row index to click on a fresh start, read from the intent extra; stays -1 when the extra is
	 * absent.
	 */
	public int selectedItem=-1;
    /**
     * Builds the menu, inflates and installs the custom action bar, then on a fresh start clicks
     * the preselected row. Any exception here is logged and setup stops at the failing step. On
     * recreation the fragment comes back from saved state and onRestoreInstanceState redraws the
     * action bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(TAG2, "onCreate call start.");
        setContentView(R.layout.slide_menu_launcher);
        try {
            //menu item to select initially, passed in from the home screen
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("selectedItemFromHome")) {
				selectedItem = bundle.getInt("selectedItemFromHome");
			} 
            drawerLayout = (DrawerLayout) findViewById(R.id.navigation_drawer);
            slideMenuList = (ListView) findViewById(R.id.left_slidemenu);
            leftDrawerLayout=(LinearLayout) findViewById(R.id.left_drawer);
            findViewById(R.id.homeItem).setOnClickListener(this);
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
            // Rows are added in display order and two are optional, so the position of every later
            // row shifts; selection code therefore keys on the active drawable id rather than the
            // position. The last argument matches the key that MenuItemClickListener looks up in
            // the count map.
            List<NamedValue> namedValues = new ArrayList<NamedValue>();
            namedValues.add(new NamedValue(getString(R.string.schedule), R.drawable.schedule_inactive,R.drawable.schedule_active,"Schedule"));
            namedValues.add(new NamedValue(getString(R.string.encounters),R.drawable.encounters_inactive,R.drawable.encounters_active,"Encounters"));
            namedValues.add(new NamedValue(getString(R.string.labs_im),R.drawable.labs_inactive,R.drawable.labs_active,"Labs"));
            namedValues.add(new NamedValue(getString(R.string.refills),R.drawable.refills_inactive,R.drawable.refills_active,"Refills"));
            namedValues.add(new NamedValue(getString(R.string.charges_capture),R.drawable.charges_inactive,R.drawable.charges_active,"Billing"));
            namedValues.add(new NamedValue(getString(R.string.messages),R.drawable.messages_inactive,R.drawable.messages_active,"Messages"));
            
            //Review progress notes needs EMR mobile build 3 or later
            String emrMobileBuild = PreferenceUtilities.getPrivateString(SlideMenuLauncherActivity.this, "emrMobileBuild", null);
            // Example: a stored "3" gives 3 and adds the row, "2" does not, and no stored value
            // gives 0. A non-numeric value makes parseInt throw, which lands in the catch below
            // and skips the rest of setup.
            int appBuild = emrMobileBuild != null ? Integer.parseInt(emrMobileBuild) : 0;
            if(emrMobileBuild != null && appBuild >= 3){
            		namedValues.add(new NamedValue(getString(R.string.review_pn),R.drawable.vellalin_inactive,R.drawable.vellalin_active,"reviewPN"));
            }
            // call logs item only when the home icons include H2H call logs
            HomeIconResponse storedHomeIconResponse = AppState.getInstance().getHomeIconResponse();
            // No response is stored before any home icon fetch, and then the call log row is left
            // out.
            HomeIcons homeIcons = storedHomeIconResponse != null ? storedHomeIconResponse.getResponse() : null;
            if (homeIcons != null &&
            		homeIcons.getH2hCallLogs() != null) {
                namedValues.add(new NamedValue(getString(R.string.call_logs), R.drawable.ic_call_log_inactive, R.drawable.ic_call_log_active, "h2hCallLogs"));
            }
            namedValues.add(new NamedValue(getString(R.string.patient_lookup),R.drawable.cylato_inactive,R.drawable.cylato_active,"Search"));
            namedValues.add(new NamedValue(getString(R.string.new_patient),R.drawable.newpatient_inactive,R.drawable.newpatient_active,"NewPatient"));
            namedValues.add(new NamedValue(getString(R.string.settings),R.drawable.settings_inactive,R.drawable.settings_active,"Settings"));
            namedValues.add(new NamedValue(getString(R.string.sign_out),R.drawable.logout_inactive,R.drawable.logout_active,"logout"));

            adapter = new MenuAdapter(this, AppState.getInstance(), namedValues);
            slideMenuList.setAdapter(adapter);
            slideMenuList.setOnItemClickListener(new MenuItemClickListener());

            // Custom action bar
            LayoutInflater inflator = getLayoutInflater();
            // Inflated with a null parent because setCustomView below attaches it to the action
            // bar.
            View actionBarView = inflator.inflate(R.layout.custom_actionbar, null);
            LinearLayout homeButton = (LinearLayout) actionBarView.findViewById(R.id.layoutHomeButton);
            rightTwoIconLayout = (LinearLayout) actionBarView.findViewById(R.id.rightTwoIconOnly);
            titleView = (TextView) actionBarView.findViewById(R.id.sherlockTitlemain);
            rightButton = (ImageButton) actionBarView.findViewById(R.id.rightBtn);
            searchDivider = (ImageView) actionBarView.findViewById(R.id.dividerSearch);
            // Every optional action bar control starts hidden; updateActionBar later shows the
            // ones the chosen screen needs.
            searchDivider.setVisibility(View.GONE);

            rightTextButton = (TextView) actionBarView.findViewById(R.id.rightBtnWithText);
            rightDivider = (ImageView) actionBarView.findViewById(R.id.divLeft122);
            rightDivider.setVisibility(View.GONE);

            addButton = (TextView) actionBarView.findViewById(R.id.rightBtnAdd);
            addButton.setVisibility(View.GONE);

            leftDivider = (ImageView) actionBarView.findViewById(R.id.divLeft11);
            leftDivider.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
            launcherSpinner = (Spinner) actionBarView.findViewById(R.id.launcherActionbarSpinner);
            launcherDivider = (ImageView) actionBarView.findViewById(R.id.launcherABdivider2);

            launcherSpinner.setVisibility(View.GONE);
            launcherDivider.setVisibility(View.GONE);

            rightIconChargeLayout = (LinearLayout) actionBarView.findViewById(R.id.rightIconForCharge);
            deleteChargeLayout = (LinearLayout) actionBarView.findViewById(R.id.deleteViewCharge);
            deleteChargeLayout.setVisibility(View.GONE);
            rightIconChargeLayout.setVisibility(View.GONE);
            
            //Filter and info layout
            filterLayout = (LinearLayout) actionBarView.findViewById(R.id.llFilterIconSchedule);
            filterLayout.setVisibility(View.GONE);
            infoLayout = (LinearLayout) actionBarView.findViewById(R.id.llInfoIcon);
            infoLayout.setVisibility(View.GONE);
            
            //Action bar home button toggle action
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
                        drawerLayout.closeDrawer(leftDrawerLayout);
                    } else {
                        drawerLayout.openDrawer(leftDrawerLayout);
                        if(needToFetchCount) {
                            new HomeIconCountTask().execute();
                        }
                    }
                }
            });

            // With the custom view in place, the default home icon and title are turned off, and
            // the Toolbar holding the custom view gets zero content insets so the view spans its
            // full width.
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayShowHomeEnabled(false);
                bar.setDisplayShowTitleEnabled(false);
                bar.setHomeButtonEnabled(true);
                bar.setDisplayShowCustomEnabled(true);
                bar.setCustomView(actionBarView);
                bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.app_color_blue)));
                Toolbar parent = (Toolbar) bar.getCustomView().getParent();
                parent.setContentInsetsAbsolute(0, 0);
            }

            drawerLayout.addDrawerListener(drawerToggle);
            // Only on a fresh start: after recreation the FragmentManager restores the shown
            // fragment, and clicking again would replace it.
            if (savedInstanceState == null ) {
            	firstLaunch = true;
            	performSelectedItemClick();
            }
            AppLogger.log(TAG2, "onCreate call End.");
        } catch (Exception ex) {
            // Logged to both AppLogger and Logcat; the activity stays open even when setup stopped
            // part way.
            AppLogger.logException(ex, TAG2, "Error occur in onCreate method.");
            Log.e(TAG2, "Error occur in onCreate method.", ex);
        }
    }

    /**
     * Handles a tap on a menu row. It ignores the tap when the row's key has no entry in a
     * non-empty badge count map; otherwise it highlights the row, records its icon as activeIconId
     * and hands over to handleItemSelection.
     */
    public class MenuItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			NamedValue namedValue = (NamedValue) parent.getAdapter().getItem(position);
			AppState appState = AppState.getInstance();
			Map<String,String[]>  countMap = null;
			// countMap stays null when no home icon response is stored, and isCountMissing then
			// lets every row through.
			if (appState.getHomeIconResponse() != null) {
				countMap =appState.getHomeIconResponse().getCountMap();
			}
			// Switches on the row's active drawable id. Each case returns without changing
			// anything when its key is missing; sign out has no case, so it is never blocked.
			switch (namedValue.getSize()) {
			case R.drawable.schedule_active:
				if (isCountMissing(countMap, "Schedule")) {
					return;
				}
				break;
				
			case R.drawable.encounters_active:
				if (isCountMissing(countMap, "Encounters")) {
					return;
				}
				break;
				
			case R.drawable.labs_active:
				if (isCountMissing(countMap, "Labs")) {
					return;
				}
				break;
				
			case R.drawable.refills_active:
				if (isCountMissing(countMap, "Refills")) {
					return;
				}
				break;
				
			case R.drawable.charges_active:
				if (isCountMissing(countMap, "Billing")) {
					return;
				}
				break;
				
			case R.drawable.messages_active:
				if (isCountMissing(countMap, "Messages")) {
					return;
				}
				break;
				
			case R.drawable.vellalin_active:
				if (isCountMissing(countMap, "reviewPN")) {
					return;
				}
				break;
				
			case R.drawable.ic_call_log_active:
				if (isCountMissing(countMap, "h2hCallLogs")) {
					return;
				}
				break;
				
			case R.drawable.cylato_active:
				if (isCountMissing(countMap, "Search")) {
					return;
				}
				break;
				
			case R.drawable.newpatient_active:
				if (isCountMissing(countMap, "NewPatient")) {
					return;
				}
				break;
				
			case R.drawable.settings_active:
				if (isCountMissing(countMap, "Settings")) {
					return;
				}
				break;
			}
			// The highlight and activeIconId change before handleItemSelection, so a cancelled
			// unsaved-data dialog has to restore both, which it does from selectedPosition and
			// deActiveIconId.
			adapter.setSelectedPosition(position);
			activeIconId = namedValue.getSize();
            handleItemSelection(position);
        }

    }

    /**
     * True only when the map holds entries and none for key. Example: with only "Schedule" and
     * "Labs" loaded, key "Messages" gives true and the tap is ignored; with a map that
     * AppUtils.isNullOrEmpty reports as null or empty, every key gives false.
     */
    public boolean isCountMissing(final Map<String, String[]> countMap,
			final String key) {
		return !AppUtils.isNullOrEmpty(countMap) && countMap.get(key) == null;
	}

    /**
     * Success callback of the sign-out started by logout; it leads to the same cleanup as
     * onError2.
     */
    @Override
    public void onResult(Object homeIcons) {
        navigateToHomeAfterLogout();
    }

    /**
     * Same open, close and refresh behaviour as the custom home button, for the platform home
     * item; the item is still passed to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(leftDrawerLayout)) {
                drawerLayout.closeDrawer(leftDrawerLayout);
            } else {
                drawerLayout.openDrawer(leftDrawerLayout);
                if(needToFetchCount) {
                    new HomeIconCountTask().execute();
                }
            }
        } 
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clicks the menu item passed in from the home screen
     */
    public final void performSelectedItemClick() {
        // Builds a row view through the adapter and feeds it to performItemClick, so the start-up
        // selection takes the same route as a real tap, count-map check included. selectedItem has
        // to be a valid row index for getView and getItemId.
        ListView list = slideMenuList;
        list.performItemClick(list.getAdapter().getView(selectedItem, null, null), selectedItem, slideMenuList.getAdapter().getItemId(selectedItem));
    }

    /**
     * This method updates the actionbar and shows new Fragment based on selections in the slide menu list
     * @param position is zero based index of Selected item
     */
    public final void selectItem(int position, int previousActiveIcon) {
        // The second argument is the active icon id of the screen being opened, since
        // handleItemSelection passes deActiveIconId right after copying activeIconId into it. The
        // fragment and action bar are chosen by that id; position is used only for the checked
        // row, the refresh check and selectedPosition.
        try {
            Log.i(TAG2, "selectItem at " + position);
            AppLogger.log(TAG2, "selectItem position :" + position);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            // Resets every action bar control first so updateActionBar only has to turn on what
            // the new screen uses.
            rightButton.setImageResource(android.R.color.transparent);
            rightTwoIconLayout.setVisibility(View.GONE);
            launcherSpinner.setVisibility(View.GONE);
            launcherDivider.setVisibility(View.GONE);
            rightIconChargeLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
            searchDivider.setVisibility(View.GONE);
            leftDivider.setVisibility(View.GONE);
            rightDivider.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);

            // Each case sets needToFetchCount for the new screen and replaces the content frame.
            // Sign out replaces nothing and calls logout, so the current fragment stays while the
            // result callback runs. An id with no case leaves the fragment as it was.
            switch (previousActiveIcon) {
                case R.drawable.charges_active:
                    needToFetchCount = true;
                    Fragment chargeCaptureFragment = new ChargeCaptureFragment();
                    fragTransaction.replace(R.id.content_frame, chargeCaptureFragment);
                    break;
                case R.drawable.encounters_active:
                    needToFetchCount = true;
                    Fragment encountersFragment = new EncountersFragment();
                    fragTransaction.replace(R.id.content_frame,encountersFragment);
                    break;
                case R.drawable.ic_call_log_active:
                	needToFetchCount = false;
                	Fragment callLogFragment = new CallLogFragment();
                	fragTransaction.replace(R.id.content_frame, callLogFragment);
                	break;
                case R.drawable.labs_active:
                    needToFetchCount = true;
                    Fragment labsFragment = new LabsFragment();
                    fragTransaction.replace(R.id.content_frame,labsFragment);
                    break;
                case R.drawable.logout_active:
                    needToFetchCount = false;
                    logout();
                    break;
                case R.drawable.messages_active:
                    needToFetchCount = true;
                    Fragment messageFragment = new MessagesFragment();
                    // The tags "message", "newPatient", "cylaTo" and "Settings" are looked
                    // up in onBackPressed, onCommandRecognized and onResume; renaming one breaks
                    // those lookups.
                    fragTransaction.replace(R.id.content_frame, messageFragment,"message");
                    break;
                case R.drawable.newpatient_active:
                    needToFetchCount = false;
                    Fragment newPatientFragment = new NewPatientFragment();
                    fragTransaction.replace(R.id.content_frame, newPatientFragment,"newPatient");
                    break;
                case R.drawable.cylato_active:
                    needToFetchCount = false;
                    Fragment cylaToFragment = new CylaToFragment();
                    fragTransaction.replace(R.id.content_frame, cylaToFragment,"cylaTo");
                    break;
                case R.drawable.vellalin_active:
                    needToFetchCount = true;
                    fragTransaction.replace(R.id.content_frame, new ReviewPNFragment());
                    break;
                case R.drawable.refills_active:
                    needToFetchCount = true;
                    Fragment refillsFragment = new RefillsFragment();
                    fragTransaction.replace(R.id.content_frame, refillsFragment);
                    break;
                case R.drawable.schedule_active:
                    needToFetchCount = false;
                    Fragment scheduleFragment = new ScheduleFragment();
                    fragTransaction.replace(R.id.content_frame, scheduleFragment,"ScheduleFragment");
                    break;
                case R.drawable.settings_active:
                    needToFetchCount = false;
                    Fragment settingsFragment = new SettingsFragment();
                    fragTransaction.replace(R.id.content_frame, settingsFragment,"Settings");
                    break;
            }
            
            // The action bar is updated before commit; commit schedules the replacement to run
            // later on the main thread.
            updateActionBar(previousActiveIcon);
            
            fragTransaction.commit();
            //Reset the PIN dialog flag when switching to patient lookup or new patient, except right after launch
            if(!firstLaunch){
                if(previousActiveIcon == R.drawable.cylato_active || previousActiveIcon == R.drawable.newpatient_active){
                    ((EmobileApplication)getApplication()).resetShowPinDialog();
                    // Posting makes onResume run on the main looper once the current selection
                    // work has returned, not inside it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onResume();
                        }
                    });

                }
            }else{
                firstLaunch = false;
            }
            // update selected item, then close the drawer
            slideMenuList.setItemChecked(position, true);
            drawerLayout.closeDrawer(leftDrawerLayout);
            // Screens with needToFetchCount start a badge refresh, which redraws the list itself
            // on success; other screens just redraw so the new highlight shows. Row index 9 never
            // starts the refresh.
            if(needToFetchCount && position != 9) {
                new HomeIconCountTask().execute();
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Recorded only after every step above succeeded; the unsaved-data cancel path and
            // onSaveInstanceState read it as the last committed row.
            selectedPosition = position;
        } catch (Exception ex) {
            // Any failure while switching shows a retry message and ends the activity.
            Log.e(TAG2, "Error occur in selectItem method.", ex);
            AppLogger.logException(ex, TAG2, "Error occur in selectItem method.");
            Toast.makeText(this, R.string.try_again_message, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    /**
     * Shows the title and controls for the screen with the given active icon id, on top of the
     * all-hidden state left by selectItem or by onCreate. onRestoreInstanceState also calls it
     * with the restored id; an id with no case changes nothing.
     */
    public final void updateActionBar(int previousActiveIcon){
    	switch (previousActiveIcon) {
        case R.drawable.charges_active:
            titleView.setText(R.string.rounding_list);
            rightTextButton.setVisibility(View.GONE);
    		rightIconChargeLayout.setVisibility(View.VISIBLE);
    		launcherSpinner.setVisibility(View.GONE);
    		launcherDivider.setVisibility(View.GONE);
            break;
        case R.drawable.encounters_active:
        	rightButton.setImageResource(R.drawable.search_white);
            rightButton.setVisibility(View.VISIBLE);
            searchDivider.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            titleView.setText(R.string.encounters);
            // The info icon is anchored to the start of the filter icon and its end alignment is
            // dropped. These rules stay on the same layout params, and a later addRule on START_OF
            // replaces the anchor, so going from Schedule to Messages moves the icon next to the
            // two-icon layout.
            RelativeLayout.LayoutParams encountersInfoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        	encountersInfoParams.addRule(RelativeLayout.START_OF, R.id.llFilterIconSchedule); // Adds the rule
        	encountersInfoParams.removeRule(RelativeLayout.ALIGN_PARENT_END); // Removes the rule

        	infoLayout.setLayoutParams(encountersInfoParams);
        	infoLayout.setVisibility(View.VISIBLE);
            break;
        case R.drawable.labs_active:
        	rightButton.setImageResource(R.drawable.search_white);
            rightButton.setVisibility(View.VISIBLE);
            searchDivider.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            titleView.setText(R.string.labs_imaging);
            RelativeLayout.LayoutParams labsInfoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        	labsInfoParams.addRule(RelativeLayout.START_OF, R.id.llFilterIconSchedule); // Adds the rule
        	labsInfoParams.removeRule(RelativeLayout.ALIGN_PARENT_END); // Removes the rule

        	infoLayout.setLayoutParams(labsInfoParams);
        	infoLayout.setVisibility(View.VISIBLE);
            break;
        case R.drawable.newpatient_active:
        	rightTwoIconLayout.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
            // New Patient shows the add button and its divider instead of the right-hand icons.
            addButton.setVisibility(View.VISIBLE);
            leftDivider.setVisibility(View.VISIBLE);
        	titleView.setText(R.string.new_patient);
        	break;
        case R.drawable.cylato_active:
        	titleView.setText(R.string.patient_lookup);
        	break;
        case R.drawable.vellalin_active:
        	rightButton.setImageResource(R.drawable.search_white);
            rightButton.setVisibility(View.VISIBLE);
            searchDivider.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            titleView.setText(R.string.review_progress_notes);
        	break;
        case R.drawable.settings_active:
            titleView.setText(R.string.settings);
            // Settings uses the text button with its divider and hides the image button.
            rightTextButton.setVisibility(View.VISIBLE);
            rightDivider.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        	break;
        case R.drawable.refills_active:
        	rightButton.setImageResource(R.drawable.search_white);
            rightButton.setVisibility(View.VISIBLE);
            searchDivider.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            titleView.setText(R.string.refills);
        	RelativeLayout.LayoutParams refillsInfoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        	refillsInfoParams.addRule(RelativeLayout.START_OF, R.id.llFilterIconSchedule); // Adds the rule
        	refillsInfoParams.removeRule(RelativeLayout.ALIGN_PARENT_END); // Removes the rule

        	infoLayout.setLayoutParams(refillsInfoParams);
        	infoLayout.setVisibility(View.VISIBLE);
        	break;
        case R.drawable.schedule_active:
        	rightButton.setImageResource(R.drawable.search_white);
            rightButton.setVisibility(View.VISIBLE);
            searchDivider.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            // Schedule is the only screen that shows the spinner, its divider and the filter icon.
            launcherSpinner.setVisibility(View.VISIBLE);
            launcherDivider.setVisibility(View.VISIBLE);
            titleView.setText(R.string.schedule);
            filterLayout.setVisibility(View.VISIBLE);
        	RelativeLayout.LayoutParams scheduleInfoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        	scheduleInfoParams.addRule(RelativeLayout.START_OF, R.id.llFilterIconSchedule); // Adds the rule
        	scheduleInfoParams.removeRule(RelativeLayout.ALIGN_PARENT_END); // Removes the rule
        	
        	infoLayout.setLayoutParams(scheduleInfoParams);
        	infoLayout.setVisibility(View.VISIBLE);
        	break;
        case R.drawable.messages_active:
        	titleView.setText(R.string.messages);
        	rightTwoIconLayout.setVisibility(View.VISIBLE);
        	RelativeLayout.LayoutParams messagesInfoParams = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
        	messagesInfoParams.addRule(RelativeLayout.START_OF, R.id.rightTwoIconOnly); // Adds the rule
        	messagesInfoParams.removeRule(RelativeLayout.ALIGN_PARENT_END); // Removes the rule
        	
        	infoLayout.setLayoutParams(messagesInfoParams);
        	infoLayout.setVisibility(View.VISIBLE);
        	break;
        case R.drawable.ic_call_log_active:
        	rightButton.setImageResource(R.drawable.search_white);
            rightButton.setVisibility(View.VISIBLE);
            searchDivider.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            titleView.setText(R.string.h2h_call_logs);
        	break;
    }
    }

    public final void navigateToHomeAfterLogout() {
        // Clears shared preferences, starts the home activity in a cleared task with the "finish"
        // extra, then closes this activity. Both sign-out callbacks land here.
        AppLogger.log(TAG2, "doneLogout call.");
        PreferenceUtilities.removeSharedPreferences(SlideMenuLauncherActivity.this);
        Intent homeIntent = new Intent(SlideMenuLauncherActivity.this, EmobileHomeActivity.class);
        homeIntent.putExtra("finish", true);
        AppUtils.startActivityClearTask(SlideMenuLauncherActivity.this, homeIntent);
        finish();
    }

    /**
     * Fetches the home icon badge counts
     * @return the {@link HomeIconResponse}, or null if its status is not success
     */
    public final HomeIconResponse fetchHomeIcons() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException {
        // Posts the getHomeIconsWithNumbers action with the session key, user name and device
        // token from ServerConfig and maps the JSON reply to HomeIconResponse. HomeIconCountTask
        // calls it from doInBackground, off the main thread, and any request exception passes to
        // that caller.
        HTTPRequestWrapper wrapper = new HTTPRequestWrapper(ServerConfig.getSessionKey(), HTTPRequestWrapper.RequestType.POST, HTTPRequestWrapper.ResponseType.JSON);
        wrapper.setHeader("uid", ServerConfig.getUserName());
        wrapper.setHeader("action", "getHomeIconsWithNumbers");
        wrapper.setHeader("access_token", ServerConfig.getDeviceToken());
        RequestExecutor client = RequestExecutor.getInstance();
        HomeIconResponse homeIconResponse = client.getResponse(HomeIconResponse.class, wrapper, this);
        // The literal is the receiver, so a null status counts as failure. Example: "SUCCESS" is
        // stored in AppState and returned, while "error" returns null and leaves the earlier
        // stored response in place.
        if ( "success".equalsIgnoreCase(homeIconResponse.getStatus())) {
            final AppState appState = AppState.getInstance();
            appState.setHomeIconResponse(homeIconResponse);
        } else {
            homeIconResponse = null;
        }
        return homeIconResponse;
    }

    /**
     * Signs the user out; the result comes back through the TaskCallback methods
     */
    public final void logout() {
        PreferenceUtilities.putPrivateString(this, "ecw_is_imo_selected", "false");
        // this is passed both as the context and as the TaskCallback; onResult and onError2 both
        // end by leaving for the home screen.
        AppUtils.logout(this, this);
    }

    //Restore the selected item and action bar state
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, which skipped the start-up click on recreation. Missing keys fall
        // back to 0 or false, and the key spellings must match onSaveInstanceState, including
        // "needTofetchCount".
        super.onRestoreInstanceState(savedInstanceState);
        AppLogger.log(TAG2, "onRestoreInstanceState is call.");
        if (savedInstanceState != null) {
            AppLogger.log(TAG2, "savedInstanceState is NOT NULL.");
            selectedPosition = (savedInstanceState.containsKey("selectedItem")) ? savedInstanceState.getInt("selectedItem") : 0;
            needToFetchCount = (savedInstanceState.containsKey("needTofetchCount") && savedInstanceState.getBoolean("needTofetchCount")) ? true : false;
            activeIconId = (savedInstanceState.containsKey("activeIconId")) ? savedInstanceState.getInt("activeIconId") : 0;
            deActiveIconId = (savedInstanceState.containsKey("deActiveIconId")) ? savedInstanceState.getInt("deActiveIconId") : 0;
            AppLogger.log(TAG2, "SelectedItem in onRestoreInstanceState " + selectedPosition);
			// onCreate inflated the action bar afresh with every control hidden, so the restored
			// screen's controls are turned on again here; the fragment itself comes back through
			// the FragmentManager.
			updateActionBar(activeIconId);
            adapter.setSelectedPosition(selectedPosition);
            if(needToFetchCount) {
                new HomeIconCountTask().execute();
            }
        }
    }

    //Save the selected item and action bar state
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the four fields that onRestoreInstanceState reads back under the same keys.
        super.onSaveInstanceState(savedInstanceState);
        AppLogger.log(TAG2, "onSaveInstanceState is call.");
        AppLogger.log(TAG2, "SelectedItem in onSaveInstanceState " + selectedPosition);
        savedInstanceState.putInt("selectedItem", selectedPosition);
        savedInstanceState.putInt("activeIconId", activeIconId);
        savedInstanceState.putBoolean("needTofetchCount", needToFetchCount);
        savedInstanceState.putInt("deActiveIconId", deActiveIconId);
    }

    @Override
    public void onDestroy() {
        // Drops the references to views and the adapter; a HomeIconCountTask still running then
        // finds adapter null and skips its redraw.
        AppLogger.log(TAG2, "onDestroy call.");
        drawerLayout = null;
        slideMenuList =null;
        drawerToggle =null;
        adapter = null;
        rightButton = null;
        titleView = null;
        rightTextButton = null;
        
        addButton = null;
        launcherDivider = null;
        launcherSpinner = null;
        rightTwoIconLayout= null;
        rightIconChargeLayout =null;
        deleteChargeLayout =null;
        
        leftDrawerLayout = null;
        
        searchDivider = null;
        leftDivider = null;
        rightDivider = null;
        filterLayout = null;
        infoLayout = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The drawer's home item acts like the back key, with the same selection-mode and
        // unsaved-data checks.
        switch (v.getId()) {
            case R.id.homeItem:
                onBackPressed();
                break;
        }
    }

    /**
     * The TaskCallback progress hooks are empty; only onResult and onError2 act.
     */
    @Override
    public void onProcessingFinished() {}

    @Override
    public void onProcessingFinished(View view) {}

    @Override
    public void onBackPressed() {
        // On Messages, if clearSelection returns true, selection mode is left and the back key
        // consumed. On New Patient with any non-empty form value, a dialog asks first, and its
        // confirm button calls the superclass directly so these checks do not run again. Otherwise
        // the default back behaviour runs. Fragments are found by the tags set in selectItem.
        if(activeIconId == R.drawable.messages_active) {
            MessagesFragment messagesFragment = (MessagesFragment)getSupportFragmentManager().findFragmentByTag("message");
            if(messagesFragment.clearSelection()) {
                messagesFragment.setSelectionMode(false);
                return;
            }
        } else if(activeIconId == R.drawable.newpatient_active) {
            NewPatientFragment newPatientFragment = (NewPatientFragment) getSupportFragmentManager().findFragmentByTag("newPatient");
            if(newPatientFragment != null && AppUtils.hasNonEmptyValue(newPatientFragment.buildFormData())) {
                DialogUtils.showUnsavedDataDialog(this, (DialogInterface.OnClickListener) (dialog, which) -> SlideMenuLauncherActivity.super.onBackPressed());
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Refreshes badge counts in the background. fetchHomeIcons stores a successful reply in
     * AppState, which the adapter reads, so onPostExecute only needs to redraw. A session timeout
     * is recorded in sessionExpired and handled on the main thread.
     */
    public class HomeIconCountTask extends AsyncTask<Void, Void,Boolean > {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible there.
         */
        public boolean sessionExpired = false;
        @Override
        protected Boolean doInBackground(final Void... params) {
            HomeIconResponse homeIconResponse;
            try {
                sessionExpired = false;
                homeIconResponse = fetchHomeIcons();
                // A null reply, meaning a status other than success, falls through to false
                // without flagging the session.
                if (homeIconResponse != null) {
                    return true;
                }
            } catch (SessionTimeoutException ste) {
                sessionExpired = true;
                AppLogger.log(TAG2, ste.getMessage());
                Log.i(TAG2, ste.getMessage(), ste);
            } catch (Exception ex) {
                sessionExpired = false;
                Log.e(TAG2, "Error occur in HomeIconCountTask$doInBackground method.", ex);
                AppLogger.logException(ex, TAG2, "Error occur in HomeIconCountTask$doInBackground method.");
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // On success it redraws the menu if the activity still holds its adapter; on failure
            // only a session timeout triggers handling, since other errors were already logged in
            // the background.
            super.onPostExecute(result);
            try {
                if (result && adapter != null) {
                    adapter.notifyDataSetChanged();
                } else if (sessionExpired) {
                    AppUtils.handleSessionTimeOut(SlideMenuLauncherActivity.this.getApplicationContext());
                }
            } catch (RuntimeException ex) {
                Log.e(TAG2, "Error occur in HomeIconCountTask$onPostExecute method. result is :" + result, ex);
                AppLogger.logException(ex, TAG2, "Error occur in HomeIconCountTask$onPostExecute method. result is :" + result);
            }
        }
    }

    @Override
    public void onProcessingStarted() {}

    @Override
    public void onProcessingStarted(View view) {}

    @Override
    public void onResume() {
        // Also reached through the post in selectItem after switching to Patient Lookup or New
        // Patient.
        super.onResume();
        try {
            SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("Settings");
            if(settingsFragment != null && settingsFragment.isVisible()) {
                if(settingsFragment.isH2HNavigating() || settingsFragment.isSoltevanNavigating()) {
                    // When Settings is showing and was navigating to H2H or soltevan, detach and
                    // attach rebuild its view on return.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.detach(settingsFragment);
                    fragmentTransaction.attach(settingsFragment);
                    fragmentTransaction.commit();
                }
            }
        } catch (RuntimeException ex) {
            Log.e(TAG2, "Error occur in onResume method.", ex);
            AppLogger.logException(ex, TAG2, "Error occur in onResume method.");
        }
    }

    @Override
    public void onError2(String message) {
        // A failed sign-out still clears local state and returns to the home screen, the same as
        // onResult.
        navigateToHomeAfterLogout();
    }

    @Override
    public void onCommandRecognized(String whichCommand, String heardText, String association, HashMap<String, String> table) {
        // Voice commands go only to Patient Lookup or New Patient, found by the tags set in
        // selectItem; on any other screen they are dropped.
        if(activeIconId == R.drawable.cylato_active) {
            Log.i(TAG2, "onCommandRecognized id = " + whichCommand + ", content = " + association + ", spokenPhrase = " + heardText);
            ((CylaToFragment) getSupportFragmentManager().findFragmentByTag("cylaTo")).commandRecognized(whichCommand, heardText, association, table);
        }
        else if(activeIconId == R.drawable.newpatient_active) {
            Log.i(TAG2, "onCommandRecognized id = " + whichCommand + ", content = " + association + ", spokenPhrase = " + heardText);
            ((NewPatientFragment) getSupportFragmentManager().findFragmentByTag("newPatient")).onCommandRecognized(whichCommand, heardText, association, table);
        }
    }

    public final void handleItemSelection(int position) {
        // At this point deActiveIconId still names the screen being left. If that is New Patient
        // with a non-empty form, the dialog decides: confirm switches as below, cancel puts
        // activeIconId and the row highlight back to the screen still shown. Otherwise the new id
        // is recorded and the screen switched at once. Example: leaving a half-filled New Patient
        // form for Labs shows the dialog, while leaving an empty one switches straight away.
        if(R.drawable.newpatient_active == deActiveIconId) {
            NewPatientFragment newPatientFragment = (NewPatientFragment) getSupportFragmentManager().findFragmentByTag("newPatient");
            if(newPatientFragment != null && AppUtils.hasNonEmptyValue(newPatientFragment.buildFormData())) {
                DialogUtils.showUnsavedDataDialogWithCancel(this,
                        (DialogInterface.OnClickListener) (dialog, which) -> {
                            deActiveIconId = activeIconId;
                            selectItem(position, deActiveIconId);
                        },
                        (dialog,which) -> {
                            activeIconId = deActiveIconId;
                            adapter.setSelectedPosition(selectedPosition);
                        }
                );
                return;
            }
        }
        deActiveIconId = activeIconId;
        selectItem(position,deActiveIconId);
    }

}
