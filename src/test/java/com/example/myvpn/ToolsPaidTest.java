/*
 * Robolectric tests for the tools panel features tied to a paid plan: referral rewards, kill
 * switch, battery saving, VPN sharing and the per-app bypass list. Each test logs a new account in
 * through ToolsTest.logIn, usually with a premium plan set on the stub server, and then drives the
 * UI with the shared find and click helpers. Those helpers search the topmost window and run the
 * looper for 700 ms after each tap. Results are checked in views, SharedPreferences, toasts,
 * started intents and, for the bypass list, in the V2rayController log.
 */
package com.example.myvpn;

import static com.example.myvpn.ToolsTest.click;
import static com.example.myvpn.ToolsTest.find;
import static com.example.myvpn.ToolsTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

import stubserver.Paid;

@RunWith(RobolectricTestRunner.class)
public class ToolsPaidTest {

    /**
     * Reads the text of the topmost view with this id; through find it throws AssertionError when
     * no window holds such a view.
     */
    private static String text(int id) {
        return ToolsTest.<TextView>find(id).getText().toString();
    }

    @Test
    public void referralRewardsUnlockFromPaidReferralsAndInvitationCodeIsCopied() {
        // System.nanoTime gives a new address on each call, and the friends' emails below are
        // built from this one.
        String email = "t" + System.nanoTime() + "@mail.example";
        Main_Page main = logIn(email, null);
        // The user id that login stored under userid_premium is what the panel shows as the
        // invitation code and what the copy step later puts on the clipboard.
        String id = main.getSharedPreferences("userid_premium", Context.MODE_PRIVATE).getString("user_id", null);
        assertEquals(main.getString(R.string.my_invitation_code) + " " + id, text(R.id.text_server_number));

        click(R.id.frameLayout3);
        // Reward 3 reads Locked both before and after the five referrals, so this wait only marks
        // that the rewards dialog has filled in.
        Host.until(() -> text(R.id.btn_reward_3).equals("Locked"));
        assertEquals("0", text(R.id.tv_referral_count));
        assertEquals("Locked", text(R.id.btn_reward_1));

        // Five friends sign up with this user's id as referrer, and each is given a 30-day premium
        // plan; after that reward 1 turns Claim while rewards 2 and 3 stay Locked.
        for (int i = 0; i < 5; i++) {
            String friend = "f" + i + email;
            // The test expects "verify" back for each accepted sign-up; the last argument passes
            // the referrer id.
            assertEquals("verify", NetworkUtils.saveUserData(friend, "f" + i + System.nanoTime(), "Secret#123", main, id));
            Paid.set(friend, "premium", 30);
        }
        // Opens the rewards dialog again so that it reads the new referral state.
        click(R.id.frameLayout3);
        Host.until(() -> text(R.id.btn_reward_1).equals("Claim") && text(R.id.btn_reward_3).equals("Locked"));
        assertEquals("5", text(R.id.tv_referral_count));
        assertEquals("Locked", text(R.id.btn_reward_2));
        click(R.id.btn_reward_1);
        Host.until(() -> text(R.id.btn_reward_1).equals("✓ Claimed"));
        // The rewards dialog is closed through its static dismiss, so later clicks reach the panel
        // beneath it.
        ReferralRewardsDialog.dismissDialog();
        Host.settle(21000); // the next account check stores the plan, the profile shows it on the next start
        Host.start();
        // A fresh Main_Page, opened on its profile, must show the premium plan granted by the
        // claimed reward.
        Main_Page again = ProfileTest.openProfile(Host.next(Main_Page.class));
        assertEquals("premium", ((TextView) again.findViewById(R.id.textView_status)).getText().toString());

        // Back on the first Main_Page, tapping the invitation code copies the bare id, and the
        // full-screen tools dialog is expected to be gone afterwards.
        click(R.id.text_server_number);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fullFragmentDialog") == null);
    }

    /**
     * Logs a new account in with a 30-day premium plan and returns Main_Page with the tools panel
     * open.
     */
    private static Main_Page premium() {
        return logIn("t" + System.nanoTime() + "@mail.example", "premium");
    }

