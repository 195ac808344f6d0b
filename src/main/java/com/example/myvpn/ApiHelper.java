/*
 * Thin static wrappers around Android service and context calls. Each one forwards its arguments
 * to the given service or context and returns that call's result unchanged. The @RequiresApi marks
 * put the minimum platform level on the wrapper rather than on the caller, so a caller must check
 * Build.VERSION.SDK_INT before calling any annotated method. No state is kept between calls.
 */
package com.example.myvpn;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.quicksettings.Tile;

import androidx.annotation.RequiresApi;

import dev.dev7.lib.v2ray.services.My_Vpn;
import dev.dev7.lib.v2ray.services.V2rayProxyService;

// فراخوانی‌های API سیستم که به نسخه‌ی اندروید وابسته‌اند
public final class ApiHelper {

    /**
     * Returns a new channel object only; nothing here registers it with a notification manager, so
     * the caller must pass it on before it has any effect.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        // این متد فقط در اندروید 8.0+ اجرا می‌شود
        return new NotificationChannel(id, name, importance);
    }

    public static ComponentName startService(VpnTileService service, Intent intent) {
        return service.startService(intent);
    }
    public static Tile getQsTile(VpnTileService service) {
        return service.getQsTile();
    }
    public static Object getSystemService(MyFirebaseMessagingService service, Class<?> serviceClass) {
        return service.getSystemService(serviceClass);
    }
    /**
     * The three-argument registerReceiver that takes a flags value exists from API 26, which is
     * why this wrapper and the proxy variant below carry the O mark; exportedFlag is passed
     * through unchanged.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static Intent registerVpnReceiver(My_Vpn context, BroadcastReceiver receiver, IntentFilter filter, int exportedFlag) {
        return context.registerReceiver(receiver, filter, exportedFlag);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static Intent registerProxyReceiver(V2rayProxyService context, BroadcastReceiver receiver, IntentFilter filter, int exportedFlag) {
        return context.registerReceiver(receiver, filter, exportedFlag);
    }
    @RequiresApi(Build.VERSION_CODES.N)
    public static void startActivityAndCollapse(VpnTileService service, Intent intent) {
        service.startActivityAndCollapse(intent);
    }
    @RequiresApi(Build.VERSION_CODES.N)
    public static boolean stopService(VpnTileService service, Intent intent) {
        return service.stopService(intent);
    }
    /**
     * Has no body and does nothing when called; its only content is the API 34 annotation.
     */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    public static void doNothing() {
        // این متد مخصوص API 34 است
    }
}
