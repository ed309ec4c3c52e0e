// Stand-in for the StartApp SDK, which no registry here serves: no network, no ads shown.
package com.startapp.android.publish.ads.banner;

public interface BannerListener {
}
