/*
 * Tests the level guide screen under Robolectric with the AdLoads shadows installed, so banner and
 * interstitial loads are counted instead of sent. Every test opens the screen through open, which
 * runs the activity through setup and then drains the main looper, so posted work has happened
 * before anything is checked. The "lvl" extra is zero-based: openLevel(2) must show LEVEL 3 and
 * text[2]. Tests then tap views or call the ad listeners directly, and read back the titles, the
 * scroll state and the shadow counters.
 */
package com.lanlerio.ninoz.tpissis;

import static com.lanlerio.ninoz.tpissis.AdLoads.interstitial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdLoads.Banner.class, AdLoads.Interstitial.class}, instrumentedPackages = "com.google.android.gms.ads")
public class Main2ActivityTest {
    private static Main2Activity open(Intent intent) {
        Main2Activity guide = Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
        // Draining the looper runs callbacks the activity posted during setup, such as ad listener
        // work, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    private static Main2Activity openLevel(int lvl) {
        return open(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("lvl", lvl));
    }

    private static void assertShows(Main2Activity guide, int level) {
        assertEquals("LEVEL " + level, ((TextView) guide.findViewById(R.id.level)).getText().toString());
        // The body text is indexed by level minus one, so LEVEL 1 must show text[0].
        assertEquals(guide.text[level - 1], ((TextView) guide.findViewById(R.id.main)).getText().toString());
    }

    @Test
    public void showsTheLevelOfTheExtraAndLevel1WithoutOne() {
        // Extra 2 gives LEVEL 3, and an intent with no extra falls back to level 1.
        assertShows(openLevel(2), 3);
        assertShows(open(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class)), 1);
    }

    @Test
    public void topImageScrollsToTheEndOfTheText() {
        Main2Activity guide = openLevel(0);
        ScrollView scroll = guide.findViewById(R.id.scroll);
        // Precondition: the level 1 text must overflow the scroll view, or the check after the tap
        // would prove nothing.
        assertTrue(scroll.canScrollVertically(1));
        guide.findViewById(R.id.imageView).performClick();
        // One second of looper time lets the smooth scroll reach the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(scroll.canScrollVertically(1));
    }

    @Test
    public void bottomImageShowsALoadedInterstitialAndMovesToTheNextLevelWrappingAfter4() {
        Main2Activity guide = openLevel(0);
        AdLoads.Interstitial ad = interstitial(guide.mInterstitialAd);
        // With the shadow marked loaded, isLoaded returns true and the tap is expected to show the
        // interstitial.
        ad.loaded = true;
        // Starting from level 1, four taps visit 2, 3 and 4, then wrap back to 1.
        for (int level : new int[] {2, 3, 4, 1}) {
            guide.findViewById(R.id.im2).performClick();
            assertShows(guide, level);
        }
        assertTrue(ad.shown);
    }

    @Test
    public void bannerShowsWhenLoadedAndHidesWithTheErrorCodeWhenFailed() {
        AdView banner = openLevel(0).findViewById(R.id.adView2);
        assertEquals(1, AdLoads.banner(banner).loads);
        AdLoads.assertBannerListener(banner);
    }

    @Test
    public void interstitialLoadsTheFullUnitWarnsOnFailureAndReloadsWhenClosed() {
        Main2Activity guide = openLevel(0);
        AdLoads.assertInterstitialListener(guide, guide.mInterstitialAd);
    }
}
