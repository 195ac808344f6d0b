/*
 * Drives the main page through Robolectric against StubServer. The static helpers walk from the
 * welcome screen to the main page, either as a guest or as a newly created account, and
 * ServerPickerTest reuses `guest`, `login` and `find`. The tests then check tab switching, the
 * forced-update dialog, the premium congratulation and two routes to sign-out. Tests that change
 * StubServer's global settings restore them in `finally`, so later tests see version 1 and no
 * repair mode.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.Paid;
import stubserver.StubServer;

/** Main page start, forced update, account sync. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

    /** The welcome screen, notifications allowed beforehand; frames come with the clock, not ahead of it. */
    static MainActivity welcome() {
        // With frames paused, the app's animations advance only as the tests move the clock
        // through Host.settle and Host.until.
        ShadowChoreographer.setPaused(true);
        // The permission is granted before MainActivity launches, so the app already holds it at
        // startup.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Host.start();
    }

    /** Welcome screen, guest link, main page with its startup splash gone. */
    static Main_Page guest() {
        welcome().findViewById(R.id.textView_guest).performClick();
        Main_Page main = Host.next(Main_Page.class);
        // Returning only after the "loading" fragment is removed means callers start from a main
        // page with the splash gone.
        Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("loading") == null);
        return main;
    }

    /** A new account (paid when plan is given) logs in from the welcome screen; returns its e-mail. */
    static String login(String plan) {
        // The nanoTime suffix gives each call its own e-mail and user name, so accounts never
        // clash on the shared StubServer.
        String email = "t" + System.nanoTime() + "@mail.example";
        StubServer.createAccount(email, "u" + System.nanoTime(), "password123");
        // The last argument is the number of paid days: ProfileTest passes 2 and then expects "2
        // day" on screen.
        if (plan != null) Paid.set(email, plan, 30);
        welcome().findViewById(R.id.button4).performClick();
        login screen = Host.next(login.class);
        ((EditText) screen.findViewById(R.id.editTextTextEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextTextPassword)).setText("password123");
        screen.findViewById(R.id.button).performClick();
        // `peek` leaves the started Main_Page intent queued, so the caller's Host.next can still
        // take it.
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return email;
    }

    /** The shown view with this text, or its nearest clickable parent. */
    static View find(String text) {
        // Roots are searched in the order Host.roots gives them, and the first match wins; dialog
        // windows are reached this way too, as the OK button of the premium congratulation is.
        for (View root : Host.roots()) {
            View v = find(root, text);
            if (v != null) return v;
        }
        // Throwing instead of returning null makes a missing text fail at the lookup rather than
        // later as a NullPointerException.
        throw new AssertionError("not shown: " + text);
    }

    /**
     * Depth-first search that returns the first match in child order.
     */
    private static View find(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) return null;
        // The text must match in full, so "GERMANY" does not match "GERMANY PREMIUM". The loop
        // then climbs to the nearest ancestor with a click listener; if none has one, it returns
        // the topmost View ancestor.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            return view;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void guestReachesHomeAndProfile() {
        Main_Page main = guest();
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(Host.shows("No server"));
        main.findViewById(R.id.profile).performClick();
        Host.settle(300);
        // Switching tabs hides fragments rather than removing them, so both stay findable by tag.
        assertTrue(fm.findFragmentByTag("home").isHidden());
        assertEquals("free", ((TextView) fm.findFragmentByTag("profile").requireView().findViewById(R.id.textView_status)).getText().toString());
        main.findViewById(R.id.home).performClick();
        Host.settle(300);
        assertFalse(fm.findFragmentByTag("home").isHidden());
        assertTrue(fm.findFragmentByTag("profile").isHidden());
    }

    @Test
    public void newerVersionForcesUpdate() {
        // StubServer now advertises version 2; `finally` puts back version 1 and its link so other
        // tests never see the update dialog.
        StubServer.setLatestVersion(2, "2.0", "https://api.myvpn.example/download/new.apk");
        try {
            welcome().findViewById(R.id.textView_guest).performClick();
            Main_Page main = Host.next(Main_Page.class);
            Host.until(() -> Host.shows("A new version is available"));
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // The dialog cannot be cancelled and the loading fragment is still present, so the
            // update blocks entry to the app.
            assertFalse(shadowOf(dialog).isCancelable());
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag("loading"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle(100);
            Intent open = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://api.myvpn.example/download/new.apk", open.getDataString());
        } finally {
            StubServer.setLatestVersion(1, "1.0", "https://api.myvpn.example/download/myvpn.apk");
        }
    }

    @Test
    public void premiumAccountGetsLabelAndOneCongratulation() {
        login("premium");
        Main_Page main = Host.next(Main_Page.class);
        Host.until(() -> Host.shows("Welcome to Premium!"));
        FragmentManager fm = main.getSupportFragmentManager();
        assertEquals("premium", ((TextView) fm.findFragmentByTag("profile").requireView().findViewById(R.id.textView_status)).getText().toString());
        find(main.getString(R.string.ok)).performClick();
        // After 21 s more, the congratulation must not come back, so it is shown once rather than
        // on each account check.
        Host.settle(21000);
        assertFalse(Host.shows("Welcome to Premium!"));
    }

    @Test
    public void repairNoticeThenLostSessionSignsOut() {
        // Repair mode is switched on before login so the notice appears at startup. `finally`
        // turns it off even if an assertion fails.
        StubServer.setRepair(true);
        try {
            login(null);
            Main_Page main = Host.next(Main_Page.class);
            Host.until(() -> Host.shows("Under maintenance"));
            StubServer.setRepair(false);
            // Overwriting the stored token with an invalid one makes the next account check after
            // repair ends fail as a lost session.
            new DatabaseHelper(main).saveToken("Bearer expired");
            Host.settle(20000);
            assertSignedOut(main);
        } finally {
            StubServer.setRepair(false);
        }
    }

    @Test
    public void blockedAccountSignsOut() {
        String email = login(null);
        Main_Page main = Host.next(Main_Page.class);
        StubServer.setBlocked(email, true);
        // The account is blocked only after login, and 40 s gives the page time to run an account
        // check that notices the block.
        Host.settle(40000);
        assertSignedOut(main);
    }

    /**
     * Sign-out means three things here: the main page finishes, the stored token is cleared to
     * null, and the welcome screen opens showing the block message.
     */
    private static void assertSignedOut(Main_Page main) {
        Host.until(main::isFinishing);
        assertEquals(null, new DatabaseHelper(main).getToken());
        MainActivity welcome = Host.next(MainActivity.class);
        Host.until(() -> Host.shows(welcome.getString(R.string.block)));
    }
}
