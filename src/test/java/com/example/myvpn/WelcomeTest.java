/*
 * Robolectric tests of MainActivity, the welcome screen, and the screens it leads to. find
 * searches a view tree for a TextView whose text starts with a prefix, started reads the class of
 * the next activity an activity launched, and vpnReported gives the active network the VPN
 * transport. Tests seed SharedPreferences or network state before Host.start, then check shown
 * text, dialogs, stored preferences, layout sizes and which screen was launched.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import dev.dev7.lib.v2ray.V2rayController;

/** Welcome screen, language, age and gender, another VPN active, offline notice. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    static View find(View view, String text) {
        // Prefix match in depth-first child order; the first hit wins, and the method returns null
        // when there is none.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void welcomeScreenLeadsOnAndRemembersGuest() {
        MainActivity welcome = Host.start();
        Host.settle(3000);
        assertTrue(Host.shows("Welcome to MyVPN") && Host.shows("Fast, secure and private internet"));
        // Image width is 160 dp in pixels, with 1 px tolerance; the h700dp test below expects 260
        // dp instead.
        assertEquals(160 * welcome.getResources().getDisplayMetrics().density,
                welcome.findViewById(R.id.imageView).getLayoutParams().width, 1);
        // Starting the welcome screen stores an oldToken in my_prefs.
        assertNotNull(Host.app().getSharedPreferences("my_prefs", 0).getString("oldToken", null));
        welcome.findViewById(R.id.button).performClick();
        assertEquals(signup.class.getName(), started(welcome));
        welcome.findViewById(R.id.button4).performClick();
        assertEquals(login.class.getName(), started(welcome));
        // The guest link starts Main_Page and finishes the welcome screen, and a later start goes
        // straight to Main_Page.
        welcome.findViewById(R.id.textView_guest).performClick();
        assertEquals(Main_Page.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());

        MainActivity again = Host.start();
        assertEquals(Main_Page.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    @Config(qualifiers = "h700dp")
    public void tallScreenKeepsFullLayout() {
        MainActivity welcome = Host.start();
        assertEquals(260 * welcome.getResources().getDisplayMetrics().density,
                welcome.findViewById(R.id.imageView).getLayoutParams().width, 1);
    }

    @Test
    public void languagePickRestartsInRussianThenAsksAgeAndGender() {
        MainActivity welcome = Host.start();
        ((View) find(welcome.dialog.getWindow().getDecorView(), "Русский").getParent().getParent()).performClick();
        // The language row sits two levels above its label; picking it finishes the activity so it
        // restarts in Russian.
        assertTrue(welcome.isFinishing());
        Host.next(MainActivity.class);
        Host.settle(3000);
        assertTrue(Host.shows("Добро пожаловать в MyVPN"));

        // Submitting the age dialog without a gender keeps it open with a prompt; with female
        // checked it stores the gender and an age of 18 that the test never picked.
        android.app.Dialog age = ShadowDialog.getLatestDialog();
        age.findViewById(R.id.submitButton).performClick();
        Host.settle(300);
        assertTrue(Host.shows("Выберите пол"));
        assertTrue(age.isShowing());
        ((RadioButton) age.findViewById(R.id.femaleRadio)).setChecked(true);
        age.findViewById(R.id.submitButton).performClick();
        assertEquals("female", Host.app().getSharedPreferences("MyPrefs1111", 0).getString("user_gender", ""));
        assertEquals(18, Host.app().getSharedPreferences("MyPrefs1111", 0).getInt("user_age", 0));
        assertFalse(age.isShowing());
    }

    @Test
    public void savedLanguageFollowsToSignUpAfterFreshStart() {
        // A saved ru choice with language_selected set applies to signup after a fresh start.
        Host.app().getSharedPreferences("LanguagePrefs", 0).edit()
                .putString("language", "ru").putBoolean("language_selected", true).commit();
        Host.start().findViewById(R.id.button).performClick();
        signup page = Host.next(signup.class);
        assertEquals("Создать аккаунт", ((TextView) page.findViewById(R.id.textView5)).getText().toString());
    }

    /** The system reports a VPN on the active network. */
    static void vpnReported() {
        // Replaces the capabilities of the active network with a set whose only transport is VPN.
        ConnectivityManager cm = Host.app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), vpn);
    }

    @Test
    public void anotherVpnActiveBlocksTheApp() {
        // A reported VPN shows the block dialog; its settings button opens VPN settings and
        // finishes the activity, and its close button just finishes.
        vpnReported();

        MainActivity welcome = Host.start();
        assertTrue(Host.shows(welcome.getString(R.string.vpn_block_title)));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnVpnSettings).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_VPN_SETTINGS, settings.getAction());
        assertTrue(welcome.isFinishing());

        MainActivity again = Host.start();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnCloseApp).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void anotherVpnBlocksReturningUsersButTheAppsOwnTunnelDoesNot() {
        vpnReported();
        // startFromSecondActivity is set, yet the block dialog still shows and no activity starts.
        Host.app().getSharedPreferences("MyPrefs", 0).edit().putBoolean("startFromSecondActivity", true).commit();

        MainActivity welcome = Host.start();
        assertTrue(Host.shows(welcome.getString(R.string.vpn_block_title)));
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // With the app's own tunnel up, the same check lets the start reach Main_Page; stopping
        // the tunnel in finally means no tunnel is left running after the test.
        ConnectTest.ownVpnUp();
        try {
            MainActivity again = Host.start();
            assertEquals(Main_Page.class.getName(), started(again));
        } finally {
            V2rayController.stopV2ray(Host.app());
        }
    }

    @Test
    public void offlineNoticeOnWelcomeLoginAndSignup() {
        ConnectivityManager cm = Host.app().getSystemService(ConnectivityManager.class);
        // With no active network info, the welcome screen shows the offline sheet, and its button
        // removes that sheet.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity welcome = Host.start();
        String notice = welcome.getString(R.string.Checkinternetaccess);
        assertTrue(Host.shows(notice));
        ItemListDialogFragment sheet = (ItemListDialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("ItemListDialogFragment");
        sheet.requireView().findViewById(R.id.button).performClick();
        Host.settle(500);
        assertNull(welcome.getSupportFragmentManager().findFragmentByTag("ItemListDialogFragment"));

        // Login and signup, each started from the same welcome screen, show their own offline
        // sheet.
        welcome.findViewById(R.id.button4).performClick();
        assertNotNull(Host.next(login.class).getSupportFragmentManager().findFragmentByTag("ItemListDialogFragment"));
        welcome.findViewById(R.id.button).performClick();
        assertNotNull(Host.next(signup.class).getSupportFragmentManager().findFragmentByTag("ItemListDialogFragment"));
    }
}
