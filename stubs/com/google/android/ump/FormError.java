// Stand-in for Google's User Messaging Platform, which no registry here serves. Consent is REQUIRED
// until the form has been shown; showing it shows nothing, records consent and reports dismissal.
package com.google.android.ump;

public class FormError {
}
