package com.talmezo.cds.interactive;

import com.jalmevan.xcalibur.itf.RefObject;

/** Provides miscellaneous tools for use with interactive recognition.
   @ingroup Cds
 */
public class InteractiveTools extends RefObject {

    /**
     * Adopts an existing native handle.
     */
    public InteractiveTools(long ptr) {
        super(ptr);
    }

    /**
     * Creates a new native object through InteractiveTools_() and hands its handle to RefObject.
     */
    public InteractiveTools() {
        super(InteractiveTools_());
    }

    /**
     * Only delegates to RefObject.finalize; this override adds no cleanup of its own.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /// /////////////////////////
    /// / Native Methods
    /// /////////////////////////
    static public native long InteractiveTools_();

    /**
     * Private; callers choose the priority through the two public wrappers below.
     */
    private native void setAccountRules(IUserSettings userSettings, String account,
                                        boolean dontOverrideUserSettings);

    // Sets global account specific configurations.
    // Account rules override the user settings.
    public void setAccountRules(IUserSettings userSettings, String account) {
        // false: the account rules override the user settings.
        setAccountRules(userSettings, account, false);
    }

// Sets global account specific configurations.
// See #setAccountRules, but dontOverrideUserSettings is true.
    public void setAccountRulesWithUserSettingsPriority(IUserSettings userSettings, String account) {
        // true: the existing user settings take priority over the account rules.
        setAccountRules(userSettings, account, true);
    }

}
