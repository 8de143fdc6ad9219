/*
 * Keeps session-wide values in memory in one lazily created singleton, with most fields reachable
 * through several getter and setter names. Every alias of a field reads or writes that same field,
 * so a value set through one name is seen through all the others. Name arrays and positions are
 * derived on each call from the assignee and provider lists, matched against the user id from
 * ServerConfig. getInstance is synchronized, but the accessors are not. setMockEnabled also loads
 * mock data as a side effect.
 */
package app.core;

import android.app.Activity;

import app.util.AppUtils;
import app.util.MockScenarios;
import app.util.ServerConfig;

import com.cynelix.emobile.EmobileApplication;
import com.cynelix.emobile.h2h.H2HAudioVideoCallActivity;
import com.cynelix.emobile.pojo.authentication.AppUser;
import com.cynelix.emobile.pojo.authentication.HomeIconResponse;
import com.cynelix.emobile.pojo.authentication.PracticeSettings;
import com.cynelix.emobile.pojo.charges.ChargeICDCPT;
import com.cynelix.emobile.pojo.charges.Generictemplate;
import com.cynelix.emobile.pojo.charges.Patientpastvisit;
import com.cynelix.emobile.pojo.charges.ResponseScenario;
import com.cynelix.emobile.pojo.charges.filter.BillingFilter;
import com.cynelix.emobile.pojo.cylato.Patient;
import com.cynelix.emobile.pojo.datavalidation.ScreenValidation;
import com.cynelix.emobile.pojo.labs.AssignedTo;
import com.cynelix.emobile.pojo.patienthub.Appointment;
import com.cynelix.emobile.pojo.patienthub.CurrentMed;
import com.cynelix.emobile.pojo.reviewpn.ReviewPN;
import com.cynelix.emobile.pojo.settings.ProviderSettings;
import com.cynelix.emobile.utilities.TestConfigValue;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The process-wide state of a session: the user, the practice and provider settings, the screen
 * validation rules, the home icons, assignees, providers, patients and the values screens hand to
 * each other. Several names reach the same field; the screens use them all.
 */
public class AppState {

    private static final String TAG = "AppState";
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AppState instance;
    /**
     * Created when the class loads, separately from the instance, so getEventBus works before
     * getInstance has ever been called.
     */
    private static final Bus eventBus = new Bus();

    private AppUser appUser;
    private PracticeSettings practiceSettings;
    private ProviderSettings providerSettings;
    private ScreenValidation screenValidation;
    private HomeIconResponse homeIconResponse;
    private List<AssignedTo> assignedTos;
    private List<AssignedTo> providers;
    private Patient currentPatient;
    private List<Patient> recentPatients;
    private CurrentMed currentMed;
    private List<ReviewPN> reviewPNList;
    private Map<Date, List<Appointment>> appointmentsByDate;
    private List<String> hiddenModules;
    private List<String> disableAccessOptions;
    private Map sharedData;
    private AppUser pendingLogin;
    /**
     * icdCodes and cptCodes start as empty lists and have no setter. Callers always get the same
     * list object and change it in place.
     */
    private List<ChargeICDCPT> icdCodes = new ArrayList<>();
    private List<ChargeICDCPT> cptCodes = new ArrayList<>();
    private List<ChargeICDCPT> savedCodes;
    private List<ChargeICDCPT> pendingSections;
    private List<ResponseScenario> responseScenarios;
    private Generictemplate genericTemplate;
    private Patientpastvisit pastVisit;
    private BillingFilter billingFilter;
    private H2HAudioVideoCallActivity h2hCallActivity;
    private Activity registeredDevicesActivity;
    /**
     * Starts true; setSessionExpired(true) makes it false.
     */
    private boolean firstTimeSessionOut = true;
    private boolean pinEnabled;
    private boolean homeInitialized;
    private boolean mockEnabled;
    private TestConfigValue.TestConfigEnum testConfigEnum;

