// Stand-in for the StartApp SDK, which no registry here serves: no network, no ads shown.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener bannerListener) {
    }
}
