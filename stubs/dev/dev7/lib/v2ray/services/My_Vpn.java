// Stand-in for the VPN core library's VPN service: makes no tunnel; V2rayController keeps the state.
package dev.dev7.lib.v2ray.services;

import android.content.Intent;
import android.net.VpnService;

import dev.dev7.lib.v2ray.V2rayController;

public class My_Vpn extends VpnService {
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
}
