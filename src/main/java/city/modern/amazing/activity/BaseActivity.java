/*
 * Base screen that restores the ads config the launcher saved for this session, then puts
 * interstitials in front of item taps and fills banner slots. actionItemClicked picks its path
 * from the display check and the activated network. The click runs at once when no ad is due,
 * after the AdMob ad is dismissed or fails to load, or right after the StartApp ad is requested.
 * HelperPref is initialised here, so subclasses and their adapters can use it from onCreate on.
 */
package city.modern.amazing.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import city.modern.amazing.Utils.HelperPref;
import city.modern.amazing.action.ActionClickItem;
import city.modern.amazing.ads.AdsAssistants;
import city.modern.amazing.ads.AdsObj;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Every screen that hosts an adapter: it shows interstitials before taps and banners, by the ad
 * network that the saved session config activated.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Null when the launcher saved no config; getActivatedAds then returns null and no ads are
     * shown.
     */
    protected AdsAssistants adsAssistants;
    protected AdsObj adsObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperPref.init(this);
        adsAssistants = new AdsAssistants(this);
        adsObj = adsAssistants.getSessionAdsObj();
        // With no saved config, setAdsObj is skipped and getActivatedAds stays null.
        if (adsObj != null)
            adsAssistants.setAdsObj(adsObj);
    }

    protected String getActivatedAds() {
        return adsObj == null ? null : adsObj.getCurrentActivatedAds();
    }

    public void actionItemClicked(final ActionClickItem actionClickItem) {
        // If no ad is due or no network is activated, the click runs straight away.
        if (!adsAssistants.isDisplayAds() || getActivatedAds() == null) {
            actionClickItem.runClick();
        } else if (getActivatedAds().equals("ADMOB")) {
            // AdMob loads asynchronously, so the click waits on the ad: it runs when the shown ad
            // is dismissed, or at once if loading fails.
            InterstitialAd.load(this, adsObj.getADS_ADMOB_INTERSTITIALS(), new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    actionClickItem.runClick();
                                }
                            });
                            interstitialAd.show(BaseActivity.this);
                            // Counted only when an AdMob ad is shown; a failed load counts
                            // nothing.
                            adsAssistants.updateCountInterstitial();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            actionClickItem.runClick();
                        }
                    });
        } else {
            // Any activated value other than "ADMOB" takes this path: the StartApp ad is shown and
            // counted, and the click runs without waiting for it to close.
            StartAppAd.showAd(this);
            adsAssistants.updateCountInterstitial();
            actionClickItem.runClick();
        }
    }

    protected void showBanner(LinearLayout container) {
        // A null or unknown network adds no banner.
        if ("ADMOB".equals(getActivatedAds()))
            adsAssistants.createAdmobBanner(container, adsObj.getADS_ADMOB_BANNER(), AdSize.SMART_BANNER, null);
        else if ("STARTAPP".equals(getActivatedAds()))
            adsAssistants.createStartAppBanner(container, null);
    }

    /**
     * Full-screen layouts get a StartApp banner only; under AdMob nothing is added.
     */
    protected void showBanner(RelativeLayout root) {
        if ("STARTAPP".equals(getActivatedAds()))
            adsAssistants.createStartAppBanner(root);
    }
}
