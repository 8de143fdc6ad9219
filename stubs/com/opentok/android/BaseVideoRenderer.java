// Stand-in for com.opentok.android.BaseVideoRenderer (OpenTok video-call SDK, whose engine is not
// served): no frames are drawn; a view stands in for the video and keeps the style it is given.
package com.opentok.android;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    private final View view;
    private final Map<String, String> styles = new HashMap<>();

    BaseVideoRenderer(View view) {
        this.view = view;
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    View getView() {
        return view;
    }
}
