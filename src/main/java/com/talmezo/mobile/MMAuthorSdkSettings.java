package com.talmezo.mobile;

/**
 * Holds values for SDK features that a user can set,
 * such as the position of the record button on screen
*/
public class MMAuthorSdkSettings
{
    /* show the record button on the right side of the screen if true */
    public boolean mRightSideRecordButton;

    /* initialize to true until user sets false */
    public MMAuthorSdkSettings() {
        mRightSideRecordButton = true;
    }
}
