/*
 * Robolectric tests of the ads flow from launch onward, each fed its config by a local HTTP
 * server. Tests set body, and sometimes status, before launching or calling prepareAdsConfig.
 * waitUntil idles the main looper while the config request runs in the background. Helpers read
 * back the session config through a new AdsAssistants and count failed AdMob probes from the log.
 */
package city.modern.amazing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import city.modern.amazing.activity.MainActivity;
import city.modern.amazing.activity.SplashActivity;
import city.modern.amazing.ads.AdsAssistants;
import city.modern.amazing.ads.AdsLoadListener;
import city.modern.amazing.ads.AdsObj;

import com.google.android.gms.ads.AdSize;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.startapp.android.publish.ads.banner.Banner;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Start, ads config, consent, interstitials, banners; the config comes from a local server. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * status and body are what the server answers on the next request; each test sets body before
     * making any request.
     */
    private HttpServer server;
    private int status = 200;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the config
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // body is read on each request, so changing it in the middle of a test changes later
            // answers.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The static config URL points at this server before any AdsAssistants loads a config.
        AdsAssistants.ADS_CONFIG_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/config.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so posted callbacks run, and
     * fails with "timed out" past the deadline.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Chooses the first and second priority networks and the AdMob banner id; an empty banner id
     * makes the AdMob probe fail. Interstitials are limited to 2 per 60 seconds, with random set
     * to 0.
     */
    private static String config(String priority1, String priority2, String admobBanner) {
        return "{\"adsonlineconfig\":{\"ADS_APP_ID\":\"app\",\"ADS_ADMOB_BANNER\":\"" + admobBanner
                + "\",\"ADS_ADMOB_INTERSTITIALS\":\"interstitial\",\"ADS_STARTAPP_APPID\":\"startapp\","
                + "\"ADS_PRIORITY_NO_1\":\"" + priority1 + "\",\"ADS_PRIORITY_NO_2\":\"" + priority2 + "\","
                + "\"INTERSTITIAL_SHOW_MAX_IN_PERIOD\":2,\"INTERSTITIAL_SHOW_TIME_PERIOD\":60,\"INTERSTITIAL_SHOW_RANDOM\":0}}";
    }

    /** Starts the launcher, checks that it ends by opening the main screen, and starts that. */
    private MainActivity launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes only once the config has settled, so waiting on isFinishing covers
        // the background load.
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own started intent, as the real start would be.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static AdsObj savedConfig(Activity activity) {
        // A fresh instance still reads the launcher's saved config, so the session config outlives
        // any one AdsAssistants.
        return new AdsAssistants(activity).getSessionAdsObj();
    }

    /** Runs prepareAdsConfig with a listener that counts {loaded, load errors} into calls. */
    private static AdsAssistants prepare(Activity activity, int[] calls) {
        AdsAssistants ads = new AdsAssistants(activity);
        ads.setAdsLoadListener(new AdsLoadListener() {
            public void onConfigLoaded() {
                calls[0]++;
            }

            public void onConfigLoadError() {
                calls[1]++;
            }
        });
        ads.prepareAdsConfig();
        return ads;
    }

    /**
     * Each failed AdMob probe writes one "AdmobView failed to load" line under the tag "YVW".
     */
    private static long failedProbes() {
        return ShadowLog.getLogsForTag("YVW").stream()
                .filter(log -> log.msg.equals("AdmobView failed to load")).count();
    }

    @Test
    public void launcherAsksConsentSavesStartAppConfigAndOpensMain() throws Exception {
        body = config("STARTAPP", "ADMOB", "banner");
        MainActivity main = launch();
        // StartApp is priority one, so it is activated, its app id is saved and its banner fills
        // the main container.
        assertEquals("STARTAPP", savedConfig(main).getCurrentActivatedAds());
        assertEquals("startapp", savedConfig(main).getADS_STARTAPP_APPID());
        // After launch, consent reads as obtained.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(main).getConsentStatus());
        LinearLayout banner = main.findViewById(R.id.adsContainer);
        assertTrue(banner.getChildAt(0) instanceof Banner);
    }

    @Test
    public void admobChosenWhenItFillsAndItsBannerShows() throws Exception {
        body = config("ADMOB", "STARTAPP", "banner");
        MainActivity main = launch();
        assertEquals("ADMOB", savedConfig(main).getCurrentActivatedAds());
        LinearLayout container = main.findViewById(R.id.adsContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());

        LinearLayout failing = new LinearLayout(main);
        // With an empty unit id the AdMob banner fails, and its container is hidden.
        new AdsAssistants(main).createAdmobBanner(failing, "", AdSize.SMART_BANNER, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, failing.getVisibility());
    }

    @Test
    public void fallsBackToPriorityTwoAfterTheFifthFailedProbe() throws Exception {
        // An empty banner id makes AdMob fail; after five failed probes the config switches to
        // priority two.
        body = config("ADMOB", "STARTAPP", "");
        MainActivity main = launch();
        assertEquals("STARTAPP", savedConfig(main).getCurrentActivatedAds());
        assertEquals(5, failedProbes());

        ShadowLog.reset();
        body = config("ADMOB", "ADMOB", "");
        // With AdMob in both slots there are five probes each, ten in all, and no config is saved.
        assertNull("AdMob fails at both slots", savedConfig(launch()));
        assertEquals(10, failedProbes());
    }

    @Test
    public void offlineGoesOnAtOnceAndServerErrorReportsLoadError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 500 answer gives one load-error callback, no loaded callback, and the server error
        // toast.
        status = 500;
        body = "error";
        int[] calls = new int[2];
        prepare(activity, calls);
        waitUntil(() -> calls[1] == 1);
        assertEquals("Error Load Ads: Server Connection Error", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{0, 1}, calls);

        status = 200;
        // A 200 answer whose config object is empty still counts as a load error and sets the
        // failed flag.
        body = "{\"adsonlineconfig\":{}}";
        int[] badBodyCalls = new int[2];
        AdsAssistants badBody = prepare(activity, badBodyCalls);
        waitUntil(() -> badBodyCalls[1] == 1);
        assertTrue(badBody.isFailedLoadOnlineConfig());

        // With no active network, prepareAdsConfig reports loaded at once, with no wait, and flags
        // the config as failed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int[] offlineCalls = new int[2];
        AdsAssistants offline = prepare(activity, offlineCalls);
        assertTrue(offline.isFailedLoadOnlineConfig());
        assertArrayEquals(new int[]{1, 0}, offlineCalls);
        assertNull("offline, the launcher opens the main screen with no config", savedConfig(launch()));
    }

    @Test
    public void interstitialWindowRules() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsAssistants ads = new AdsAssistants(activity);
        AdsObj obj = new AdsObj();
        // Random 1, at most 2 shows per 60 seconds.
        obj.setINTERSTITIAL_SHOW_RANDOM(1);
        obj.setINTERSTITIAL_SHOW_MAX_IN_PERIOD(2);
        obj.setINTERSTITIAL_SHOW_TIME_PERIOD(60);
        ads.setAdsObj(obj);
        assertTrue("first call opens a window", ads.isDisplayAds());
        // A counter of 3 is over the maximum of 2 while the period lasts.
        ads.saveCounterAds(activity, 3);
        assertFalse("over the maximum inside the period", ads.isDisplayAds());
        // A zero-second period counts as elapsed, so display is allowed again and the counter is
        // reset to 0.
        obj.setINTERSTITIAL_SHOW_TIME_PERIOD(0);
        assertTrue("period elapsed", ads.isDisplayAds());
        assertEquals(0, ads.getCounterAds(activity));
    }

    @Test
    public void clickRunsAfterTheInterstitialAndCountsIt() throws Exception {
        for (String network : new String[]{"ADMOB", "STARTAPP"}) {
            body = config(network, "STARTAPP", "banner");
            MainActivity main = launch();
            int[] clicks = new int[1];
            // Under StartApp the click runs inside actionItemClicked; under AdMob it runs only
            // after the looper idles and the ad callbacks fire.
            main.actionItemClicked(() -> clicks[0]++);
            assertEquals("an AdMob ad loads first", network.equals("ADMOB") ? 0 : 1, clicks[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, clicks[0]);
            // Under either network, exactly one interstitial is counted.
            assertEquals(1, new AdsAssistants(main).getCounterAds(main));
        }
    }
}
