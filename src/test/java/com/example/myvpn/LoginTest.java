/*
 * Robolectric tests of the login page against accounts created on the stub server. One test covers
 * a plain login reaching the main page and storing a Bearer token. Another logs the same account
 * in elsewhere first, so the page asks for a mailed code: a wrong code is refused, and the right
 * one replaces the earlier session's token. Also covered are the field checks and a wrong
 * password, the forgot-password dialog for empty, unknown and known emails, and logging out from
 * the profile tab. A further case logs out while the app's own VPN is up and expects no blocking
 * dialog.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import dev.dev7.lib.v2ray.V2rayController;

import stubserver.StubServer;

/** Log in (also the "maximum" force-login sheet) with its checks, forgot password, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The password is shared with SignupTest, so accounts made here pass the same password rules.
     */
    private static final String PW = SignupTest.PW;

    private static String account() {
        // nanoTime keeps every email, and so every account, unique across tests that share the
        // stub server.
        String email = "l" + System.nanoTime() + "@mail.example";
        StubServer.createAccount(email, "L" + System.nanoTime(), PW);
        return email;
    }

    private static login open() {
        // button4 on the launcher page opens the login page.
        Host.start().findViewById(R.id.button4).performClick();
        return Host.next(login.class);
    }

    private static void submit(login page, String email, String password) {
        ((EditText) page.findViewById(R.id.editTextTextEmailAddress)).setText(email);
        ((EditText) page.findViewById(R.id.editTextTextPassword)).setText(password);
        page.findViewById(R.id.button).performClick();
    }

    private static void reachesMainPage(login page) {
        // Success is the login page finishing, Main_Page being the next started activity and the
        // logged-in flag being set in app_prefs2.
        Host.until(page::isFinishing);
        assertEquals(Main_Page.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Host.app().getSharedPreferences("app_prefs2", 0).getBoolean("is_logged_in2", false));
    }

    @Test
    public void logIn() {
        login page = open();
        submit(page, account(), PW);
        reachesMainPage(page);
        assertTrue(new DatabaseHelper(Host.app()).getToken().startsWith("Bearer "));
    }

    @Test
    public void tooManySessionsAsksForForceLoginCode() {
        String email = account();
        // Logging in outside the page first gives the account a live session, so the page's login
        // meets an active session and asks for a code.
        NetworkUtils.loginUser(email, PW, Host.app());
        String otherSession = new DatabaseHelper(Host.app()).getToken();
        login page = open();
        submit(page, email, PW);
        Email_Confirmation sheet = SignupTest.sheet(page);
        assertTrue(Host.shows(page.getString(R.string.Thereisanactiveuserwiththisprofile)));
        assertTrue(Host.shows(page.getString(R.string.send2)));
        String code = StubServer.lastMailedCode(email);
        // A wrong code differs only in the first digit: a code starting with 1 gets 2, any other
        // gets 1, so 123456 becomes 223456 and 987654 becomes 187654.
        SignupTest.typeCode(sheet, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        Host.until(() -> Host.shows(page.getString(R.string.invalid_code)));
        Host.settle(2100);
        SignupTest.typeCode(sheet, code);
        reachesMainPage(page);
        // The forced login must leave a token different from the one the other session got.
        assertNotEquals(otherSession, new DatabaseHelper(Host.app()).getToken());
    }

    private static void rejects(login page, String email, String password, int field, int message) {
        submit(page, email, password);
        // The message must be set as the error of the given field, not shown elsewhere.
        assertEquals(page.getString(message), ((EditText) page.findViewById(field)).getError());
        // Waits 3.1 seconds before the next submission.
        Host.settle(3100);
    }

    @Test
    public void logInChecksAndWrongPassword() {
        String email = account();
        login page = open();
        // The cases are an empty email, an email with no @ and a six-character password, which
        // fails the length check.
        rejects(page, "", PW, R.id.editTextTextEmailAddress, R.string.emai);
        rejects(page, "l-at-mail", PW, R.id.editTextTextEmailAddress, R.string.emai);
        rejects(page, email, "Short1", R.id.editTextTextPassword, R.string.characters);
        submit(page, email, PW + "x");
        Host.until(() -> Host.shows(page.getString(R.string.Emailorpasswordisnotcorrect)));
        // A wrong password leaves the user on the login page.
        assertFalse(page.isFinishing());
    }

    @Test
    public void forgotPassword() {
        String email = account();
        login page = open();
        page.findViewById(R.id.textView_forgot).performClick();
        // The forgot link opens a plain Dialog, so the latest dialog is the one just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_submit).performClick();
        Host.settle(300);
        assertTrue(Host.shows(page.getString(R.string.email_empty_error)));
        ((EditText) dialog.findViewById(R.id.editText_email)).setText("nobody" + System.nanoTime() + "@mail.example");
        dialog.findViewById(R.id.button_submit).performClick();
        // The stub server answers an unknown email with a validation error, which the page shows.
        Host.until(() -> Host.shows("Validation error"));

        page.findViewById(R.id.textView_forgot).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_email)).setText(email);
        dialog.findViewById(R.id.button_submit).performClick();
        // A valid address closes the dialog at once, before the server replies.
        assertFalse(dialog.isShowing());
        Host.until(() -> Host.shows(page.getString(R.string.send)));
        assertNotNull(StubServer.lastMailedCode(email));
    }

    /** A logged-in user's main page, on the profile tab. */
    private static Main_Page profile() {
        // Logs in through NetworkUtils and sets is_logged_in2 so the launcher goes straight to
        // Main_Page instead of the welcome page.
        NetworkUtils.loginUser(account(), PW, Host.app());
        Host.app().getSharedPreferences("app_prefs2", 0).edit().putBoolean("is_logged_in2", true).apply();
        Host.start();
        Main_Page main = Host.next(Main_Page.class);
        Host.settle(3000);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.profile);
        Host.settle(500);
        return main;
    }

    private static void confirmLogout(Main_Page main) {
        main.getSupportFragmentManager().findFragmentByTag("profile").requireView().findViewById(R.id.imageView_logout).performClick();
        // The logout icon asks for confirmation in an AlertDialog; its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logOutFromProfile() {
        Main_Page main = profile();
        confirmLogout(main);
        Host.until(main::isFinishing);
        MainActivity welcome = Host.next(MainActivity.class);
        Host.settle(3000);
        // After logout the welcome page is back and shows its login text, while the token is gone
        // and the logged-in flag is false.
        assertTrue(Host.shows(welcome.getString(R.string.Log)));
        assertNull(new DatabaseHelper(Host.app()).getToken());
        assertFalse(Host.app().getSharedPreferences("app_prefs2", 0).getBoolean("is_logged_in2", true));
    }

    @Test
    public void logOutWhileTheAppsOwnVpnIsUp() {
        Main_Page main = profile();
        ConnectTest.ownVpnUp();
        WelcomeTest.vpnReported(); // the system still reports the app's own tunnel
        // The tunnel is stopped in finally so a failed wait cannot leave it running for later
        // tests.
        try {
            confirmLogout(main);
            Host.until(main::isFinishing);
        } finally {
            V2rayController.stopV2ray(Host.app());
        }
        // The app's own tunnel must not trigger the VPN block dialog, and logout must still reach
        // the launcher page.
        assertFalse(Host.shows(main.getString(R.string.vpn_block_title)));
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(new DatabaseHelper(Host.app()).getToken());
    }
}
