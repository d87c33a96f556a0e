// Stand-in for the ad-consent library, which no registry here serves: see README.md.
package com.google.ads.consent;

/** Receives what happens to a ConsentForm. */
public interface ConsentFormListener {
    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
