/*
 * Tests V2RayConfigParser.parseToFullJson directly, with no UI. proxy parses the returned string
 * as JSON and requires the first outbound to be tagged proxy, so each check can read protocol
 * fields from that outbound. Links the parser does not handle must come back as message strings,
 * not as exceptions.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Share links of each protocol become a full config whose proxy outbound names the server. */
@RunWith(RobolectricTestRunner.class)
public class V2RayConfigParserTest {

    private static JSONObject proxy(String link) throws Exception {
        JSONObject config = new JSONObject(V2RayConfigParser.parseToFullJson(link));
        JSONObject outbound = config.getJSONArray("outbounds").getJSONObject(0);
        // Fails the test unless the proxy outbound comes first in outbounds.
        assertEquals("proxy", outbound.getString("tag"));
        return outbound;
    }

    @Test
    public void eachLinkFormatBecomesItsOutbound() throws Exception {
        // Host and port land in settings.vnext[0]; a reality link also puts flow on the first user
        // and its sid into streamSettings.realitySettings.shortId.
        JSONObject vless = proxy("vless://uuid-1@vpn.example:8443?security=tls#Free");
        assertEquals("vless", vless.getString("protocol"));
        JSONObject vnext = vless.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0);
        assertEquals("vpn.example", vnext.getString("address"));
        assertEquals(8443, vnext.getInt("port"));
        JSONObject reality = proxy("vless://uuid-1@vpn.example:443?security=reality&sni=cdn.example&pbk=KEY"
                + "&sid=6ba85179e30d4fc2&flow=xtls-rprx-vision#R");
        assertEquals("xtls-rprx-vision", reality.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
                .getJSONArray("users").getJSONObject(0).getString("flow"));
        assertEquals("6ba85179e30d4fc2", reality.getJSONObject("streamSettings").getJSONObject("realitySettings")
                .getString("shortId"));

        // A vmess link carries a JSON object in Base64 without line breaks, and its add field
        // becomes the server address.
        String vmessJson = "{\"add\":\"vm.example\",\"port\":\"443\",\"id\":\"uuid-2\",\"ps\":\"x\"}";
        JSONObject vmess = proxy("vmess://" + Base64.encodeToString(vmessJson.getBytes(), Base64.NO_WRAP));
        assertEquals("vm.example", vmess.getJSONObject("settings").getJSONArray("vnext")
                .getJSONObject(0).getString("address"));

        // The Shadowsocks user info is Base64 of method:password and is split at the first colon
        // only, so "pa:ss" stays the whole password.
        String auth = Base64.encodeToString("aes-128-gcm:pa:ss".getBytes(), Base64.NO_WRAP);
        JSONObject ss = proxy("ss://" + auth + "@ss.example:8388#S");
        JSONObject ssServer = ss.getJSONObject("settings").getJSONArray("servers").getJSONObject(0);
        assertEquals("aes-128-gcm", ssServer.getString("method"));
        assertEquals("pa:ss", ssServer.getString("password"));

        JSONObject trojan = proxy("trojan://secret@tr.example:443#T");
        assertEquals("trojan", trojan.getString("protocol"));

        // hy2 is treated as hysteria2; with no port in the link, the server becomes host:443.
        assertEquals("h.example:443", proxy("hy2://pw@h.example#H").getJSONObject("settings").getString("server"));
        assertEquals("hysteria2", proxy("hysteria2://pw@h.example:9443").getString("protocol"));

        // The tuic user info is split at its colon, so the uuid and the port come out as separate
        // settings.
        JSONObject tuic = proxy("tuic://uuid-3:pw@t.example:8443#T").getJSONObject("settings");
        assertEquals("uuid-3", tuic.getString("uuid"));
        assertEquals(8443, tuic.getInt("port"));
    }

    @Test
    public void otherSchemesAndBrokenLinksAreReportedNotThrown() {
        // An unknown scheme gives the fixed text "Unsupported protocol"; a non-numeric port or
        // null input gives text starting with "Error parsing config".
        assertEquals("Unsupported protocol", V2RayConfigParser.parseToFullJson("wireguard://x@y:1"));
        assertTrue(V2RayConfigParser.parseToFullJson("vless://uuid@host:notaport").startsWith("Error parsing config"));
        assertTrue(V2RayConfigParser.parseToFullJson(null).startsWith("Error parsing config"));
    }
}
