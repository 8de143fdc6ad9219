// Stand-in for com.ixnotec.speechanywhere.VuiControllerEventListener (a cloud speech service's
// SDK, not served): implemented by the screen that hosts a VuiController, which hands it the
// voice commands it recognises.
package com.ixnotec.speechanywhere;

import android.view.View;

import java.util.HashMap;

public interface VuiControllerEventListener {
    void onCommandRecognized(String commandId, String spokenPhrase, String content, HashMap<String, String> placeholderValues);

    void onProcessingStarted();

    void onProcessingStarted(View specializedEditingControl);

    void onProcessingFinished();

    void onProcessingFinished(View specializedEditingControl);
}
