// Stand-in for the VPN core library's proxy-only service: the same logic as My_Vpn, no tunnel.
package dev.dev7.lib.v2ray.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dev.dev7.lib.v2ray.V2rayController;

public class V2rayProxyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        V2rayController.serviceStarted(this, intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        V2rayController.serviceStopped(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
