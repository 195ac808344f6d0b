/*
 * Tests the Quick Settings tile. When VPN permission is already granted, each tap starts or stops
 * the My_Vpn service and flips the tile's state and label. A newly created tile must read the VPN
 * that is already running. Without permission, a tap opens MainActivity with ACTION set to
 * PREPARE_VPN instead. The @After method stops V2ray so no test leaves the VPN running for the
 * next one.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.service.quicksettings.Tile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import dev.dev7.lib.v2ray.V2rayController;
import dev.dev7.lib.v2ray.utils.V2rayConstants.CONNECTION_STATES;

import dev.dev7.lib.v2ray.services.My_Vpn;

@RunWith(RobolectricTestRunner.class)
public class TileTest {

    @After
    public void stopVpn() {
        V2rayController.stopV2ray(Host.app());
    }

    @Test
    public void tapTogglesVpnService() {
        // A null prepare result means VpnService.prepare reports the permission as already
        // granted.
        ShadowVpnService.setPrepareResult(null);
        VpnTileService service = Robolectric.buildService(VpnTileService.class).create().get();
        // onStartListening runs before the tile is read, so it shows its current label.
        service.onStartListening();
        Tile tile = service.getQsTile();
        assertEquals("My VPN OFF", tile.getLabel());

        service.onClick();
        // getNextStartedService takes the intent off the queue, so the next tap is checked against
        // a fresh queue.
        assertEquals(My_Vpn.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals("My VPN Running", tile.getLabel());

        service.onClick();
        assertEquals(My_Vpn.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertEquals("My VPN OFF", tile.getLabel());
    }

    @Test
    public void recreatedTileFollowsTheRunningVpn() {
        ShadowVpnService.setPrepareResult(null);
        ConnectTest.ownVpnUp();

        // A service instance created after ownVpnUp must show "Running", not start from OFF.
        VpnTileService again = Robolectric.buildService(VpnTileService.class).create().get();
        again.onStartListening();
        assertEquals("My VPN Running", again.getQsTile().getLabel());
        again.onClick();
        // Pending service work runs before the connection state is checked.
        Host.runServices();
        assertEquals(CONNECTION_STATES.DISCONNECTED, V2rayController.getConnectionState());
        assertEquals("My VPN OFF", again.getQsTile().getLabel());
    }

    @Test
    public void withoutVpnPermissionTheAppIsOpenedInstead() {
        // The prepare result is left at its default here.
        VpnTileService service = Robolectric.buildService(VpnTileService.class).create().get();
        service.onClick();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("PREPARE_VPN", opened.getStringExtra("ACTION"));
        // No service may be started when the app is opened instead.
        assertNull(shadowOf(Host.app()).getNextStartedService());
        assertEquals("My VPN OFF", service.getQsTile().getLabel());
    }
}
