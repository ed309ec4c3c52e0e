/*
 * Receives the outcome of ad setup from AdsAssistants: loaded or failed.
 */
package city.modern.amazing.ads;

public interface AdsLoadListener {
    void onConfigLoaded();
    void onConfigLoadError();
}
