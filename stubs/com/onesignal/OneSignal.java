// Stand-in for OneSignal push: no service here, so starting it is one log line.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribe;

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribe = set;
            return this;
        }

        /**
         * Here init() only writes one log line, unlike OneSignal, whose init() starts its push
         * service.
         */
        public void init() {
            Log.i("OneSignal", "init inFocusDisplaying=" + displayOption + " unsubscribeWhenDisabled=" + unsubscribe);
        }
    }
}
