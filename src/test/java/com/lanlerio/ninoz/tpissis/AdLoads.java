package com.lanlerio.ninoz.tpissis;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test shadows for the ads SDK: no ad server is reachable here, so a load is recorded instead of
 * sent, and a test may mark an interstitial as loaded. Also the listener checks that both screens share.
 */
public class AdLoads {
    @Implements(className = "com.google.android.gms.ads.BaseAdView")
    public static class Banner extends ShadowViewGroup {
        AdRequest request;
        int loads;

        @Implementation
        protected void loadAd(AdRequest request) {
            this.request = request;
            loads++;
        }
    }

    @Implements(InterstitialAd.class)
    public static class Interstitial {
        boolean loaded, shown;
        AdRequest request;
        int loads;

        @Implementation
        protected void loadAd(AdRequest request) {
            this.request = request;
            loads++;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            shown = true;
        }
    }

    static Banner banner(View adView) {
        return Shadow.extract(adView);
    }

    static Interstitial interstitial(InterstitialAd ad) {
        return Shadow.extract(ad);
    }

    /** A banner that fails is GONE with a toast of the code; one that loads is VISIBLE. */
    static void assertBannerListener(AdView banner) {
        banner.getAdListener().onAdFailedToLoad(3);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("3", ShadowToast.getTextOfLatestToast());
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    /** The interstitial loads the unit full, warns when it fails and loads again when closed. */
    static void assertInterstitialListener(Context context, InterstitialAd ad) {
        assertEquals(context.getString(R.string.full), ad.getAdUnitId());
        assertEquals(1, interstitial(ad).loads);
        ad.getAdListener().onAdFailedToLoad(0);
        assertEquals("Ads loading failed", ShadowToast.getTextOfLatestToast());
        ad.getAdListener().onAdClosed();
        assertEquals(2, interstitial(ad).loads);
    }
}
