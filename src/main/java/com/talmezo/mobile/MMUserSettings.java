/*
 * Holds one author's user settings from an IUserManager and tracks changes not yet saved: added
 * and removed replacement rules, and set properties. update() reloads the effective settings from
 * the manager's cache and replays these pending changes onto them, so a refresh does not lose
 * local edits. saveSettings persists the settings and clears the pending records only if the save
 * does not throw. The constructor and setProperty both call update() first, and update() builds
 * the user manager if it is missing.
 */
package com.talmezo.mobile;

import com.talmezo.cds.cdslib.AuthorSet;
import com.talmezo.cds.cdslib.UserAccount;
import com.talmezo.cds.interactive.AsyncRecognizerFactory;
import com.talmezo.cds.interactive.IUserManager;
import com.talmezo.cds.interactive.IUserSettings;
import com.talmezo.cds.interactive.ReplacementRule;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MMUserSettings {
    public MMServerConnection mServerConnection;
    public String mAuthorOid;
    public String mFDLogin;

    public IUserSettings mUserSettings;
    public IUserManager mUserManager;
    public UserAccount mUserAccount;

    /**
     * Pending additions keyed by source text, replayed by update() until a save succeeds.
     */
    public HashMap<String, String> nonePersistedAddReplacmenetRules = new HashMap<String, String>();
    /**
     * Source texts of rules removed since the last successful save.
     */
    public ArrayList<String> nonePersistedRemovedReplacemenentRules = new ArrayList<String>();
    /**
     * Property values set since the last successful save.
     */
    private HashMap<String, String> nonePersistedProperties = new HashMap<String, String>();

    public MMUserSettings(MMServerConnection serverConnection, String authorOid, String fdLogin) {
        this.mServerConnection = serverConnection;
        this.mAuthorOid = authorOid;
        this.mFDLogin = fdLogin;

        // If the user manager cannot be built here, mUserSettings stays null and the rule and
        // property methods only log errors.
        update();
    }

    /**
     * Replacement rules.
     */
    public void addReplacementRule(String source, String target) {
        try {
            // Drop any existing rule for this source first.
            this.deleteReplacementRule(source);

            if (nonePersistedRemovedReplacemenentRules.contains(source)) nonePersistedRemovedReplacemenentRules.remove(source);
            if (nonePersistedAddReplacmenetRules.containsKey(source)) nonePersistedAddReplacmenetRules.remove(source);

            ReplacementRule rule = new ReplacementRule(source, target);
            // Throws if no settings were loaded. The exception is caught and logged, and the add
            // is not recorded as pending.
            this.mUserSettings.addReplacementRule(rule);

            this.nonePersistedAddReplacmenetRules.put(source, target);
        }
        catch (Exception ex)
        {
            MMMobile.logMessage(ex.toString());
        }
    }

    public void createDataObjects() {
        try {
            mUserManager = AsyncRecognizerFactory.constructUserManager(MMInteractive.getInstance().mStorageManager, mServerConnection.serverConnection);
        }
        catch (Exception ex) {
            MMMobile.logMessage(ex.getLocalizedMessage());
        }
    }

    public void deleteReplacementRule(String sourceText) {

        if (this.nonePersistedAddReplacmenetRules.containsKey(sourceText)) this.nonePersistedAddReplacmenetRules.remove(sourceText);

        try {
            for (ReplacementRule rule : this.mUserSettings.getReplacementRules()) {
                // Case is ignored, and only the first match is removed. The source is recorded as
                // removed only when a rule was found.
                if (rule.getSourceText().equalsIgnoreCase(sourceText)) {
                    this.mUserSettings.removeReplacementRule(rule);
                    nonePersistedRemovedReplacemenentRules.add(sourceText);
                    return;
                }
            }

        }
        catch (Exception ex) {
            MMMobile.logMessage(ex.toString());
        }
    }

    /**
     * Simple Property Get methods.
     */
    public String getProperty(String name) throws MMException {
        try {
            String result = null;
            if (this.mUserSettings != null) {
                String[] propertyNames = this.mUserSettings.getPropertyNames();
                if (propertyNames != null) {
                    for (String propertyName : propertyNames) {
                        int propertyType = this.mUserSettings.getPropertyType(propertyName);
                        // Only string-typed properties match, with names compared ignoring case.
                        // The last match wins, and null means not found or no settings loaded.
                        if ((propertyType == IUserSettings.PropertyType.STRING_TYPE.getValue()) && propertyName.equalsIgnoreCase(name)) {
                            result = this.mUserSettings.getProperty(propertyName);
                        }
                    }
                }
            }
            return result;
        }
        catch (Exception ex) {
            MMMobile.logMessage("get AuthorSettings failed - " + ex.getLocalizedMessage() );
            throw new MMException("get AuthorSettings failed", ex);
        }
    }

    /**
     * List the existing replacement rules.
     */
    public Dictionary<String, String> listReplacementRules() {
        // Hashtable rejects null keys and values. A rule with a null source or target throws,
        // which ends the loop and returns the rules gathered so far.
        Dictionary<String, String> rules = new Hashtable<String, String>();
        try {
            for (ReplacementRule rule : this.mUserSettings.getReplacementRules()) {
                rules.put(rule.getSourceText(), rule.getTargetText());
            }
        }
        catch (Exception ex) {
            MMMobile.logMessage(ex.toString());
        }
        return rules;
    }

    public void saveSettings() {
        try {
            if (this.mUserSettings != null) {
                String clientInfo = AuthorSet.createClientInfo(MMMobile.getVersion(), "mmMobileSDK", "Android", "");
                mUserManager.saveUserSettingsWithClientInfo(this.mUserSettings, clientInfo);
            }

            // The pending changes are cleared only when the save did not throw, so update() can
            // still replay them after a failed save.
            this.nonePersistedAddReplacmenetRules.clear();
            this.nonePersistedRemovedReplacemenentRules.clear();
            this.nonePersistedProperties.clear();
        }
        catch (Exception ex) {
            MMMobile.logMessage(ex.toString());
        }
    }

    /**
     * Simple property set method.
     */
    public void setProperty(String name, String value) {
        // Refreshes first, which replays earlier pending changes, then applies and records this
        // value.
        this.update();
        try {
            if (this.mUserSettings != null) {
                this.mUserSettings.setProperty(name, value);
                this.nonePersistedProperties.put(name, value);
            }
        }
        catch (Exception ex) {
            MMMobile.logMessage(ex.toString());
        }
    }

    public void update() {
        try {
            if (this.mUserManager == null) {
                this.createDataObjects();
            }

            if (this.mUserManager == null) {
                return;
            }

            IUserSettings userSettings = null;
            try {
                // A failed cache refresh is logged, and the effective settings are still read.
                mUserManager.updateUserSettingsCacheFor(mAuthorOid);
            }catch (Exception e) {
                MMMobile.logMessage(e.getLocalizedMessage());
            }
            userSettings = mUserManager.getEffectiveSettings(mAuthorOid);

            if (userSettings != null) {
                // Copies are taken and the originals cleared because addReplacementRule and
                // deleteReplacementRule add entries to them again while replaying.
                HashMap<String, String> tempNonePersistedAddReplacmentRules = new HashMap<String,String>(nonePersistedAddReplacmenetRules);
                ArrayList<String> tempNonePersistedRemovedReplacementRules = new ArrayList<String>(nonePersistedRemovedReplacemenentRules);

                nonePersistedAddReplacmenetRules.clear();
                nonePersistedRemovedReplacemenentRules.clear();

                this.mUserSettings = userSettings;

                // Re-apply the pending changes on the refreshed settings.
                for (Map.Entry<String, String> entry : tempNonePersistedAddReplacmentRules.entrySet())
                {
                    this.addReplacementRule(entry.getKey(), entry.getValue());
                }

                // Removals are replayed after additions.
                for (int i =0; i < tempNonePersistedRemovedReplacementRules.size(); i++) {
                    this.deleteReplacementRule(tempNonePersistedRemovedReplacementRules.get(i));
                }

                // Re-apply the pending property values.
                for (Map.Entry<String, String> entry : nonePersistedProperties.entrySet()) {
                    // nonePersistedProperties is not cleared here, so the values stay pending
                    // until a save succeeds.
                    this.mUserSettings.setProperty(entry.getKey(), entry.getValue());
                }
            }
        }
        catch (Exception ex) {
            MMMobile.logMessage("updateUserSettings failed: " + ex.getMessage());
        }
    }
}
