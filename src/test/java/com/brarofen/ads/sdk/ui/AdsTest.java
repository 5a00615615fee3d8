/*
 * Tests the ad pieces that talk over the event bus: the main-menu banner, and InterstitialView.
 * InterstitialView steps through the ads in AdLoader.inventory for a tag, skips any whose package
 * is in InstalledAppsStep.installedPackages, and posts an event for each ad it shows or for
 * finding none. One catch-all subscriber records every event in order, and the assertions read
 * that list. The inventory and the installed set are static, so each test fills them and the
 * teardown empties them.
 */
package com.brarofen.ads.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarofen.ads.sdk.AdsCore;
import com.brarofen.ads.sdk.R;
import com.brarofen.ads.sdk.events.AdNoAdsFoundEvent;
import com.brarofen.ads.sdk.events.AdPresentEvent;
import com.brarofen.ads.sdk.events.DownloadEvent;
import com.brarofen.ads.sdk.events.MuceActivityEvent;
import com.brarofen.ads.sdk.initsteps.InstalledAppsStep;
import com.brarofen.ads.sdk.models.Ad;
import com.brarofen.ads.sdk.utils.AdLoader;
import com.squareup.otto.Subscribe;
import com.taldenor.leftright.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    final List<Object> events = new ArrayList<>();
    /**
     * Otto also delivers an event to handlers of its supertypes, so this Object handler receives
     * every event posted on AdsCore.eventBus.
     */
    final Object recorder = new Object() {
        @Subscribe
        public void record(Object event) {
            events.add(event);
        }
    };
    Activity activity;

    @Before
    public void listen() {
        AdsCore.eventBus.register(recorder);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void clear() {
        // Unregistering keeps a later test's events out of this list. Emptying the static stores
        // keeps ads and packages from leaking into the next test.
        AdsCore.eventBus.unregister(recorder);
        AdLoader.inventory.clear();
        InstalledAppsStep.installedPackages.clear();
    }

    @Test
    public void mainMenuShowsTheBanner() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = main.findViewById(com.taldenor.leftright.R.id.banner_ad_container);
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each time until the banner
        // lands in the container.
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The child's text is the word that Ads.createBannerView sets.
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(container.getChildAt(0).isShown());
    }

    /**
     * Bid id and title are the name, and the package is pkg. plus the name, to match the entries
     * the tests add to installedPackages. With no banner argument, banner is an empty array.
     */
    static Ad ad(String name, String... banner) {
        Ad ad = new Ad();
        ad.bidId = name;
        ad.packageName = "pkg." + name;
        ad.title = name;
        ad.banner = banner;
        return ad;
    }

    /**
     * Keeps the order in which the events were posted and keeps nulls, so the list shows one entry
     * for each ad the view presented.
     */
    List<Ad> shown() {
        List<Ad> ads = new ArrayList<>();
        for (Object event : events) {
            if (event instanceof MuceActivityEvent) {
                ads.add(((MuceActivityEvent) event).ad);
            }
        }
        return ads;
    }

    /**
     * Throws NullPointerException if the view has no child with that id.
     */
    static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void interstitialShowsStockedAdsInTurn() {
        Ad a = ad("a"), b = ad("b"), c = ad("c", "banner.png"), d = ad("d");
        AdLoader.inventory.addAll(Arrays.asList(a, b, c, d));
        InstalledAppsStep.installedPackages.add("pkg.b");

        // Inflating picks the first ad at once. Ad a has no banner, so the non-banner layout shows
        // and the banner layout is hidden.
        InterstitialView view = InterstitialView.inflate(activity, "turns", null);
        activity.setContentView(view);
        assertSame(a, view.currentAd);
        assertTrue(visible(view, R.id.wdj_ad_interstitial_non_banner));
        assertFalse(visible(view, R.id.wdj_ad_interstitial_banner));
        assertEquals("a", ((TextView) view.findViewById(R.id.wdj_ad_title)).getText().toString());

        // b is skipped because pkg.b is installed. The next ad is c, and its banner string makes
        // the banner layout show instead.
        view.showNext();
        assertSame(c, view.currentAd);
        assertTrue(visible(view, R.id.wdj_ad_interstitial_banner));
        assertFalse(visible(view, R.id.wdj_ad_interstitial_non_banner));

        view.showNext();
        // null: c's banner image, which no server gives, reported as failed
        assertEquals(Arrays.asList(a, c, null, d), shown());
        // Only one AdPresentEvent is posted across three ads, so it does not come once for each ad
        // shown.
        assertEquals(1, events.stream().filter(e -> e instanceof AdPresentEvent).count());

        // Clicking the layout opens a confirmation dialog. Confirming posts a DownloadEvent for
        // the current ad, d, as the last event and closes the dialog.
        view.findViewById(R.id.wdj_ad_interstitial_non_banner).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.wdj_confirm_download).performClick();
        assertSame(d, ((DownloadEvent) events.get(events.size() - 1)).ad);
        assertFalse(confirm.isShowing());

        List<View> closed = new ArrayList<>();
        // The listener receives the clicked close view itself, which lies inside the non-banner
        // layout.
        view.setCloseButtonClickListener(closed::add);
        View close = view.findViewById(R.id.wdj_ad_interstitial_non_banner).findViewById(R.id.wdj_ad_close);
        assertTrue(close.isShown());
        close.performClick();
        assertEquals(Arrays.asList(close), closed);

        // A second initAds on the same view throws IllegalStateException. The view keeps its
        // place, and the next showNext wraps from d round to a.
        try {
            view.initAds("turns");
            fail();
        } catch (IllegalStateException expected) {
        }
        view.showNext();
        assertSame(a, view.currentAd);
        // A new view for the same tag carries on with the turn instead of starting over. After a,
        // with b still installed, it opens on c.
        assertSame(c, InterstitialView.inflate(activity, "turns", null).currentAd);
    }

    @Test
    public void interstitialWrapsOnceThenReportsNone() {
        Ad a = ad("a");
        AdLoader.inventory.add(a);
        InterstitialView view = InterstitialView.inflate(activity, "single", null);
        // With one ad the rotation wraps to that same ad, so a shows twice.
        view.showNext();
        assertEquals(Arrays.asList(a, a), shown());
        InstalledAppsStep.installedPackages.add("pkg.a");
        // Once a is installed no ad is left. The AdNoAdsFoundEvent for the tag comes second to
        // last, with one more event after it.
        view.showNext();
        assertEquals("single", ((AdNoAdsFoundEvent) events.get(events.size() - 2)).tagId);
        InstalledAppsStep.installedPackages.clear();
        events.clear();
        view.showNext();
        assertEquals(Arrays.asList(a), shown());
    }

    @Test
    public void interstitialWithoutAdsReportsNone() {
        InterstitialView view = InterstitialView.inflate(activity, "empty", null);
        // With an empty inventory, inflating alone posts AdNoAdsFoundEvent and then a
        // MuceActivityEvent, both carrying the tag, and hides both layouts.
        AdNoAdsFoundEvent none = (AdNoAdsFoundEvent) events.get(0);
        assertEquals("empty", none.tagId);
        assertEquals("empty", ((MuceActivityEvent) events.get(1)).tagId);
        assertFalse(visible(view, R.id.wdj_ad_interstitial_banner));
        assertFalse(visible(view, R.id.wdj_ad_interstitial_non_banner));
    }
}
