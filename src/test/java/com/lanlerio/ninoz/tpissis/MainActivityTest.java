/*
 * Tests the home screen: its four level tiles, its two banners, the interstitial that may come
 * before a level, and the consent choice that decides the ad requests. start launches the activity
 * from the manifest's launch intent and idles, so the consent status answer, which is posted
 * rather than returned, has arrived before a test looks. A tile tap either starts Main2Activity
 * with the zero-based level at once, or, when the shadow interstitial reports loaded, shows the ad
 * and starts the level only on onAdClosed. Consent results are read from the "npa" network extra
 * of the recorded AdRequest and from the status stored by the consent library.
 */
package com.lanlerio.ninoz.tpissis;

import static com.lanlerio.ninoz.tpissis.AdLoads.banner;
import static com.lanlerio.ninoz.tpissis.AdLoads.interstitial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdLoads.Banner.class, AdLoads.Interstitial.class}, instrumentedPackages = "com.google.android.gms.ads")
public class MainActivityTest {
    // Tile n - 1 in this array is labelled LEVEL n and opens level extra n - 1.
    private static final int[] TILES = {R.id.r1, R.id.r2, R.id.r3, R.id.r4};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity and lets the consent update arrive. */
    private MainActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards that the manifest's launcher is this activity, so the tests exercise what a
        // device would start.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Intent nextStarted() {
        // Each call takes the next start that has not been read yet, and gives null when none is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startShowsFourLabelledTilesAndTwoLoadingBanners() {
        MainActivity home = start();
        for (int n = 1; n <= 4; n++) {
            RelativeLayout tile = home.findViewById(TILES[n - 1]);
            assertTrue(tile.isShown());
            assertEquals("LEVEL " + n, ((TextView) tile.getChildAt(0)).getText().toString());
        }
        assertEquals(1, banner(home.findViewById(R.id.adView1)).loads);
        // Only a lower bound for adView2: the consent tests below show it loads a second time once
        // a choice is made.
        assertTrue(banner(home.findViewById(R.id.adView2)).loads >= 1);
    }

    @Test
    public void eachTileOpensItsLevelAtOnceWhenNoInterstitialIsLoaded() {
        MainActivity home = start();
        for (int n = 1; n <= 4; n++) {
            home.findViewById(TILES[n - 1]).performClick();
            Intent opened = nextStarted();
            assertEquals(Main2Activity.class.getName(), opened.getComponent().getClassName());
            // Tile n opens extra n - 1; the default -1 shows up if the extra is missing.
            assertEquals(n - 1, opened.getIntExtra("lvl", -1));
        }
    }

    @Test
    public void aLoadedInterstitialIsShownFirstAndTheTappedLevelOpensWhenItCloses() {
        MainActivity home = start();
        // Closing the interstitial before any tile was tapped must start nothing.
        home.mInterstitialAd.getAdListener().onAdClosed();
        assertNull(nextStarted());

        AdLoads.Interstitial ad = interstitial(home.mInterstitialAd);
        ad.loaded = true;
        for (int n = 1; n <= 4; n++) {
            // Reset for each tile so every pass proves its own show.
            ad.shown = false;
            home.findViewById(TILES[n - 1]).performClick();
            assertTrue(ad.shown);
            // The level must wait until the ad closes.
            assertNull(nextStarted());
            home.mInterstitialAd.getAdListener().onAdClosed();
            // The level started on close is the one tapped, zero-based.
            assertEquals(n - 1, nextStarted().getIntExtra("lvl", -1));
        }
    }

    @Test
    public void bannersShowWhenLoadedAndHideWithTheErrorCodeWhenFailed() {
        MainActivity home = start();
        AdLoads.assertBannerListener(home.findViewById(R.id.adView1));
        AdLoads.assertBannerListener(home.findViewById(R.id.adView2));
    }

    @Test
    public void interstitialLoadsTheFullUnitWarnsOnFailureAndReloadsWhenClosed() {
        MainActivity home = start();
        AdLoads.assertInterstitialListener(home, home.mInterstitialAd);
    }

    // Gives null when the request carries no AdMob extras bundle, which is how a personalized
    // request is told apart from one with npa "1".
    private static String npa(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void firstStartShowsTheConsentFormAndLoadsEveryAdWithTheChoice() {
        MainActivity home = start();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertEquals("Personalized ads", form.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button is the non-personalized option.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The choice is handled through the looper, so it must drain before the form and loads are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isShowing());
        AdLoads.Banner banner = banner(home.findViewById(R.id.adView2));
        // Two loads of adView2: one at start and one after the choice.
        assertEquals(2, banner.loads);
        assertEquals("1", npa(banner.request));
        assertEquals("1", npa(banner(home.findViewById(R.id.adView1)).request));
        // Closing the ad makes the interstitial load again, so its recorded request reflects the
        // choice.
        home.mInterstitialAd.getAdListener().onAdClosed();
        assertEquals("1", npa(interstitial(home.mInterstitialAd).request));
        assertStatus(ConsentStatus.NON_PERSONALIZED);
    }

    @Test
    public void personalizedChoiceLoadsTheBannerWithoutNpa() {
        MainActivity home = start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdLoads.Banner banner = banner(home.findViewById(R.id.adView2));
        assertEquals(2, banner.loads);
        assertNull(npa(banner.request));
        assertStatus(ConsentStatus.PERSONALIZED);
    }

    @Test
    public void nonPersonalizedChosenEarlierIsRecordedAgainAndLoadsWithoutTheForm() {
        // Recorded before start, so the status answer is NON_PERSONALIZED and no form is expected.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        MainActivity home = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1", npa(banner(home.findViewById(R.id.adView2)).request));
        assertStatus(ConsentStatus.NON_PERSONALIZED);
    }

    /** Asks the consent library, as the app does, which status is recorded. */
    private void assertStatus(ConsentStatus expected) {
        // A one-element array lets the anonymous listener hand the status back to this method.
        final ConsentStatus[] answer = new ConsentStatus[1];
        ConsentInformation.getInstance(app).requestConsentInfoUpdate(new String[0], new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
                answer[0] = status;
            }

            @Override
            public void onFailedToUpdateConsentInfo(String error) {
            }
        });
        // The answer is posted, so the looper must drain first; if it never comes the entry stays
        // null and the check fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, answer[0]);
    }
}
