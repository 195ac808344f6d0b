package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.service.quicksettings.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import dev.dev7.lib.v2ray.services.My_Vpn;

@RunWith(RobolectricTestRunner.class)
public class TileTest {

    @Test
    public void tapTogglesVpnService() {
        ShadowVpnService.setPrepareResult(null);
        VpnTileService service = Robolectric.buildService(VpnTileService.class).create().get();
        service.onStartListening();
        Tile tile = service.getQsTile();
        assertEquals("My VPN OFF", tile.getLabel());

        service.onClick();
        assertEquals(My_Vpn.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        assertEquals(Tile.STATE_ACTIVE, tile.getState());
        assertEquals("My VPN Running", tile.getLabel());

        service.onClick();
        assertEquals(My_Vpn.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(Tile.STATE_INACTIVE, tile.getState());
        assertEquals("My VPN OFF", tile.getLabel());
    }

    @Test
    public void withoutVpnPermissionTheAppIsOpenedInstead() {
        VpnTileService service = Robolectric.buildService(VpnTileService.class).create().get();
        service.onClick();
        Intent opened = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("PREPARE_VPN", opened.getStringExtra("ACTION"));
        assertNull(shadowOf(Host.app()).getNextStartedService());
        assertEquals("My VPN OFF", service.getQsTile().getLabel());
    }
}
