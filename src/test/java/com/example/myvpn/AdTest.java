/*
 * Robolectric tests of the advertisement screen. The first drives a guest's home page through
 * picking the default location and tapping the connect switch. It then checks the ad image, the
 * view and click events the stub server counts for ad-1, the skip countdown, and the click-through
 * that opens a browser intent and finishes the ad. The second opens the ad with no device token
 * and expects an error toast and a delayed close. After each test the V2Ray tunnel is stopped.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dev.dev7.lib.v2ray.V2rayController;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @After
    public void disconnect() {
        V2rayController.stopV2ray(Host.app());
    }

    @Test
    public void adAfterConnectSkipsAndClicksThrough() {
        Main_Page main = InboxTest.home();
        main.findViewById(R.id.cardviewsetserver).performClick();
        Host.settle(500);
        main.findViewById(R.id.Default_location).performClick();
        Host.settle(500);
        // Event counts are read before connecting, so the later waits compare against this
        // baseline rather than absolute totals left by earlier tests.
        int views = StubServer.adEventCount("ad-1", "view");
        int clicks = StubServer.adEventCount("ad-1", "click");
        // Drains every activity already started, so the peek below can only see what the connect
        // tap starts.
        while (shadowOf(Host.app()).getNextStartedActivity() != null) { }
        main.findViewById(R.id.lottie_for_startvpn).performClick();
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        AdvertisementActivity ad = Host.next(AdvertisementActivity.class);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.adImageView).getVisibility());
        Host.until(() -> StubServer.adEventCount("ad-1", "view") == views + 1);
        assertTrue(Host.shows("Skip in"));

        ad.findViewById(R.id.skipButton).performClick();
        // A skip inside the countdown is refused with a toast and leaves the ad open.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please wait"));
        // Five seconds of looper time let the countdown run out before the skip text is checked.
        Host.settle(5000);
        assertTrue(Host.shows("You can skip now"));

        ad.findViewById(R.id.adCardView).performClick();
        Intent browser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ads-api.example/ads/ad-1", browser.getDataString());
        assertTrue(ad.isFinishing());
        Host.until(() -> StubServer.adEventCount("ad-1", "click") == clicks + 1);
    }

    @Test
    public void adWithoutDeviceTokenShowsErrorAndCloses() {
        AdvertisementActivity.showAdvertisement(Host.app());
        AdvertisementActivity ad = Host.next(AdvertisementActivity.class);
        assertEquals("Authentication required", ShadowToast.getTextOfLatestToast());
        // Right after the toast the screen is still open; it finishes only within the next two
        // seconds.
        assertFalse(ad.isFinishing());
        Host.settle(2000);
        assertTrue(ad.isFinishing());
    }
}
