/*
 * Launcher screen: it clears the previous ads session, runs the consent check, and loads the
 * online ads config only from that check's callback. Whether the config loads or fails, openMain
 * starts MainActivity and finishes this screen, so a config failure still leads to the main
 * screen.
 */
package city.modern.amazing.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import city.modern.amazing.ads.AdsAssistants;
import city.modern.amazing.ads.AdsLoadListener;

/**
 * The launcher: checks consent, settles the ads config for this session, then opens the main
 * screen.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Handed to checkConsent; the config load starts only inside it.
     */
    public interface ActionPostCheck {
        void run();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdsAssistants adsAssistants = new AdsAssistants(this);
        adsAssistants.resetSession();
        adsAssistants.checkConsent(new ActionPostCheck() {
            @Override
            public void run() {
                // The listener is set before prepareAdsConfig, which can report at once when
                // offline.
                adsAssistants.setAdsLoadListener(new AdsLoadListener() {
                    @Override
                    public void onConfigLoaded() {
                        openMain();
                    }

                    @Override
                    public void onConfigLoadError() {
                        openMain();
                    }
                });
                adsAssistants.prepareAdsConfig();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the launcher off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
