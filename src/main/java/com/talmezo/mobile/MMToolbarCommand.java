package com.talmezo.mobile;

/** @defgroup public Public API
    @brief A public API for accessing the SpeechEdit interface
   This section lists the API that is exposed to the public with a maintained contract
 */

/** @enum MMToolbarCommand
   @ingroup public
	Enumeration of toolbar commands
 */
public enum MMToolbarCommand {
    /**
     * The value is given explicitly as 0 rather than taken from ordinal().
     */
    mmToolbarWhatCanISay(0);

    /**
     * Public and not final, so it can be reassigned at runtime for every user of the constant.
     */
    public int value;

    MMToolbarCommand(int value) {
        this.value = value;
    }
}