    @Test
    public void killSwitchIsSavedForPaidUsers() {
        Main_Page main = premium();
        click(R.id.cardView_setting);
        // For a new account the kill switch starts off; toggling it stores kill_switch_enabled in
        // vpn_settings, changes the label and shows a toast.
        click(R.id.kill);
        assertEquals(main.getString(R.string.kill_switch_status_off), text(R.id.kill_switch_status_text));
        click(R.id.kill_switch_toggle);
        assertTrue(main.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE).getBoolean("kill_switch_enabled", false));
        assertEquals(main.getString(R.string.kill_switch_status_on), text(R.id.kill_switch_status_text));
        assertEquals(main.getString(R.string.kill_switch_enabled_message), ShadowToast.getTextOfLatestToast());
        // Closing and reopening the dialog checks that the switch is restored from the saved flag.
        click(R.id.kill_switch_done);
        click(R.id.kill);
        assertTrue(ToolsTest.<Switch>find(R.id.kill_switch_toggle).isChecked());
    }

    @Test
    public void batterySavingPanelAnimatesAndSwitchesPowerOn() {
        Main_Page main = premium();
        // With the choreographer paused, animation frames run only as Host.settle moves the clock,
        // so the first gradient color read before the 1000 ms step differs from the one read after
        // it.
        ShadowChoreographer.setPaused(true);
        click(R.id.power);
        GradientDrawable panel = (GradientDrawable) find(R.id.l).getBackground();
        int before = panel.getColors()[0];
        Host.settle(1000);
        assertNotEquals(before, panel.getColors()[0]);
        click(R.id.switch_save_energy);
        assertEquals(main.getString(R.string.power_on), text(R.id.textpower));
        // Closing the battery dialog and the tools panel, then reopening the panel, checks that
        // the power-on label survives the rebuild.
        click(R.id.btn_close);
        click(R.id.imageView_close);
        ToolsTest.openTools(main);
        assertEquals(main.getString(R.string.power_on), text(R.id.textpower));
    }

    @Test
    public void shareVpnSwitchEnablesHotspotAndWifiInfo() throws Exception {
        Main_Page main = premium();
        click(R.id.cardView_setting);
        click(R.id.share_vpn);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ShareVpnDialogFragment") instanceof ShareVpnDialogFragment);
        // The wifi button stays disabled until the share switch is on; turning the switch on
        // stores hotspot_allowedd in vpn_settingss.
        assertFalse(find(R.id.btn_wifi).isEnabled());
        click(R.id.switch_toggle);
        assertTrue(main.getSharedPreferences("vpn_settingss", Context.MODE_PRIVATE).getBoolean("hotspot_allowedd", false));
        assertTrue(find(R.id.btn_wifi).isEnabled());
        // No wifi transport is reported yet, so the first tap shows the wifioff message.
        click(R.id.btn_wifi);
        assertTrue(Host.shows(main.getString(R.string.wifioff)));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 20}));
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        click(R.id.btn_wifi);
        assertTrue(Host.shows(main.getString(R.string.wifion) + "192.168.1.20\n" + main.getString(R.string.port) + " 44566"));
        click(R.id.btn_hotspot);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, ToolsTest.started().getAction());
        // Turning the switch off writes switch_state false to my_prefs, a different file from the
        // one written when turning it on, and disables the hotspot button.
        click(R.id.switch_toggle);
        assertFalse(main.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("switch_state", true));
        assertFalse(find(R.id.btn_hotspot).isEnabled());
    }

    @Test
    public void bypassListSearchesAppsAndTheChosenOnesBypassTheVpn() {
        Main_Page main = premium();
        click(R.id.cardView_setting);
        // Installs three apps with fixed labels in the shadow package manager, so the bypass list
        // has exactly three rows to load.
        for (String[] app : new String[][]{{"org.chat.app", "Chat"}, {"org.bank.app", "Bank"}, {"org.maps.app", "Maps"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            shadowOf(main.getPackageManager()).installPackage(info);
        }
        click(R.id.tun);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = ToolsTest.first(dialog.getWindow().getDecorView(), ListView.class);
        // The list fills after the dialog shows, so the test waits for all three installed apps.
        Host.until(() -> list.getAdapter().getCount() == 3);
        EditText search = ToolsTest.first(dialog.getWindow().getDecorView(), EditText.class);
        // "BAN" and "cha" each leave one row, Bank and then Chat, which shows the search ignores
        // case; clicking the single row selects that app.
        for (String name : new String[]{"BAN", "cha"}) {
            search.setText(name);
            Host.settle(300);
            assertEquals(1, list.getAdapter().getCount());
            list.getChildAt(0).performClick();
        }
        // Each selection is stored in vpn_bypass as a boolean keyed by package name.
        assertTrue(main.getSharedPreferences("vpn_bypass", Context.MODE_PRIVATE).getBoolean("org.bank.app", false));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fullFragmentDialog") == null);

        // Connects to a premium server; once the tunnel is up, the last V2rayController log line
        // ends with the list of bypassed packages.
        ConnectTest.pick(main, 1, "GERMANY PREMIUM");
        main.findViewById(R.id.lottie_for_startvpn).performClick();
        Host.until(() -> V2rayController.getConnectionState() == CONNECTION_STATES.CONNECTED);
        V2rayController.stopV2ray(main);
        List<ShadowLog.LogItem> started = ShadowLog.getLogsForTag("V2rayController");
        // The greedy pattern drops everything up to the last ": ", and brackets and spaces are
        // stripped next; "...: [org.bank.app, org.chat.app]" becomes two names, compared as a set
        // so their order does not matter.
        String bypassing = started.get(started.size() - 1).msg.replaceAll(".*: ", "");
        assertEquals(new HashSet<>(Arrays.asList("org.bank.app", "org.chat.app")),
                new HashSet<>(Arrays.asList(bypassing.replaceAll("[\\[\\] ]", "").split(","))));
    }
}
