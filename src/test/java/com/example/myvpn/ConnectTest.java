/*
 * Robolectric tests of the main page's connect switch against V2Ray tunnels to the stub server.
 * They cover a guest connecting on the auto location and disconnecting, and the status label
 * following the tunnel's state. They also cover the failure dialog's close and retry, a premium
 * login on a premium server, the upgrade prompt after four free connections, an offline refusal,
 * leaving before the ad starts, and receiver registration across pauses. ownVpnUp is reused by
 * other tests, and every test ends by stopping the tunnel.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

import stubserver.StubServer;

/** Connect (free auto location, premium), failure screen, disconnect and state sync, free limit. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @After
    public void stopVpn() {
        V2rayController.stopV2ray(Host.app());
    }

    /** The app's own VPN brought up (as the switch or the tile would) to one of the stand-in's servers. */
    static void ownVpnUp() {
        StubServer.start();
        V2rayController.startV2ray(Host.app(), "own", V2RayConfigParser.parseToFullJson(
                "vless://0f8d3c52-6a1e-4b7a-9c3d-2e5f7a8b9c01@fra1.vpn-nodes.example:443?type=tcp#x"), null);
        // Host.until polls 200 times at 50 ms, so a tunnel that is not up within ten seconds fails
        // the test.
        Host.until(() -> V2rayController.getConnectionState() == CONNECTION_STATES.CONNECTED);
    }

    /** Opens the picker on a tab and taps the named server once its list is ready. */
    static void pick(Main_Page main, int tab, String server) {
        main.findViewById(R.id.cardviewsetserver).performClick();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The list may load over the network, so the test first waits for the name to appear, then
        // settles so the list can finish laying out before the tap.
        Host.until(() -> Host.shows(server));
        Host.settle(1500);
        MainPageTest.find(server).performClick();
        Host.settle(1000);
    }

    /** A guest's main page with its one saved personal server (in Germany) picked. */
    private static Main_Page personalServerPicked() {
        // Writes a single saved card straight into the app's preferences before the page is built,
        // so the third picker tab lists exactly this Germany server.
        Host.app().getSharedPreferences("CardData", 0).edit().putString("cards",
                "[{\"dynamicText\":\"\",\"view\":0,\"card\":\"vless://id@fra1.vpn-nodes.example:443?type=tcp#mine\"}]").commit();
        Main_Page main = MainPageTest.guest();
        pick(main, 2, "Location : Germany");
        return main;
    }

    static View dialogView(Main_Page main, int id) {
        // The connecting dialog is a fragment tagged loading_fragment; requireView throws if it
        // has no view, so this is only called while the dialog is up.
        return main.getSupportFragmentManager().findFragmentByTag("loading_fragment").requireView().findViewById(id);
    }

    static String label(Main_Page main) {
        // textView11 holds the connection status text, such as Connected or Not connected.
        return ((TextView) main.findViewById(R.id.textView11)).getText().toString();
    }

    /** Taps the switch and waits for the tunnel, the measured delay and the ad the app then starts. */
    static void connectAuto(Main_Page main) {
        main.findViewById(R.id.lottie_for_startvpn).performClick();
        Host.until(() -> V2rayController.getConnectionState() == CONNECTION_STATES.CONNECTED);
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
    }

    @Test
    public void freeAutoLocationConnectsThenUserDisconnects() {
        Main_Page main = MainPageTest.guest();
        pick(main, 0, "Auto location");
        assertTrue(Host.shows("auto location"));
        connectAuto(main);
        AdvertisementActivity ad = Host.next(AdvertisementActivity.class);
        // Six seconds pass so the ad's skip countdown is over and the skip below closes it.
        Host.settle(6000);
        ad.findViewById(R.id.skipButton).performClick();
        assertTrue(ad.isFinishing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("loading_fragment"));
        assertEquals("Connected", label(main));
        assertTrue(main.findViewById(R.id.cardtime).isShown());
        // The pattern accepts 00:00:00 through 00:00:19, so the timer must have started at connect
        // and counted under twenty seconds.
        assertTrue(((TextView) main.findViewById(R.id.time)).getText().toString().matches("00:00:[01]\\d"));
        assertEquals("Good", ((TextView) main.findViewById(R.id.text_ping)).getText().toString());
        main.findViewById(R.id.lottie_for_startvpn).performClick();
        Host.settle(2000);
        assertEquals(CONNECTION_STATES.DISCONNECTED, V2rayController.getConnectionState());
        assertEquals("Not connected", label(main));
        // A disconnect the user asks for must not raise the drop message that a lost tunnel raises
        // in the next test.
        assertFalse(Host.shows("VPN disconnected"));
    }

    @Test
    public void vpnStateFollowsBroadcastsAndDropIsReported() {
        Main_Page main = MainPageTest.guest();
        ownVpnUp();
        Host.until(() -> "Connected".equals(label(main)));
        // Stopping the tunnel outside the page stands for an unexpected drop; the page must learn
        // of it from the state change alone.
        V2rayController.stopV2ray(Host.app());
        Host.until(() -> Host.shows("VPN disconnected"));
        assertEquals("Not connected", label(main));
    }

    @Test
    public void appOpenedWhileItsVpnRunsShowsItConnected() {
        ownVpnUp();
        LottieCompositionFactory.clearCache(Host.app()); // a fresh process: the switch's animation loads after the resume
        Main_Page main = MainPageTest.guest();
        Host.settle(1000);
        assertEquals("Connected", label(main));
    }

    @Test
    public void failureScreenClosesAndRetries() {
        Main_Page main = personalServerPicked();
        View connect = main.findViewById(R.id.lottie_for_startvpn);
        connect.performClick();
        // Twenty seconds of looper time let the attempt on the personal server end before the
        // failure text is awaited.
        Host.settle(20000);
        Host.until(() -> Host.shows("The operation failed"));
        // imageView3 in the failure dialog closes it; after that the dialog fragment is gone and
        // the switch reads as off.
        dialogView(main, R.id.imageView3).performClick();
        Host.settle(2000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("loading_fragment"));
        assertEquals("Not connected", label(main));
        connect.performClick();
        // The second attempt gets the same wait, then the dialog's imageView4 retries, and that
        // retry is expected to reach CONNECTED.
        Host.settle(20100);
        dialogView(main, R.id.imageView4).performClick();
        Host.until(() -> V2rayController.getConnectionState() == CONNECTION_STATES.CONNECTED);
    }

    @Test
    public void paidUserConnectsToPremiumServer() {
        MainPageTest.login("premium");
        Main_Page main = Host.next(Main_Page.class);
        // The page shows a fragment tagged loading while it starts up; the server picker is only
        // used once that is removed.
        Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("loading") == null);
        pick(main, 1, "GERMANY PREMIUM");
        main.findViewById(R.id.lottie_for_startvpn).performClick();
        Host.until(() -> V2rayController.getConnectionState() == CONNECTION_STATES.CONNECTED);
        // Three more seconds confirm the tunnel stays up and no connecting dialog remains after
        // the premium connect.
        Host.settle(3000);
        assertEquals(CONNECTION_STATES.CONNECTED, V2rayController.getConnectionState());
        assertEquals("Connected", label(main));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("loading_fragment"));
    }

    @Test
    public void fifthFreeConnectionAsksForUpgrade() {
        Main_Page main = MainPageTest.guest();
        pick(main, 0, "Auto location");
        // Four free connections each start an ad. The first three are ended by stopping the
        // tunnel; the fourth is ended by a tap, which checks that the switch still disconnects at
        // the limit.
        for (int i = 0; i < 4; i++) {
            connectAuto(main);
            Intent ad = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
            Host.settle(2500);
            if (i < 3) V2rayController.stopV2ray(Host.app());
            else main.findViewById(R.id.lottie_for_startvpn).performClick(); // at the limit a tap still disconnects
            Host.until(() -> "Not connected".equals(label(main)));
        }
        Host.settle(2000);
        main.findViewById(R.id.lottie_for_startvpn).performClick();
        Host.settle(500);
        // The fifth tap shows the upgrade prompt instead of connecting, so the tunnel state stays
        // DISCONNECTED.
        assertTrue(Host.shows(main.getString(R.string.upgrade_now)));
        assertEquals(CONNECTION_STATES.DISCONNECTED, V2rayController.getConnectionState());
        MainPageTest.find(main.getString(R.string.upgrade_now)).performClick();
        // Throws unless the next started activity is the upgrade page.
        Host.next(upgrade_account.class);
    }

    @Test
    public void refusedConnectLeavesTheSwitchOff() {
        Main_Page main = personalServerPicked();
        ConnectivityManager cm = Host.app().getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        View connect = main.findViewById(R.id.lottie_for_startvpn);
        connect.performClick(); // offline: the connecting dialog reports the refusal
        Host.settle(20000);
        Host.until(() -> Host.shows("The operation failed"));
        dialogView(main, R.id.imageView3).performClick();
        Host.settle(2000);
        connect.performClick(); // the refusal is now the first result the switch sees
        Host.settle(2000);
        assertTrue(Host.shows(main.getString(R.string.Accessdenied)));
        assertEquals("Not connected", label(main));
    }

    @Test
    public void leavingBeforeTheAdComesIsSafe() {
        Main_Page main = MainPageTest.guest();
        pick(main, 0, "Auto location");
        main.findViewById(R.id.lottie_for_startvpn).performClick();
        Host.until(() -> V2rayController.getConnectionState() == CONNECTION_STATES.CONNECTED);
        Host.settle(2500); // the delay is measured and good; the ad is due in three seconds
        // The page is paused and stopped before the ad is due; four seconds later no activity must
        // have been started.
        Host.controller(main).pause().stop();
        Host.settle(4000);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void stateReceiversDoNotPileUpOverPausesAndResumes() {
        Main_Page main = MainPageTest.guest();
        for (int i = 0; i < 3; i++) {
            Host.controller(main).pause().resume();
            Host.settle(100);
        }
        // After three pause and resume cycles exactly two receivers match the statics intent, so a
        // resume does not add another each time.
        assertEquals(2, shadowOf(Host.app()).getReceiversForIntent(new Intent("V2RAY_SERVICE_STATICS_INTENT")).size());
    }
}
