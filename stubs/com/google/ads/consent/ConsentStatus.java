// Stand-in for the ad-consent library, which no registry here serves: see README.md.
package com.google.ads.consent;

/** The user's choice about ads. */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
