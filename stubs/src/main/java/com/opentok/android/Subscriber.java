// Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served here: only the
// members the app calls.
package com.opentok.android;

import android.content.Context;

/** A subscriber that shows the received video in its view. */
public class Subscriber extends SubscriberKit {

    protected Subscriber(Builder builder) {
        super(builder.context, builder.stream);
    }

    public static class Builder {
        final Context context;
        final Stream stream;

        public Builder(Context context, Stream stream) {
            this.context = context;
            this.stream = stream;
        }

        public Subscriber build() {
            return new Subscriber(this);
        }
    }
}
