/*
 * Decides which ad network the app uses and when interstitials may show. prepareAdsConfig
 * downloads a JSON config on a background task and copies its fields into this object.
 * checkAvailableAds then tries the two priority slots in order: an ADMOB slot is probed with a
 * hidden test banner, any other value starts the StartApp SDK, and the outcome goes to the
 * AdsLoadListener. The chosen settings are saved as JSON in one preference store. A second store
 * keeps the interstitial counter and last-display time shared by isDisplayAds and
 * updateCountInterstitial, while checkConsent runs the consent flow separately and then calls the
 * supplied action.
 */
package city.modern.amazing.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import city.modern.amazing.Utils.JsonUtils;
import city.modern.amazing.activity.SplashActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State such as counterPriority and counterAdmobCheck lives in the instance, so a new instance
 * starts the slot search again at slot 1.
 */
public class AdsAssistants {
    public static int COUNTER_DISPLAY_BANNER;
    public static int COUNTER_DISPLAY_INTERSTITIAL;
    public static String LAST_ACTIVE_ADS;
    public static String LAST_ACTIVE_BANNER_ADS;
    /**
     * Address of the online JSON config that prepareAdsConfig downloads.
     */
    public static String ADS_CONFIG_URL = "https://drive.google.com/uc?id=YOUR_FILE_ID";

    /**
     * Activity used as context for both preference stores, SDK initialisation, the test view and
     * the banners.
     */
    private Activity act;
    /**
     * Store named by MY_PREF_NAME; it holds the saved AdsObj JSON and the StartApp-started flag,
     * while the counter and timestamp live in the store from getPreferenceName.
     */
    private SharedPreferences adsSession;
    private String MY_PREF_NAME = "ywebview-ads-session";
    private String MY_PREF_KEY_STARTAPP_STARTED = "startapp_key";
    private String MY_PREF_KEY_ADSOBJ = "adsobj_key";
    private String MY_PREF_KEY_LATESTTIME = "lastdatetime";
    private String MY_PREF_KEY_COUNTER_INTERSTITIAL = "counterads";
    private String appPackageName;

    /**
     * Starts as an empty AdsObj whose ints are 0, so isDisplayAds returns true until setAdsObj or
     * saveAdsObj supplies real limits.
     */
    private AdsObj adsObj;

    /**
     * Guards StartAppSDK.init so it runs at most once per instance, whichever runStartApp path
     * calls it.
     */
    private boolean startAppInit = false;

    /**
     * Filled by AdsOnlineTask from the config and null before that; checkAvailableAds and
     * saveAdsObj read them.
     */
    private String AdsAppId, AdsAdmobBanner, AdsAdmobInterstitials, AdsStartAppAppId,
            AdsPriorityNo1, AdsPriorityNo2;

    private int interstitialShowMaxInPeriod, interstitialShowTimePeriod, interstitialShowRandom;

    /**
     * Kept so the asynchronous consent callbacks can continue the flow when they finish.
     */
    private SplashActivity.ActionPostCheck actionPostCheck;

    private ConsentInformation consentInformation;

    /**
     * Set true when offline or when the config fails to load; nothing in this class sets it back
     * to false.
     */
    private boolean failedLoadOnlineConfig;

    /**
     * Priority slot being tried, 1 or 2. It moves on after every fifth AdMob probe failure.
     */
    private int counterPriority;

    private AdsLoadListener adsLoadListener;

    /**
     * Set to "ADMOB" after a successful probe, or to "STARTAPP" when this instance first starts
     * the SDK; null until then.
     */
    private String activatedAds;
    /**
     * Counts AdMob probe failures across retries and slots. It is never reset in this class.
     */
    private int counterAdmobCheck;

    /**
     * Lets a caller tell the offline case, which still reports onConfigLoaded, from a real config
     * load.
     */
    public boolean isFailedLoadOnlineConfig() {
        return failedLoadOnlineConfig;
    }

    /**
     * The slot search begins at priority 1.
     */
    public AdsAssistants(Activity activity) {
        this.act = activity;
        counterPriority = 1;
        adsSession = this.act.getSharedPreferences(MY_PREF_NAME, Context.MODE_PRIVATE);
        adsObj = new AdsObj();
    }

    /**
     * A caller can pass the object from getSessionAdsObj so isDisplayAds works with stored limits
     * without reloading the config.
     */
    public void setAdsObj(AdsObj obj) {
        adsObj = obj;
    }

