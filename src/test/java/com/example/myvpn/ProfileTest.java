/*
 * Exercises the profile tab. logIn creates an account on StubServer (optionally paid for 2 days)
 * and walks through the welcome and login screens. openProfile then selects the profile item of
 * the bottom navigation. The tests cover the guest view with its login, sign-up and upgrade links,
 * and the paid view with its VIP usage card, e-mail copy and renew button. A last test destroys
 * the page while the usage card is still animating in.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

import stubserver.Paid;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Logs in through the welcome and login screens and opens the profile tab. */
    static Main_Page loginToProfile(String email, String plan) {
        logIn(email, plan);
        return openProfile(Host.next(Main_Page.class));
    }

    /** Logs in through the welcome and login screens, up to the main page's start. */
    private static void logIn(String email, String plan) {
        // StubServer is started before the account is created with its fixed user name and
        // password.
        StubServer.start();
        StubServer.createAccount(email, "Pat", "secret123");
        if (plan != null) {
            // Two paid days is what paidUserSeesVipUsageCardCopiesEmailAndRenews later expects as
            // "2 day".
            Paid.set(email, plan, 2);
        }
        shadowOf(Host.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity welcome = Host.start();
        welcome.findViewById(R.id.button4).performClick();
        login screen = Host.next(login.class);
        ((EditText) screen.findViewById(R.id.editTextTextEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextTextPassword)).setText("secret123");
        screen.findViewById(R.id.button).performClick();
        // `peek` keeps the Main_Page intent queued for Host.next or, in
        // leavingWhileTheUsageCardDropsIsSafe, for getNextStartedActivity.
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
    }

    static Main_Page openProfile(Main_Page main) {
        // Startup gets 3 s to finish before the tab is switched, and the switch gets 1 s.
        Host.settle(3000);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profile);
        Host.settle(1000);
        return main;
    }

    @Test
    public void guestSeesFreePlanWithLoginSignUpAndUpgrade() {
        Host.start().findViewById(R.id.textView_guest).performClick();
        Main_Page main = openProfile(Host.next(Main_Page.class));
        assertEquals("free", text(main, R.id.textView_status));
        // A guest has neither the VIP container nor the logout icon.
        assertFalse(main.findViewById(R.id.vipContainer).isShown());
        assertFalse(main.findViewById(R.id.imageView_logout).isShown());
        // Each profile button starts its own screen. Host.next takes them one at a time, while
        // `main` stays the page being clicked.
        main.findViewById(R.id.button4).performClick();
        Host.next(login.class);
        main.findViewById(R.id.button).performClick();
        Host.next(signup.class);
        main.findViewById(R.id.btn_upgrade).performClick();
        Host.next(upgrade_account.class);
    }

    @Test
    public void paidUserSeesVipUsageCardCopiesEmailAndRenews() {
        String email = "p" + System.nanoTime() + "@mail.example";
        Main_Page main = loginToProfile(email, "premium");
        assertEquals("premium", text(main, R.id.textView_status));
        assertEquals(email, text(main, R.id.textView34));
        assertEquals("Pat", text(main, R.id.textView_user_name));
        assertTrue(main.findViewById(R.id.vipContainer).isShown());
        assertTrue(main.findViewById(R.id.infinite_background).isShown());
        assertTrue(main.findViewById(R.id.rgbFrameView2).isShown());
        assertFalse(main.findViewById(R.id.btn_upgrade).isShown());
        assertFalse(main.findViewById(R.id.button4).isShown());

        // "2 day" comes from the two paid days set in logIn.
        Host.until(() -> Host.shows("2 day"));
        Host.settle(45000); // two account checks later the card still shows its lines once
        // Exactly one "Remaining time" line means later account checks replace the card's lines
        // instead of adding to them.
        assertEquals(1, Host.texts().stream().filter("Remaining time"::equals).count());
        // Tapping the e-mail text puts it on the clipboard as the first item of the primary clip.
        main.findViewById(R.id.textView34).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.btn_renew).performClick();
        Host.next(upgrade_account.class);
    }

    @Test
    public void leavingWhileTheUsageCardDropsIsSafe() {
        // Paused frames keep the card's drop-in animation from finishing unless the clock is
        // moved.
        ShadowChoreographer.setPaused(true);
        logIn("p" + System.nanoTime() + "@mail.example", "premium");
        // Launched here rather than by Host.next, whose settling would let the card finish dropping.
        ActivityController<Main_Page> main = Robolectric.buildActivity(Main_Page.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
        View profile = main.get().getSupportFragmentManager().findFragmentByTag("profile").requireView();
        // findViewsWithText appends to this list, so it becomes non-empty once the row first
        // appears, and stays so.
        ArrayList<View> rows = new ArrayList<>();
        Host.until(() -> {
            profile.findViewsWithText(rows, main.get().getString(R.string.Remainingtime), View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty(); // the account check has the usage card dropping in
        });
        // The page is torn down mid-animation; settling afterwards runs any callbacks still
        // pending, and the test passes if none of them throws.
        main.pause().stop().destroy();
        Host.settle(1000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
