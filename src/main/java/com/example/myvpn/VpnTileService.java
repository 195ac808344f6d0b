package com.example.myvpn;

import android.content.Intent;
import android.net.VpnService;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.services.My_Vpn;
import dev.dev7.lib.v2ray.utils.V2rayConstants;

/**
 * Quick Settings tile that toggles My_Vpn. The on/off state lives in isVpnConnected. It is set when
 * a start or stop is requested; a new instance (the system recreates the service) takes it from the
 * VPN's current state.
 */
public class VpnTileService extends TileService {
    private boolean isVpnConnected = V2rayController.getConnectionState() != V2rayConstants.CONNECTION_STATES.DISCONNECTED;

    @Override
    public void onTileAdded() {
        super.onTileAdded();
        updateTileState();
    }

    @Override
    public void onStartListening() {
        super.onStartListening();
        updateTileState();
    }

    @Override
    public void onClick() {
        super.onClick();
        if (isVpnConnected){
            disconnectVpn();
        }else{
            connectVpn();
        }
        updateTileState();
    }

    private void updateTileState() {
        Tile tile = getQsTile();
        if (isVpnConnected) {
            tile.setState(Tile.STATE_ACTIVE);
            tile.setLabel("My VPN Running");
        } else {
            tile.setState(Tile.STATE_INACTIVE);
            tile.setLabel("My VPN OFF");
        }
        tile.updateTile();
    }

    private void connectVpn() {
        Intent prepareIntent = VpnService.prepare(this);

        // When permission is still needed, the service is not started and the flag stays false.
        // MainActivity receives the PREPARE_VPN extra.
        if (prepareIntent != null) {
            // VPN permission not granted yet; let the activity ask for it
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ACTION", "PREPARE_VPN");
            // NEW_TASK is required to start an activity from a service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityAndCollapse(intent);
        } else {
            startVpnService();
        }
    }

    private void disconnectVpn() {
        Intent stopIntent = new Intent(this, My_Vpn.class);
        stopService(stopIntent);
        isVpnConnected = false;
    }

    private void startVpnService() {
        Intent startIntent = new Intent(this, My_Vpn.class);
        // The flag is set on request, not on confirmation that the tunnel is up.
        startForegroundService(startIntent);
        isVpnConnected = true;
    }
}