    public static synchronized AppState getInstance() {
        // Because the method is synchronized, two threads making the first call at the same time
        // still share one instance.
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public static AppState I() {
        return getInstance();
    }

    public static Bus getEventBus() {
        return eventBus;
    }

    // The logged-in user
    public AppUser getAppUser() {
        // All seven getters in this group return the same appUser, which is null until one of the
        // four setters below has run.
        return appUser;
    }

    public AppUser getUser() {
        return appUser;
    }

    public AppUser getCurrentUser() {
        return appUser;
    }

    public AppUser getLoginResponse() {
        return appUser;
    }

    public AppUser getDeviceSettings() {
        return appUser;
    }

    /** The user's facility is the default facility of a new order, encounter or appointment. */
    public AppUser getDefaultFacility() {
        return appUser;
    }

    public AppUser getFacilityInfo() {
        return appUser;
    }

    public void setAppUser(AppUser appUser) {
        // setAppUser, setUser, setAuthResponse and saveSession all write appUser, so the last call
        // wins.
        this.appUser = appUser;
    }

    public void setUser(AppUser user) {
        this.appUser = user;
    }

    public void setAuthResponse(AppUser user) {
        this.appUser = user;
    }

    public void saveSession(AppUser user) {
        this.appUser = user;
    }

    public void setPendingLogin(AppUser user) {
        this.pendingLogin = user;
    }

    // Practice settings
    public PracticeSettings getPracticeSettings() {
        // All seven names return the same object, which is null until setPracticeSettings has run.
        return practiceSettings;
    }

    public PracticeSettings getSettings() {
        return practiceSettings;
    }

    public PracticeSettings getConfig() {
        return practiceSettings;
    }

    public PracticeSettings getConfiguration() {
        return practiceSettings;
    }

    public PracticeSettings getAppSettings() {
        return practiceSettings;
    }

    public PracticeSettings getPreferences() {
        return practiceSettings;
    }

    public PracticeSettings getServerFeatures() {
        return practiceSettings;
    }

    public void setPracticeSettings(PracticeSettings practiceSettings) {
        this.practiceSettings = practiceSettings;
    }

    // Provider settings
    public ProviderSettings getProviderSettings() {
        return providerSettings;
    }

    public ProviderSettings getUserConfig() {
        return providerSettings;
    }

    public void setProviderSettings(ProviderSettings providerSettings) {
        this.providerSettings = providerSettings;
    }

    // Screen validation rules
    public ScreenValidation getValidationConfig() {
        // Eight getters read this field, and only setScreenValidationData writes it.
        return screenValidation;
    }

    public ScreenValidation getValidations() {
        return screenValidation;
    }

    public ScreenValidation getValidationRules() {
        return screenValidation;
    }

    public ScreenValidation getDataValidation() {
        return screenValidation;
    }

    public ScreenValidation getValidationData() {
        return screenValidation;
    }

    public ScreenValidation getValidation() {
        return screenValidation;
    }

    public ScreenValidation getValidationSettings() {
        return screenValidation;
    }

    public ScreenValidation getStateSettings() {
        return screenValidation;
    }

    public void setScreenValidationData(ScreenValidation screenValidation) {
        this.screenValidation = screenValidation;
    }

    // Home icons and their counts
    public HomeIconResponse getHomeIconResponse() {
        // The five getters and the two setters in this group all share homeIconResponse.
        return homeIconResponse;
    }

    public HomeIconResponse getHomeIcons() {
        return homeIconResponse;
    }

    public HomeIconResponse getCountData() {
        return homeIconResponse;
    }

    public HomeIconResponse getCountDetails() {
        return homeIconResponse;
    }

    public HomeIconResponse getPrivilegeInfo() {
        return homeIconResponse;
    }

    public void setHomeIconResponse(HomeIconResponse homeIconResponse) {
        this.homeIconResponse = homeIconResponse;
    }

    public void setHomeIcons(HomeIconResponse homeIconResponse) {
        this.homeIconResponse = homeIconResponse;
    }

    public void setHiddenModules(List<String> hiddenModules) {
        this.hiddenModules = hiddenModules;
    }

    public void setHomeInitialized(boolean homeInitialized) {
        this.homeInitialized = homeInitialized;
    }

    // Assignees (the "assigned to" list) and providers
    public List<AssignedTo> getAssignedToList() {
        // The list is stored and returned as the same reference, so a change made by a caller
        // shows up through every alias.
        return assignedTos;
    }

    public List<AssignedTo> getAssignedTos() {
        return assignedTos;
    }

    public List<AssignedTo> getAssignees() {
        return assignedTos;
    }

    public void setAssignedToList(List<AssignedTo> assignedTos) {
        this.assignedTos = assignedTos;
    }

    public void setAssignedTos(List<AssignedTo> assignedTos) {
        this.assignedTos = assignedTos;
    }

    public String[] getAssignedToNames() {
        // Uses the same namesOf logic as getProviderNames, but applied to the assignees.
        return namesOf(assignedTos);
    }

    public String[] getAssigneeNames() {
        return namesOf(assignedTos);
    }

    /** Assignees by their position in the list. */
    public Map<Integer, AssignedTo> getAssignedToMap() {
        // A new map is built on each call, keyed by list position. For example, [A, B] gives {0:
        // A, 1: B}, and a null list gives an empty map.
        Map<Integer, AssignedTo> map = new HashMap<>();
        if (assignedTos != null) {
            for (int i = 0; i < assignedTos.size(); i++) {
                map.put(i, assignedTos.get(i));
            }
        }
        return map;
    }

    /** Position of the logged-in user among the assignees, 0 when absent. */
    public int getDefaultAssignedToIndex() {
        // getDefaultAssignedToIndex and getCurrentIndex both search the assignees.
        // getDefaultProviderIndex, getProviderIndex, getSelectedProviderIndex and
        // getDefaultProviderId search the providers.
        return indexOfUser(assignedTos);
    }

    public int getCurrentIndex() {
        return indexOfUser(assignedTos);
    }

    public List<AssignedTo> getProviderList() {
        // The provider list is a separate field from the assignees, even though both hold
        // AssignedTo entries.
        return providers;
    }

    public List<AssignedTo> getProviders() {
        return providers;
    }

    public void setProviderList(List<AssignedTo> providers) {
        this.providers = providers;
    }

    public void setScheduleProviders(List<AssignedTo> providers) {
        this.providers = providers;
    }

    public String[] getProviderNames() {
        return namesOf(providers);
    }

    /** Position of the logged-in user among the providers, 0 when absent. */
    public int getDefaultProviderIndex() {
        return indexOfUser(providers);
    }

    public int getProviderIndex() {
        return indexOfUser(providers);
    }

    public int getSelectedProviderIndex() {
        return indexOfUser(providers);
    }

    public int getDefaultProviderId() {
        return indexOfUser(providers);
    }

    private static String[] namesOf(List<AssignedTo> list) {
        if (list == null) {
            // Never returns null; a null list gives an empty array, and otherwise the names come
            // in list order.
            return new String[0];
        }
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }

    private static int indexOfUser(List<AssignedTo> list) {
        // The user id comes from the login name through AppUtils.parseIntOrZero, with TAG passed
        // along.
        int userId = AppUtils.parseIntOrZero(ServerConfig.getUserName(), TAG);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // The first matching id wins. For example, user 57 and ids [12, 57] give 1. No
                // match or a null list gives 0, the same value as a match on the first entry.
                if (list.get(i).getId() == userId) {
                    return i;
                }
            }
        }
        return 0;
    }

    // The patient a screen works on, and the recently opened ones
    public Patient getCurrentPatient() {
        // One field serves all seven patient accessors. ChargeCaptureFragment reads it through
        // getSelectedPatient after a patient lookup.
        return currentPatient;
    }

    public Patient getSelectedPatient() {
        return currentPatient;
    }

    public Patient getPatient() {
        return currentPatient;
    }

    public void setCurrentPatient(Patient patient) {
        this.currentPatient = patient;
    }

    public void setSelectedPatient(Patient patient) {
        this.currentPatient = patient;
    }

    public void setPatient(Patient patient) {
        this.currentPatient = patient;
    }

    public void setPatientContext(Patient patient) {
        this.currentPatient = patient;
    }

    public List<Patient> getRecentPatients() {
        // Both getters and both setters share recentPatients.
        return recentPatients;
    }

    public List<Patient> getRecentlyAccessedPatients() {
        return recentPatients;
    }

    public void setRecentPatients(List<Patient> recentPatients) {
        this.recentPatients = recentPatients;
    }

    public void setRecentlyAccessedPatients(List<Patient> recentPatients) {
        this.recentPatients = recentPatients;
    }

    public void setSharedData(Map sharedData) {
        this.sharedData = sharedData;
    }

    // Values one screen hands to the next
    public CurrentMed getCurrentMed() {
        // Values in this section are set by one screen and read by the next. Nothing in this class
        // clears them.
        return currentMed;
    }

    public void setSelectedMed(CurrentMed currentMed) {
        this.currentMed = currentMed;
    }

    public List<ReviewPN> getReviewPNList() {
        return reviewPNList;
    }

    public void setReviewList(List<ReviewPN> reviewPNList) {
        this.reviewPNList = reviewPNList;
    }

    public Map<Date, List<Appointment>> getAppointmentsByDate() {
        return appointmentsByDate;
    }

    public void setAppointmentsByDate(Map<Date, List<Appointment>> appointmentsByDate) {
        this.appointmentsByDate = appointmentsByDate;
    }

    public void setGroupedAppointments(Map<Date, List<Appointment>> appointmentsByDate) {
        this.appointmentsByDate = appointmentsByDate;
    }

    // Charges: the ICD and CPT codes picked for a charge, the scenarios, the template
    public List<ChargeICDCPT> getIcdCodes() {
        // getIcdCodes and getIcdSelectionCache return the same list, as do getCptCodes and
        // getCptSelectionCache.
        return icdCodes;
    }

    public List<ChargeICDCPT> getIcdSelectionCache() {
        return icdCodes;
    }

    public List<ChargeICDCPT> getCptCodes() {
        return cptCodes;
    }

    public List<ChargeICDCPT> getCptSelectionCache() {
        return cptCodes;
    }

    /** Keeps the codes a screen held when it crashed. */
    public void storeChargeCodes(List<ChargeICDCPT> codes) {
        // storeChargeCodes and saveSelectedCodes both replace savedCodes with the caller's list.
        this.savedCodes = codes;
    }

    public void saveSelectedCodes(List<ChargeICDCPT> codes) {
        this.savedCodes = codes;
    }

    public List<ChargeICDCPT> getPendingSections() {
        return pendingSections;
    }

    public void setPendingSections(List<ChargeICDCPT> pendingSections) {
        this.pendingSections = pendingSections;
    }

    public List<ResponseScenario> getResponseScenarios() {
        // setResponseScenarios, setScenarios and saveScenarios all write this one field.
        return responseScenarios;
    }

    public void setResponseScenarios(List<ResponseScenario> scenarios) {
        this.responseScenarios = scenarios;
    }

    public void setScenarios(List<ResponseScenario> scenarios) {
        this.responseScenarios = scenarios;
    }

    public void saveScenarios(List<ResponseScenario> scenarios) {
        this.responseScenarios = scenarios;
    }

    public Generictemplate getGenericTemplate() {
        return genericTemplate;
    }

    public void setSelectedGenericTemplate(Generictemplate genericTemplate) {
        this.genericTemplate = genericTemplate;
    }

    public Patientpastvisit getPatientPastVisit() {
        return pastVisit;
    }

    public void setSelectedPastVisit(Patientpastvisit pastVisit) {
        this.pastVisit = pastVisit;
    }

    public BillingFilter getBillingFilter() {
        return billingFilter;
    }

    public void setBillingFilter(BillingFilter billingFilter) {
        this.billingFilter = billingFilter;
    }

    // Running screens other screens reach
    public H2HAudioVideoCallActivity getH2HCallActivity() {
        // The stored activity stays referenced until registerActivity is called again.
        return h2hCallActivity;
    }

    public void registerActivity(H2HAudioVideoCallActivity activity) {
        this.h2hCallActivity = activity;
    }

    public Activity getRegisteredDevicesActivity() {
        return registeredDevicesActivity;
    }

    public void setRegisteredDevicesActivity(Activity activity) {
        // setRegisteredDevicesActivity and setCurrentActivity write the same field that
        // getRegisteredDevicesActivity returns.
        this.registeredDevicesActivity = activity;
    }

    public void setCurrentActivity(Activity activity) {
        this.registeredDevicesActivity = activity;
    }

    public List<String> getDisableAccessOptions() {
        return disableAccessOptions;
    }

    public void setDisableAccessOptions(List<String> disableAccessOptions) {
        this.disableAccessOptions = disableAccessOptions;
    }

    // Session flags
    public boolean isFirstTimeSessionOut() {
        return firstTimeSessionOut;
    }

    public void setFirstTimeSessionOut(boolean firstTimeSessionOut) {
        this.firstTimeSessionOut = firstTimeSessionOut;
    }

    /** An expired session has had its first time-out. */
    public void setSessionExpired(boolean expired) {
        // Stores the opposite of its argument: true gives firstTimeSessionOut false, and false
        // gives true.
        this.firstTimeSessionOut = !expired;
    }

    public boolean isPinEnabled() {
        // isPinEnabled, isPasscodeEnabled and isBiometricAuthAllowed all read this flag, and three
        // setters write it.
        return pinEnabled;
    }

    public boolean isPasscodeEnabled() {
        return pinEnabled;
    }

    public void setPinEnabled(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    public void setPasscodeEnabled(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    public void setPinLoginRequired(boolean pinEnabled) {
        this.pinEnabled = pinEnabled;
    }

    /** Biometrics stand in for the PIN, so they are offered only where the PIN is on. */
    public boolean isBiometricAuthAllowed() {
        return pinEnabled;
    }

    // Mock mode (MockScenarios) and its scenario setting
    public boolean isMockEnabled() {
        return mockEnabled;
    }

    /** Turning mock mode on loads the app's mock data, which RequestExecutor then answers from. */
    public void setMockEnabled(boolean mockEnabled) {
        this.mockEnabled = mockEnabled;
        // Mock responses are loaded only when the flag is turned on. Turning it off just clears
        // the flag.
        if (mockEnabled) {
            MockScenarios.loadMockResponses(EmobileApplication.appContext);
        }
    }

    public TestConfigValue.TestConfigEnum getTestConfigEnum() {
        // Both getters return the value set by setTestConfigEnum, which is null until then.
        return testConfigEnum;
    }

    public TestConfigValue.TestConfigEnum getTestConfig() {
        return testConfigEnum;
    }

    public void setTestConfigEnum(TestConfigValue.TestConfigEnum testConfigEnum) {
        this.testConfigEnum = testConfigEnum;
    }

    /** True once a scenario setting has been loaded. */
    public boolean isConfigLoaded() {
        return testConfigEnum != null;
    }
}
