// Stand-in for the VPN core library: keeps the connection state, hands the apps that bypass the VPN to its service
// and checks the config's server by TCP; tunnels no traffic.
package dev.dev7.lib.v2ray;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Locale;

import dev.dev7.lib.v2ray.interfaces.LatencyDelayListener;
import dev.dev7.lib.v2ray.services.My_Vpn;
import dev.dev7.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

public class V2rayController {
    private static final String PREFS = "v2ray_stand_in";
    private static final String CONFIG = "config";

    private static volatile CONNECTION_STATES state = CONNECTION_STATES.DISCONNECTED;
    private static int session;
    private static Context app;
    private static InetSocketAddress server;
    private static long connectedAt;
    private static Context killSwitchContext;

    /**
     * The icon and name arguments go unused in this stub, whereas the library uses them for the
     * notification of its running service; here init only registers the kill-switch receiver, once
     * per application context.
     */
    public static synchronized void init(AppCompatActivity activity, int icon, String name) {
        Context context = activity.getApplicationContext();
        if (context == killSwitchContext) return;
        killSwitchContext = context;
        BroadcastReceiver killSwitch = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean enabled = intent.getBooleanExtra("kill_switch_enabled", false);
                c.sendBroadcast(new Intent("dev.dev7.lib.v2ray.KILL_SWITCH_STATUS").setPackage(c.getPackageName())
                        .putExtra("message", enabled ? "Kill switch enabled" : "Kill switch disabled"));
            }
        };
        IntentFilter filter = new IntentFilter("dev.dev7.lib.v2ray.KILL_SWITCH_CHANGED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(killSwitch, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(killSwitch, filter);
        }
    }

    public static void startV2ray(Context context, String remark, String config, ArrayList<String> blockedApps) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(CONFIG, config).apply();
        Log.i("V2rayController", "start " + remark + ", apps bypassing the VPN: " + blockedApps);
        context.startService(new Intent(context, My_Vpn.class).putExtra(CONFIG, config).putExtra("blocked_apps", blockedApps));
    }

    public static void stopV2ray(Context context) {
        serviceStopped(context);
        context.stopService(new Intent(context, My_Vpn.class));
    }

    public static CONNECTION_STATES getConnectionState() {
        return state;
    }

    public static void requestCurrentConnectionState(Context context) {
        Context c = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (V2rayController.class) {
                broadcast(c);
            }
        });
    }

    /**
     * The delay in this stub is the time of a plain TCP connect to the configured server, with a 3
     * second limit, given on a new thread, and is -1 when not connected or unreachable; the
     * library instead times a request sent through its running core.
     */
    public static synchronized void getConnectedV2rayServerDelay(Context context, LatencyDelayListener listener) {
        InetSocketAddress target = state == CONNECTION_STATES.CONNECTED ? server : null;
        new Thread(() -> listener.OnResultReady(target == null ? -1 : connectMs(target))).start();
    }

    /** Called by the services' onStartCommand: the intent's config, else the last one stored. */
    public static synchronized void serviceStarted(Service service, Intent intent) {
        String extra = intent == null ? null : intent.getStringExtra(CONFIG);
        String config = extra != null ? extra
                : service.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CONFIG, null);
        app = service.getApplicationContext();
        int id = ++session;
        setState(app, CONNECTION_STATES.CONNECTING);
        new Thread(() -> {
            InetSocketAddress address = serverOf(config);
            boolean reached = address != null && connectMs(address) >= 0;
            synchronized (V2rayController.class) {
                if (id != session) return;
                if (reached) {
                    server = address;
                    connectedAt = SystemClock.elapsedRealtime();
                    state = CONNECTION_STATES.CONNECTED;
                    new Handler(Looper.getMainLooper()).post(() -> tick(id));
                } else {
                    setState(app, CONNECTION_STATES.DISCONNECTED);
                    service.stopSelf();
                }
            }
        }).start();
    }

    /** Called on stop and by the services' onDestroy; does nothing when already disconnected. */
    public static synchronized void serviceStopped(Context context) {
        if (state == CONNECTION_STATES.DISCONNECTED) return;
        session++;
        setState(context.getApplicationContext(), CONNECTION_STATES.DISCONNECTED);
    }

    // Runs on the main thread each second while session id stays connected.
    private static void tick(int id) {
        synchronized (V2rayController.class) {
            if (id != session) return;
            broadcast(app);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> tick(id), 1000);
    }

    private static void setState(Context c, CONNECTION_STATES newState) {
        state = newState;
        broadcast(c);
    }

    private static void broadcast(Context c) {
        long s = state == CONNECTION_STATES.CONNECTED ? (SystemClock.elapsedRealtime() - connectedAt) / 1000 : 0;
        c.sendBroadcast(new Intent("V2RAY_SERVICE_STATICS_INTENT").setPackage(c.getPackageName())
                .putExtra("CONNECTION_STATE_EXTRA", state)
                .putExtra("SERVICE_DURATION_EXTRA", String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)));
    }

    // Address and port of the first outbound, in each shape V2RayConfigParser writes.
    private static InetSocketAddress serverOf(String config) {
        try {
            JSONObject settings = new JSONObject(config).getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings");
            JSONArray list = settings.has("vnext") ? settings.getJSONArray("vnext") : settings.optJSONArray("servers");
            if (list != null) {
                return new InetSocketAddress(list.getJSONObject(0).getString("address"), list.getJSONObject(0).getInt("port"));
            }
            String host = settings.getString("server");
            if (settings.has("port")) return new InetSocketAddress(host, settings.getInt("port"));
            int colon = host.lastIndexOf(':');
            return new InetSocketAddress(host.substring(0, colon), Integer.parseInt(host.substring(colon + 1)));
        } catch (Exception e) {
            return null;
        }
    }

    private static long connectMs(InetSocketAddress address) {
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(address, 3000);
            return (System.nanoTime() - start) / 1000000;
        } catch (IOException e) {
            return -1;
        }
    }
}
