// Stand-in for the ad-consent library, which no registry here serves: see README.md.
package com.google.ads.consent;

/** Receives the answer of ConsentInformation.requestConsentInfoUpdate. */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