    /**
     * Precondition: AdsOnlineTask has filled the priority and id fields. A slot value other than
     * "ADMOB" starts StartApp at once and reports success, while an ADMOB slot reports later from
     * the probe callbacks. The two ifs never both act in one call, because counterPriority changes
     * only inside a later probe callback.
     */
    private void checkAvailableAds() {
        Log.d("YVW", "Check Available Ads");
        if (counterPriority == 1) {
            if (AdsPriorityNo1.equals("ADMOB")) {
                checkAdmobRequest();
            } else {
                runStartApp(true);
                if (adsLoadListener != null)
                    adsLoadListener.onConfigLoaded();
            }
        }
        if (counterPriority == 2) {

            if (AdsPriorityNo2.equals("ADMOB")) {
                checkAdmobRequest();
            } else {
                runStartApp(true);
                if (adsLoadListener != null)
                    adsLoadListener.onConfigLoaded();
            }
        }

    }

    /**
     * Every branch ends with one call to actionPostCheck: update failure, no form available, or
     * the outcomes handled in loadForm. The action therefore runs whether or not consent was
     * obtained.
     */
    public void checkConsent(SplashActivity.ActionPostCheck actionPostCheck) {
        this.actionPostCheck = actionPostCheck;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(act);
        consentInformation.requestConsentInfoUpdate(
                act,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            actionPostCheck.run();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        actionPostCheck.run();
                    }
                });
    }

    /**
     * Must follow checkConsent, which sets consentInformation and actionPostCheck. The form is
     * shown only when status is REQUIRED, and in that case the action waits for dismissal.
     */
    private void loadForm() {
        UserMessagingPlatform.loadConsentForm(act, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    act,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            actionPostCheck.run(); //load form and then continue
                                        }
                                    });
                        } else {
                            actionPostCheck.run();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        actionPostCheck.run();
                    }
                }
        );
    }

    /**
     * Decides whether an interstitial may show now but does not count the display; that is left to
     * updateCountInterstitial. Example with RANDOM not 0, period 60 and max 2: seconds 30 with
     * counter 1 reach the random gate, seconds 20 with counter 2 give false, and seconds 70 reset
     * counter and time and give true.
     */
    public boolean isDisplayAds() {
        if (adsObj.getINTERSTITIAL_SHOW_RANDOM() == 0)
            return true;
        long latestTime = getLastTimeDisplayAds(act);
        // No stored time yet: a new period starts now with counter 0.
        if (latestTime == 0) {
            saveLastTimeDisplayAds(act);
            saveCounterAds(act, 0);
            return true;
        }
        Date latestDateTime = new Date(latestTime);
        Date now = Calendar.getInstance().getTime();
        // Whole seconds since the period start or since the last counted display.
        long seconds = (now.getTime() - latestDateTime.getTime()) / 1000;
        int counterInterstitial = getCounterAds(act);
        Log.d("LD1", "Seconds = " + seconds + " s, CounterAds = " + counterInterstitial);
        if (seconds < adsObj.getINTERSTITIAL_SHOW_TIME_PERIOD()) {
            // With a max of 2, counter values 0 and 1 reach the random gate.
            if (counterInterstitial < adsObj.getINTERSTITIAL_SHOW_MAX_IN_PERIOD()) {
                int moduleTo = 0;
                String level = "high";
                // level is fixed at "high", so moduleParam is always 2.
                int moduleParam = level.equals("high") ? 2
                        : level.equals("medium") ? 5 : 10;
                int min = 0, max = 10;
                // nextInt(11) with min 0 yields 0 to 10, and the even values, 6 of the 11, pass
                // the test below.
                int random_number = min + new Random().nextInt(max + 1) + min;
                Log.d("LD1", "Seconds = " + seconds + " s, CounterAds = " +
                        counterInterstitial + ", RanNmber = " + random_number);
                if (random_number % moduleParam == moduleTo)
                    return true;
            }
            Log.d("LD1", "DisplaAds = false");
            // Reached when the period's maximum is used up or the random gate failed.
            return false;
        }
        // The period has passed, so a new one starts from now with counter 0.
        saveLastTimeDisplayAds(act);
        saveCounterAds(act, 0);
        return true;
    }

    /**
     * Call after an interstitial shows. Resetting the time as well means the period in
     * isDisplayAds counts from the latest display.
     */
    public void updateCountInterstitial() {
        int counter = getCounterAds(act);
        counter++;
        saveCounterAds(act, counter);
        saveLastTimeDisplayAds(act);
    }

    /**
     * Store for the interstitial counter and timestamp, kept apart from adsSession.
     */
    private String getPreferenceName() {
        return act.getPackageName() + "-adspref";
    }

    /**
     * commit writes synchronously, so a following read sees the new value.
     */
    public void saveCounterAds(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, value);
        editor.commit();
    }

    public int getCounterAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return preferences.getInt(MY_PREF_KEY_COUNTER_INTERSTITIAL, 0);
    }

    /**
     * Stores the current time in epoch milliseconds; isDisplayAds turns the difference into
     * seconds.
     */
    public void saveLastTimeDisplayAds(Context context) {
        Date now = Calendar.getInstance().getTime();
        SharedPreferences preferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(MY_PREF_KEY_LATESTTIME, now.getTime());
        editor.commit();
    }

    /**
     * Returns 0 when nothing is stored, which isDisplayAds treats as the start of a first period.
     */
    public long getLastTimeDisplayAds(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        return preferences.getLong(MY_PREF_KEY_LATESTTIME, 0);
    }

    /**
     * With fromPriority true the SDK is started and the settings and started flag are saved; with
     * false the SDK starts only while the stored flag is still false.
     */
    public void runStartApp(boolean fromPriority) {
        if (fromPriority) {
            // On its first run this sets activatedAds, so it comes before saveAdsObj to have
            // "STARTAPP" saved.
            startStartAppSDK();
            saveAdsObj();
            saveSessionStartAppStatus(true);
        } else {
            if (!isStartAppStarted(act.getBaseContext())) {
                startStartAppSDK();
            }
        }
    }

    private void startStartAppSDK() {
        if (!startAppInit) {
            StartAppSDK.init(act, AdsStartAppAppId, false);
            StartAppAd.disableSplash();
            activatedAds = "STARTAPP";
            startAppInit = true;
        }
    }

    /**
     * Probes AdMob by loading a hidden banner with the configured banner unit; the view is never
     * attached and is destroyed in either callback. Example: failures 1 to 4 retry slot 1, the
     * fifth moves to slot 2, and if slot 2 is also ADMOB the tenth ends the search.
     */
    private void checkAdmobRequest() {
        Log.d("YVW", "Check Admob Request");
        // The initialisation result is ignored; the test load itself shows whether AdMob works.
        MobileAds.initialize(act, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView adViewTest = new AdView(act);
        adViewTest.setAdSize(AdSize.SMART_BANNER);
        adViewTest.setAdUnitId(AdsAdmobBanner);
        adViewTest.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.d("YVW", "AdmobView failed to load");
                adViewTest.destroy();
                counterAdmobCheck++;
                // Every fifth failure advances the priority. After the fifth failure at slot 2
                // there is no slot left, so loading ends with a load error.
                if (counterAdmobCheck % 5 == 0) {
                    counterPriority++;
                }
                if (counterPriority > 2) {
                    if (adsLoadListener != null)
                        adsLoadListener.onConfigLoadError();
                    return;
                }
                // Retries with the current slot, which may now be slot 2.
                checkAvailableAds();
            }

            @Override
            public void onAdLoaded() {
                Log.d("YVW", "Admob Request Loaded");
                adViewTest.destroy();
                // Set before saveAdsObj so the saved object records AdMob.
                activatedAds = "ADMOB";
                saveAdsObj();
                if (adsLoadListener != null)
                    adsLoadListener.onConfigLoaded();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adViewTest.loadAd(adRequest);
    }

    /**
     * The banner is added to the container at once with MATCH_PARENT size while the load runs in
     * the background. Without a caller listener, the default one hides the container on failure
     * and shows it on load, so a caller's listener must handle visibility itself.
     */
    public void createAdmobBanner(final LinearLayout linearAds, String adUnitBannerId, AdSize adSize, AdListener adListener) {
        AdView adView = new AdView(act);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitBannerId);
        if (adListener == null)
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    linearAds.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    linearAds.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        else
            adView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearAds.addView(adView, params);
    }

    /**
     * Centers the StartApp banner in the linear container; the listener is optional.
     */
    public void createStartAppBanner(LinearLayout linearAds, BannerListener bannerListener) {
        Banner startAppBanner = new Banner(act);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (bannerListener != null)
            startAppBanner.setBannerListener(bannerListener);
        linearAds.setGravity(Gravity.CENTER);
        linearAds.addView(startAppBanner, params);
    }

    /**
     * Anchors the StartApp banner at the bottom center of the relative container; no listener is
     * set.
     */
    public void createStartAppBanner(RelativeLayout relativeAds) {
        Banner startAppBanner = new Banner(act);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeAds.addView(startAppBanner, params);
    }

    public String getActivatedAds() {
        return activatedAds;
    }

    /**
     * Set before prepareAdsConfig; only the AdMob and slot callbacks check it for null.
     */
    public void setAdsLoadListener(AdsLoadListener onPostLoadOnlineConfigListener) {
        this.adsLoadListener = onPostLoadOnlineConfigListener;
    }

    /**
     * setAdsLoadListener must be called first. Both the offline branch here and the load-error
     * branches in AdsOnlineTask call the listener without a null check.
     */
    public void prepareAdsConfig() {
        Log.d("YVW", "Prepare Ads Config");
        if (JsonUtils.isNetworkAvailable(act)) {
            Log.d("YVW", "Run AdsOnline Task");
            new AdsOnlineTask().execute(ADS_CONFIG_URL);
        } else {
            // Offline still reports onConfigLoaded so the app can go on; the failed flag marks the
            // case.
            failedLoadOnlineConfig = true;
            adsLoadListener.onConfigLoaded();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(act, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds adsObj from the fields parsed in AdsOnlineTask, replacing any object given by
     * setAdsObj, so isDisplayAds then uses the online limits. The JSON goes to adsSession for
     * getSessionAdsObj.
     */
    private void saveAdsObj() {
        adsObj = new AdsObj();
        adsObj.setADS_PRIORITY_NO_1(AdsPriorityNo1);
        adsObj.setADS_PRIORITY_NO_2(AdsPriorityNo2);
        adsObj.setADS_APP_ID(AdsAppId);
        adsObj.setADS_ADMOB_BANNER(AdsAdmobBanner);
        adsObj.setADS_ADMOB_INTERSTITIALS(AdsAdmobInterstitials);
        adsObj.setINTERSTITIAL_SHOW_MAX_IN_PERIOD(interstitialShowMaxInPeriod);
        adsObj.setINTERSTITIAL_SHOW_TIME_PERIOD(interstitialShowTimePeriod);
        adsObj.setINTERSTITIAL_SHOW_RANDOM(interstitialShowRandom);
        adsObj.setADS_STARTAPP_APPID(AdsStartAppAppId);
        adsObj.setCurrentActivatedAds(activatedAds);

        Gson gson = new Gson();
        String adsJson = gson.toJson(adsObj);

        SharedPreferences.Editor editor = adsSession.edit();
        editor.putString(MY_PREF_KEY_ADSOBJ, adsJson);
        editor.commit();
    }

    /**
     * Returns null when nothing was saved or after resetSession.
     */
    public AdsObj getSessionAdsObj() {
        String adsJson = adsSession.getString(MY_PREF_KEY_ADSOBJ, null);
        if (adsJson != null) {
            Gson gson = new Gson();
            return gson.fromJson(adsJson, AdsObj.class);
        }
        return null;
    }

    /**
     * Clears the started flag and saved settings in adsSession and zeroes the counter in the other
     * store; the last-display time stays. Storing null for a key in SharedPreferences removes it.
     */
    public void resetSession() {
        Log.d("YVW", "Reset Session");
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
        editor.putString(MY_PREF_KEY_ADSOBJ, null);
        editor.commit();
        saveCounterAds(act, 0);
    }

    private void saveSessionStartAppStatus(boolean status) {
        SharedPreferences.Editor editor = adsSession.edit();
        editor.putBoolean(MY_PREF_KEY_STARTAPP_STARTED, status);
        editor.commit();
    }

    private boolean isStartAppStarted(Context context) {
        return adsSession.getBoolean(MY_PREF_KEY_STARTAPP_STARTED, false);
    }

    /**
     * Fetches the config off the main thread; onPostExecute runs on the main thread, so it can
     * show toasts and call the listener.
     */
    private class AdsOnlineTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(final String... params) {
            return JsonUtils.getJSONString(act, params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d("YVW", "AdsOnline Task PostExecute");
            // A null or empty body counts as a connection error.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONObject ads = jsonResponse
                            .getJSONObject("adsonlineconfig");
                    if (ads != null) {
                        // All nine keys are read before checkAvailableAds, since the slot search
                        // needs the ids and priorities.
                        AdsAppId = ads.getString("ADS_APP_ID");
                        AdsAdmobBanner = ads.getString("ADS_ADMOB_BANNER");
                        AdsAdmobInterstitials = ads.getString("ADS_ADMOB_INTERSTITIALS");
                        AdsStartAppAppId = ads.getString("ADS_STARTAPP_APPID");
                        AdsPriorityNo1 = ads.getString("ADS_PRIORITY_NO_1");
                        AdsPriorityNo2 = ads.getString("ADS_PRIORITY_NO_2");
                        interstitialShowMaxInPeriod = ads.getInt("INTERSTITIAL_SHOW_MAX_IN_PERIOD");
                        interstitialShowTimePeriod = ads.getInt("INTERSTITIAL_SHOW_TIME_PERIOD");
                        interstitialShowRandom = ads.getInt("INTERSTITIAL_SHOW_RANDOM");
                        // Starts the slot search, whose result reaches the listener from there.
                        checkAvailableAds();

                    }
                } catch (final JSONException e) {
                    // A malformed body or a missing key counts as a load error.
                    e.printStackTrace();
                    failedLoadOnlineConfig = true;
                    adsLoadListener.onConfigLoadError();
                }
            } else {
                showToast("Error Load Ads: Server Connection Error");
                failedLoadOnlineConfig = true;
                adsLoadListener.onConfigLoadError();
            }
        }

    }
}
