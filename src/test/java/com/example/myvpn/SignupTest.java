/*
 * Drives sign-up through the signup screen and the Email_Confirmation sheet. `open` reaches the
 * screen from the welcome page, `submit` fills the name, e-mail and password fields and presses
 * the button, `sheet` waits for the confirmation sheet, and `typeCode` fills its five boxes. Codes
 * are read from StubServer.lastMailedCode. The tests cover a wrong code followed by a resend,
 * backspace across the boxes, leaving during the hand-off, checking and counting a referral code,
 * and the field rules.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

/** Sign up with its field rules, referral code, e-mail code sheet (wrong code, resend, go back). */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    /**
     * Letters, digits and a hyphen, so it passes the strength rules that
     * signUpFieldRulesAndTakenEmail shows rejecting digits only or letters only.
     */
    static final String PW = "Blue-Harbor-42";

    private static signup open() {
        Host.start().findViewById(R.id.button).performClick();
        return Host.next(signup.class);
    }

    private static void submit(signup page, String name, String email, String password) {
        ((EditText) page.findViewById(R.id.editTextText)).setText(name);
        ((EditText) page.findViewById(R.id.editTextTextEmailAddress2)).setText(email);
        ((EditText) page.findViewById(R.id.editTextTextPassword2)).setText(password);
        page.findViewById(R.id.button).performClick();
    }

    static Email_Confirmation sheet(androidx.fragment.app.FragmentActivity page) {
        Host.until(() -> page.getSupportFragmentManager().findFragmentByTag("Email_Confirmation") != null);
        // The extra 300 ms after the fragment appears lets its view be created before callers use
        // requireView.
        Host.settle(300);
        return (Email_Confirmation) page.getSupportFragmentManager().findFragmentByTag("Email_Confirmation");
    }

    static void typeCode(Email_Confirmation sheet, String code) {
        int[] boxes = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5};
        // All boxes are emptied first, so digits left from an earlier attempt never mix with the
        // new code.
        for (int box : boxes) ((EditText) sheet.requireView().findViewById(box)).setText("");
        // Boxes are filled one character at a time in order; a code shorter than five characters
        // would make substring throw.
        for (int i = 0; i < 5; i++) ((EditText) sheet.requireView().findViewById(boxes[i])).setText(code.substring(i, i + 1));
    }

    @Test
    public void signUpAndConfirmWithResentCode() {
        String email = "s" + System.nanoTime() + "@mail.example";
        signup page = open();
        submit(page, "S" + System.nanoTime(), email, PW);
        Email_Confirmation sheet = sheet(page);
        String first = StubServer.lastMailedCode(email);
        // Only the first digit is changed to make a wrong code, e.g. "48213" becomes "18213" and
        // "1…" becomes "2…".
        typeCode(sheet, (first.charAt(0) == '1' ? "2" : "1") + first.substring(1));
        Host.until(() -> Host.shows(page.getString(R.string.invalid_code)));
        Host.settle(2100);

        sheet.requireView().findViewById(R.id.resendCodeText).performClick();
        assertEquals(page.getString(R.string.code_resent), ShadowToast.getTextOfLatestToast());
        // Waits until StubServer has mailed a code different from the first.
        Host.until(() -> !first.equals(StubServer.lastMailedCode(email)));
        typeCode(sheet, StubServer.lastMailedCode(email));
        Host.until(page::isFinishing);
        assertEquals(Main_Page.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        // A completed sign-up sets is_logged_in1 in app_prefs1 and stores a token beginning with
        // "Bearer ".
        assertTrue(Host.app().getSharedPreferences("app_prefs1", 0).getBoolean("is_logged_in1", false));
        assertTrue(new DatabaseHelper(Host.app()).getToken().startsWith("Bearer "));
    }

    @Test
    public void oneBackspaceClearsOneBoxAndLeavingDuringTheHandOffStillLogsIn() {
        String email = "s" + System.nanoTime() + "@mail.example";
        signup page = open();
        submit(page, "S" + System.nanoTime(), email, PW);
        Email_Confirmation sheet = sheet(page);
        int[] boxes = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5};
        // After three boxes are filled, focus has moved on to the fourth, as asserted next.
        for (int i = 0; i < 3; i++) ((EditText) sheet.requireView().findViewById(boxes[i])).setText(String.valueOf(i + 1));
        assertEquals(R.id.code4, sheet.requireView().findFocus().getId());
        // A single DEL press (down and up) on the empty fourth box clears only the third.
        sheet.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        sheet.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("1", ((EditText) sheet.requireView().findViewById(R.id.code1)).getText().toString());
        assertEquals("2", ((EditText) sheet.requireView().findViewById(R.id.code2)).getText().toString());
        assertEquals("", ((EditText) sheet.requireView().findViewById(R.id.code3)).getText().toString());

        typeCode(sheet, StubServer.lastMailedCode(email));
        Host.until(() -> Host.shows(page.getString(R.string.verified)));
        // The screen is destroyed once "verified" shows, yet Main_Page must still be started
        // within 2.5 s.
        Host.controller(page).pause().stop().destroy(); // the screen goes away during the hand-off
        Host.settle(2500);
        assertEquals(Main_Page.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void referralCodeIsCheckedAndSentWithSignUp() throws Exception {
        String referrer = StubServer.createAccount("r" + System.nanoTime() + "@mail.example", "R" + System.nanoTime(), PW);
        signup page = open();
        // The referral dialog is opened and reached through the page's own `inv` and `dialog`
        // fields.
        page.inv.performClick();
        Dialog dialog = page.dialog;
        TextView field = dialog.findViewById(R.id.editText_email);
        dialog.findViewById(R.id.button_submit).performClick();
        assertEquals(page.getString(R.string.Pleaseenteravalidcode), field.getError());
        field.setText("NOSUCHCODE");
        dialog.findViewById(R.id.button_submit).performClick();
        // An unknown code gets the server's rejection text, and the dialog stays open.
        Host.until(() -> Host.shows("کد ارجاع نامعتبر"));
        // The value returned by createAccount serves as the referrer's referral code.
        field.setText(referrer);
        dialog.findViewById(R.id.button_submit).performClick();
        Host.until(() -> !dialog.isShowing());

        submit(page, "S" + System.nanoTime(), "s" + System.nanoTime() + "@mail.example", PW);
        Email_Confirmation sheet = sheet(page);
        // The referral service reports one referral once the sheet is up, which shows the code was
        // sent with the sign-up request.
        HttpURLConnection c = (HttpURLConnection) new URL("https://referral-service.example/api/referral-reward/referral/purchases?referral_code=" + referrer).openConnection();
        c.setRequestMethod("POST");
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes())).getInt("total_referrals"));

        sheet.requireView().findViewById(R.id.goBackText).performClick();
        Host.settle(500);
        assertFalse(sheet.isAdded());
    }

    /**
     * Asserts the error on the given field, then waits 3.1 s before the next submission.
     */
    private static void rejects(signup page, String name, String email, String password, int field, int message) {
        submit(page, name, email, password);
        assertEquals(page.getString(message), ((EditText) page.findViewById(field)).getError());
        Host.settle(3100);
    }

    @Test
    public void signUpFieldRulesAndTakenEmail() {
        String taken = "t" + System.nanoTime() + "@mail.example";
        StubServer.createAccount(taken, "T" + System.nanoTime(), PW);
        signup page = open();
        // A one-character name is flagged on the name field even though the e-mail is taken, so
        // this check runs before the server is asked.
        rejects(page, "S", taken, PW, R.id.editTextText, R.string.the);
        rejects(page, "Sam", "", PW, R.id.editTextTextEmailAddress2, R.string.emai);
        rejects(page, "Sam", "sam-at-mail", PW, R.id.editTextTextEmailAddress2, R.string.emai);
        rejects(page, "Sam", taken, "Short1", R.id.editTextTextPassword2, R.string.characters);
        rejects(page, "Sam", taken, "12345678", R.id.editTextTextPassword2, R.string.Chooseastrongerpassword);
        rejects(page, "Sam", taken, "aaaaaaaa", R.id.editTextTextPassword2, R.string.Chooseastrongerpassword);
        // With all fields valid, only the server can reject the taken e-mail.
        submit(page, "S" + System.nanoTime(), taken, PW);
        Host.until(() -> Host.shows(page.getString(R.string.UsernameorEmailisalreadyused)));
    }
}
