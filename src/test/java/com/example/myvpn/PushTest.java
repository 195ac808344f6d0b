/*
 * Checks Firebase messaging end to end. The manifest must route MESSAGING_EVENT to
 * MyFirebaseMessagingService. A notification-style message and a data-style message must each post
 * a notification and appear in the inbox, and a new token must be stored in shared preferences. A
 * second test starts the welcome screen with no token available and expects the failure to be
 * logged while the screen stays open.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushNotifiesAndReachesInbox() {
        Main_Page main = InboxTest.home();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(main.getPackageName());
        // resolveService reads the manifest, so this fails if the service's intent filter is
        // missing.
        assertEquals(MyFirebaseMessagingService.class.getName(), main.getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        String first = "Push " + System.nanoTime();
        Bundle push = new Bundle();
        // The gcm.n keys make RemoteMessage carry a notification with this title and body.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", first);
        push.putString("gcm.n.body", "New servers added");
        service.onMessageReceived(new RemoteMessage(push));
        assertEquals(first, shownTitle());

        InboxTest.openInbox(main);
        assertTrue(Host.shows(first) && Host.shows("New servers added"));

        String second = "Data " + System.nanoTime();
        Bundle data = new Bundle();
        // The second message carries only plain data keys, which the service reads itself.
        data.putString("action", "show_message");
        data.putString("title", second);
        data.putString("message", "Maintenance tonight");
        data.putString("sender", "Support");
        service.onMessageReceived(new RemoteMessage(data));
        Host.settle(300);
        assertEquals(second, shownTitle());
        // The inbox keeps the earlier push alongside the new message.
        assertTrue(Host.shows(second) && Host.shows("Maintenance tonight") && Host.shows(first));

        // The token of more than 150 characters must be stored unchanged.
        String token = "fcm-" + "x".repeat(150);
        service.onNewToken(token);
        assertEquals(token, Host.app().getSharedPreferences("firebase_prefs", 0).getString("fcm_token", null));
    }

    @Test
    public void welcomeScreenJoinsFirebase() {
        MainActivity welcome = Host.start();
        Host.settle(3000);
        assertFalse(welcome.isFinishing());
        assertEquals("myvpn-local", FirebaseApp.getInstance().getOptions().getProjectId());
        // Getting the FCM token fails in this setup, and the failure is logged under the
        // GeoIP_Check tag without finishing the welcome screen.
        assertTrue(ShadowLog.getLogsForTag("GeoIP_Check").stream().anyMatch(l -> l.msg.contains("Failed to get FCM token")));
    }

    private static String shownTitle() {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the title extra of the first notification the manager reports.
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        return n.extras.getString(Notification.EXTRA_TITLE);
    }
}
