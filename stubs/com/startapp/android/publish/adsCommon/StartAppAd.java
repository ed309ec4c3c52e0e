// Stand-in for the StartApp SDK, which no registry here serves: no network, no ads shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static boolean showAd(Context context) {
        return true;
    }
}
