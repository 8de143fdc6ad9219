// Stand-in for com.opentok.android.Publisher (OpenTok video-call SDK, whose engine is not served):
// the camera publisher; a GLSurfaceView stands in for the camera's video.
package com.opentok.android;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Publisher extends PublisherKit {
    public enum CameraCaptureResolution {
        HIGH
    }

    public enum CameraCaptureFrameRate {
        FPS_30
    }

    private boolean frontCamera = true;

    Publisher(Context context, String name) {
        super(new GLSurfaceView(context), name);
    }

    /**
     * Only flips a flag here; OpenTok switches to the other camera.
     */
    public void cycleCamera() {
        frontCamera = !frontCamera;
    }

    public static class Builder {
        private final Context context;
        private String name;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored in this stub, unlike OpenTok, which captures at the requested resolution; frame
         * rate below likewise.
         */
        public Builder resolution(CameraCaptureResolution resolution) {
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Publisher build() {
            return new Publisher(context, name);
        }
    }
}
