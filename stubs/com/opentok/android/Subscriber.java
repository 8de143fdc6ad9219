// Stand-in for com.opentok.android.Subscriber (OpenTok video-call SDK, whose engine is not served):
// a plain View stands in for the other side's video.
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class Subscriber extends SubscriberKit {
    Subscriber(Context context, Stream stream) {
        super(new View(context), stream);
    }

    public static class Builder {
        private final Context context;
        private final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(context, stream);
        }
    }
}
