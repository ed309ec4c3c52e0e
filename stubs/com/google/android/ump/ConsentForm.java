// Stand-in for Google's User Messaging Platform, which no registry here serves. Consent is REQUIRED
// until the form has been shown; showing it shows nothing, records consent and reports dismissal.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        information.store.edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED).commit();
        listener.onConsentFormDismissed(null);
    }
}
