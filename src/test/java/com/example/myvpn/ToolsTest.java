/*
 * Robolectric tests for the Main_Page tools panel, plus the helpers the other UI tests import.
 * find searches Host.roots() from the last root back, click taps and then settles 700 ms, started
 * pops the next activity intent the application launched, and first walks a view tree depth-first
 * for the first view of a given type. logIn and guest both start MainActivity and end on Main_Page
 * with the tools panel open: logIn uses a stub server account, guest uses the guest link. Tests
 * then check intents, dialogs, fragments by tag, toasts, preferences and the bug reports the stub
 * server receives.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Paid;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /** The view with this id in the topmost window holding one. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(int id) {
        // Later roots are searched first, so a view in a dialog hides a view with the same id in
        // the activity below it.
        List<View> roots = Host.roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) return (T) v;
        }
        throw new AssertionError("no view " + id);
    }

    static void click(int id) {
        find(id).performClick();
        // The 700 ms step lets work posted by the click and short animations run before the next
        // step reads anything.
        Host.settle(700);
    }

    static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // in order and null once none are left.
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    static Main_Page openTools(Main_Page main) {
        // Taps the tool button and settles; it returns the same activity so calls can be chained.
        main.findViewById(R.id.tool).performClick();
        Host.settle(700);
        return main;
    }

    private static MainActivity launch() {
        // Grants POST_NOTIFICATIONS before Host.start, so the activity starts with that permission
        // already held.
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        return Host.start();
    }

    /** Logs a new account in through the login screen and opens the tools panel. */
    static Main_Page logIn(String email, String plan) {
        MainActivity start = launch();
        // The account exists on the stub server before the form is sent; a non-null plan marks it
        // paid for 30 days.
        StubServer.createAccount(email, "u" + System.nanoTime(), "Secret#123");
        if (plan != null) Paid.set(email, plan, 30);
        start.findViewById(R.id.button4).performClick();
        login screen = Host.next(login.class);
        ((EditText) screen.findViewById(R.id.editTextTextEmailAddress)).setText(email);
        ((EditText) screen.findViewById(R.id.editTextTextPassword)).setText("Secret#123");
        screen.findViewById(R.id.button).performClick();
        // Login counts as done once the app has queued a new activity, which Host.next then takes
        // as Main_Page.
        Host.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        return openTools(Host.next(Main_Page.class));
    }

    private static Main_Page guest() {
        // Taps the guest link on the welcome screen, so no account is involved.
        launch().findViewById(R.id.textView_guest).performClick();
        return openTools(Host.next(Main_Page.class));
    }

    @Test
    public void mainCardsOpenTelegramShareSettingsAndOfferSignUpToGuests() {
        Main_Page main = guest();
        // The Telegram card opens a fixed t.me URI; the share card starts a chooser that wraps the
        // real share intent in EXTRA_INTENT.
        click(R.id.cardView_telegram);
        assertEquals(Uri.parse("https://t.me/example_channel"), started().getData());
        click(R.id.cardView_share);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_app_message), share.getStringExtra(Intent.EXTRA_TEXT));

        // For a guest, support shows a sign-up prompt instead of a mail intent, and button1 on it
        // opens login.
        click(R.id.cardview_support);
        assertTrue(Host.shows(main.getString(R.string.pleasesignuporlogintoyouraccount)));
        click(R.id.button1);
        assertEquals(login.class.getName(), started().getComponent().getClassName());

        // Settings replaces the cards in place: setting1 shows and the Telegram card hides. The
        // first close returns to the cards and the second closes the panel.
        click(R.id.cardView_setting);
        assertEquals(View.VISIBLE, find(R.id.setting1).getVisibility());
        assertEquals(View.GONE, find(R.id.cardView_telegram).getVisibility());
        click(R.id.bug);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ItemListDialogFragment") instanceof incomingoffers);
        click(R.id.close);
        click(R.id.imageView_close);
        assertEquals(View.GONE, find(R.id.setting1).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.cardView_telegram).getVisibility());
        click(R.id.imageView_close);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fullFragmentDialog") == null);
    }

    @Test
    public void privacyPolicyDialogOpensFullPolicyAndCloses() {
        Main_Page main = guest();
        // Registers a browser activity for the policy URL, so the full-policy link resolves to an
        // activity.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-support.example/privacy/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, browser);
        click(R.id.cardView_setting);
        click(R.id.privacy);
        click(R.id.privacy_view_full);
        assertEquals(view.getData(), started().getData());
        click(R.id.privacy_close);
        // The dialog counts as closed once no window still holds its close button.
        assertTrue(Host.roots().stream().noneMatch(r -> r.findViewById(R.id.privacy_close) != null));
    }

    @Test
    public void paidToolsOfferTheUpgradeToFreeUsers() {
        Main_Page main = guest();
        click(R.id.cardView_setting);
        // Each paid row is paired with the notice its upgrade prompt shows a free user; button3
        // must open upgrade_account for every row.
        int[][] rows = {{R.id.kill, R.string.kill_switch_feature_2}, {R.id.power, R.string.Reducing},
                {R.id.share_vpn, R.string.VPNsharing}, {R.id.tun, R.string.tunt}};
        for (int[] row : rows) {
            click(row[0]);
            assertEquals(main.getString(row[1]), ToolsTest.<TextView>find(R.id.textView_notice).getText().toString());
            click(R.id.button3);
            assertEquals(upgrade_account.class.getName(), started().getComponent().getClassName());
        }
        // None of the paid dialogs opened behind the prompt.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ShareVpnDialogFragment") == null);
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment profile = fm.findFragmentByTag("profile");
        fm.beginTransaction().detach(profile).commitNow();
        fm.beginTransaction().attach(profile).commitNow(); // its rebuilt view publishes the plan label again
        Host.settle(700);
        assertTrue(Host.roots().stream().noneMatch(r -> r.findViewById(R.id.textView_notice) != null)); // no prompt of its own
    }

    @Test
    public void languageRowRestartsInTheChosenLanguage() {
        Main_Page main = guest();
        click(R.id.cardView_setting);
        click(R.id.languages);
        ArrayList<View> found = new ArrayList<>();
        // Finds the language label by its text and climbs to the nearest clickable ancestor, which
        // is the row that takes the click.
        Host.roots().forEach(root -> root.findViewsWithText(found, "Русский", View.FIND_VIEWS_WITH_TEXT));
        View russian = found.get(0);
        while (!russian.isClickable()) russian = (View) russian.getParent();
        russian.performClick();
        Host.settle(300);
        // Picking a language finishes the activity, and the new Main_Page resolves R.string.Home
        // in the chosen language.
        assertTrue(main.isFinishing());
        Main_Page again = Host.next(Main_Page.class);
        assertTrue(Host.shows("Главная"));
        assertEquals("Главная", again.getString(R.string.Home));
    }

    @Test
    public void loggedInUserMailsSupportAndSendsBugReports() {
        String email = "t" + System.nanoTime() + "@mail.example";
        Main_Page main = logIn(email, null);
        // For a signed-in user, support starts a mail intent aimed at a fixed package, and its
        // body includes the account's email.
        click(R.id.cardview_support);
        Intent mail = started();
        assertEquals("com.google.android.gm", mail.getPackage());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Email: " + email));

        click(R.id.cardView_setting);
        click(R.id.bug);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = first(dialog.getWindow().getDecorView(), EditText.class);
        Button send = first(dialog.getWindow().getDecorView(), Button.class);
        // Sending with empty text keeps the dialog open and asks for a description.
        send.performClick();
        Host.settle(300);
        assertEquals(main.getString(R.string.please_describe_the_bug), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        text.setText("Crash when " + email);
        send.performClick();
        // Waits until the stub server holds a report that has both this message and the user's
        // email.
        Host.until(() -> StubServer.bugReports().stream().anyMatch(r -> r.get("message").equals("Crash when " + email)
                && r.get("email").equals(email)));
        assertEquals(main.getString(R.string.bug_report_submitted), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bugReportFromASignedInUserWithNoStoredRowIsSafe() {
        // Stores myFlag in the ok preferences before a guest start, the state this test covers;
        // the report is still expected to go through, and Host must record no crashes.
        Host.app().getSharedPreferences("ok", 0).edit().putBoolean("myFlag", true).commit();
        Main_Page main = guest();
        click(R.id.cardView_setting);
        click(R.id.bug);
        Dialog dialog = ShadowDialog.getLatestDialog();
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Crash on start");
        first(dialog.getWindow().getDecorView(), Button.class).performClick();
        Host.settle(1000);
        assertEquals(main.getString(R.string.bug_report_submitted), ShadowToast.getTextOfLatestToast());
        // Comparing two lists, not just checking emptiness, makes a failure print the recorded
        // throwables.
        assertEquals(new ArrayList<Throwable>(), new ArrayList<>(Host.crashes()));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T first(View view, Class<T> type) {
        // Pre-order depth-first search: the view itself is tested first, then each child in order.
        // It returns null when nothing matches, so callers get the first EditText or Button in
        // layout order.
        if (type.isInstance(view)) return (T) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
