/*
 * Turns a proxy share link into a complete V2Ray-style JSON configuration string. parseToFullJson
 * picks a parser by the link's scheme prefix. Each parser builds one outbound tagged "proxy" from
 * the link's authority, query, fragment or Base64 body, then passes it with a remark to
 * createBaseConfig. createBaseConfig wraps that outbound in a fixed set of DNS, local inbound,
 * logging, extra outbound and routing sections. Failures come back as plain text instead of
 * exceptions, so every call returns a String.
 */
package com.example.myvpn;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2RayConfigParser {

    public static String parseToFullJson(String url) {
        try {
            if (url.startsWith("vless://")) {
                return parseVlessToFullJson(url);
            } else if (url.startsWith("vmess://")) {
                return parseVmessToFullJson(url);
            } else if (url.startsWith("ss://")) {
                return parseShadowsocksToFullJson(url);
            } else if (url.startsWith("trojan://")) {
                return parseTrojanToFullJson(url);
            } else if (url.startsWith("hy2://") || url.startsWith("hysteria2://")) {
                return parseHysteria2ToFullJson(url);
            } else if (url.startsWith("tuic://")) {
                return parseTuicToFullJson(url);
            } else {
                return "Unsupported protocol";
            }
        } catch (Exception e) {
            return "Error parsing config: " + e.getMessage();
        }
    }

    private static final String DEFAULT_OUT_BOUND_PLACE_IN_FULL_JSON_CONFIG = "{\"protocol\":\"vless\",\"tag\":\"proxy\",\"settings\":{\"vnext\":[{\"address\":\"example.com\",\"port\":443,\"users\":[{\"id\":\"uuid\",\"encryption\":\"none\",\"level\":8}]}]},\"streamSettings\":{\"network\":\"tcp\",\"security\":\"tls\"}}";

    private static String createBaseConfig(JSONObject outbound, String remarks) throws JSONException {
        JSONObject config = new JSONObject();

        // DNS section
        JSONObject dns = new JSONObject();
        JSONObject hosts = new JSONObject();
        hosts.put("domain:googleapis.cn", "googleapis.com");
        dns.put("hosts", hosts);

        JSONArray servers = new JSONArray();
        servers.put("1.1.1.1");
        dns.put("servers", servers);
        config.put("dns", dns);

        // Inbounds
        JSONArray inbounds = new JSONArray();

        // SOCKS inbound
        JSONObject socksInbound = new JSONObject();
        socksInbound.put("listen", "127.0.0.1");
        socksInbound.put("port", 10808);
        socksInbound.put("protocol", "socks");

        JSONObject socksSettings = new JSONObject();
        socksSettings.put("auth", "noauth");
        socksSettings.put("udp", true);
        socksSettings.put("userLevel", 8);
        socksInbound.put("settings", socksSettings);

        JSONObject sniffing = new JSONObject();
        sniffing.put("destOverride", new JSONArray());
        sniffing.put("enabled", false);
        socksInbound.put("sniffing", sniffing);
        socksInbound.put("tag", "socks");
        inbounds.put(socksInbound);

        // HTTP inbound
        JSONObject httpInbound = new JSONObject();
        httpInbound.put("listen", "127.0.0.1");
        httpInbound.put("port", 10809);
        httpInbound.put("protocol", "http");

        JSONObject httpSettings = new JSONObject();
        httpSettings.put("userLevel", 8);
        httpInbound.put("settings", httpSettings);
        httpInbound.put("tag", "http");
        inbounds.put(httpInbound);

        config.put("inbounds", inbounds);

        // Log section
        JSONObject log = new JSONObject();
        log.put("loglevel", "error");
        config.put("log", log);

        // Outbounds
        JSONArray outbounds = new JSONArray();
        // The parsed outbound has to stay first: V2Ray sends traffic that matches no rule to the
        // first outbound, and the routing rule refers to the "proxy" tag that every parser sets.
        outbounds.put(outbound);

        // Direct outbound
        JSONObject directOutbound = new JSONObject();
        directOutbound.put("protocol", "freedom");
        directOutbound.put("settings", new JSONObject());
        directOutbound.put("tag", "direct");
        outbounds.put(directOutbound);

        // Block outbound
        JSONObject blockOutbound = new JSONObject();
        blockOutbound.put("protocol", "blackhole");
        JSONObject blockSettings = new JSONObject();
        blockSettings.put("response", new JSONObject().put("type", "http"));
        blockOutbound.put("settings", blockSettings);
        blockOutbound.put("tag", "block");
        outbounds.put(blockOutbound);

        config.put("outbounds", outbounds);
        config.put("remarks", remarks);

        // Routing section
        JSONObject routing = new JSONObject();
        routing.put("domainStrategy", "IPIfNonMatch");

        JSONArray rules = new JSONArray();
        JSONObject rule = new JSONObject();
        rule.put("ip", new JSONArray().put("1.1.1.1"));
        rule.put("outboundTag", "proxy");
        rule.put("port", "53");
        rule.put("type", "field");
        rules.put(rule);
        routing.put("rules", rules);

        config.put("routing", routing);

        return config.toString(2);
    }


    private static String parseVlessToFullJson(String vlessUrl) throws JSONException {
        Uri uri = Uri.parse(vlessUrl);

        JSONObject outbound = new JSONObject();
        outbound.put("protocol", "vless");
        outbound.put("tag", "proxy");

        JSONObject settings = new JSONObject();
        JSONArray vnextArray = new JSONArray();

        JSONObject serverSettings = new JSONObject();
        String uuidAndServer = uri.getEncodedAuthority();
        if (uuidAndServer != null && uuidAndServer.contains("@")) {
            String[] parts = uuidAndServer.split("@", 2);
            String uuid = parts[0];
            String server = parts[1];

            String[] serverParts = server.split(":");
            if (serverParts.length >= 2) {
                serverSettings.put("address", serverParts[0]);
                serverSettings.put("port", Integer.parseInt(serverParts[1].split("\\?")[0]));

                JSONArray users = new JSONArray();
                JSONObject user = new JSONObject();
                user.put("id", uuid);
                user.put("encryption", "none");
                user.put("level", 8);
                // flow is written only when the query supplies it; otherwise the user entry has no
                // flow key.
                if (uri.getQueryParameter("flow") != null) {
                    user.put("flow", uri.getQueryParameter("flow"));
                }
                users.put(user);
                serverSettings.put("users", users);

                vnextArray.put(serverSettings);
                settings.put("vnext", vnextArray);
                outbound.put("settings", settings);
            } else {
                throw new JSONException("Invalid host:port in vless URL");
            }
        } else {
            throw new JSONException("Invalid vless authority: " + uuidAndServer);
        }

        JSONObject streamSettings = new JSONObject();
        // The type parameter names the transport and defaults to tcp. Only ws and grpc get a
        // settings block; any other value, such as h2, is written as the network name alone.
        String network = "tcp";
        if (uri.getQueryParameter("type") != null) {
            network = uri.getQueryParameter("type");
        }
        streamSettings.put("network", network);

        if ("ws".equals(network)) {
            JSONObject wsSettings = new JSONObject();
            // The path defaults to /. A Host header is added whenever the host parameter is
            // present, so host= with an empty value still produces an empty header.
            String path = "/";
            if (uri.getQueryParameter("path") != null) {
                path = uri.getQueryParameter("path");
            }
            wsSettings.put("path", path);

            if (uri.getQueryParameter("host") != null) {
                JSONObject headers = new JSONObject();
                headers.put("Host", uri.getQueryParameter("host"));
                wsSettings.put("headers", headers);
            }
            streamSettings.put("wsSettings", wsSettings);

        } else if ("grpc".equals(network)) {
            JSONObject grpcSettings = new JSONObject();
            String serviceName = "";
            if (uri.getQueryParameter("serviceName") != null) {
                serviceName = uri.getQueryParameter("serviceName");
            }
            grpcSettings.put("serviceName", serviceName);
            streamSettings.put("grpcSettings", grpcSettings);
        }

        String security = uri.getQueryParameter("security");
        // A missing, empty or "none" security parameter leaves security as an empty string. tls
        // adds tlsSettings with the sni value if one is given. reality adds realitySettings from
        // sni, pbk, fp and sid, copying each one only when it is present. Any other value is
        // written as the security name with no settings block.
        if (security != null && !security.isEmpty() && !"none".equals(security)) {
            streamSettings.put("security", security);

            if ("tls".equals(security)) {
                JSONObject tlsSettings = new JSONObject();
                if (uri.getQueryParameter("sni") != null) {
                    tlsSettings.put("serverName", uri.getQueryParameter("sni"));
                }
                streamSettings.put("tlsSettings", tlsSettings);
            } else if ("reality".equals(security)) {
                JSONObject realitySettings = new JSONObject();
                if (uri.getQueryParameter("sni") != null) {
                    realitySettings.put("serverName", uri.getQueryParameter("sni"));
                }
                if (uri.getQueryParameter("pbk") != null) {
                    realitySettings.put("publicKey", uri.getQueryParameter("pbk"));
                }
                if (uri.getQueryParameter("fp") != null) {
                    realitySettings.put("fingerprint", uri.getQueryParameter("fp"));
                }
                if (uri.getQueryParameter("sid") != null) {
                    realitySettings.put("shortId", uri.getQueryParameter("sid"));
                }
                streamSettings.put("realitySettings", realitySettings);
            }
        } else {
            streamSettings.put("security", "");
        }
        outbound.put("streamSettings", streamSettings);

        // The fragment, which Uri returns percent-decoded, becomes the remark; a link without one
        // is labelled test.
        String remarks = "test";
        if (uri.getFragment() != null) {
            remarks = uri.getFragment();
        }

        return createBaseConfig(outbound, remarks);
    }

    private static String parseVmessToFullJson(String vmessUrl) throws JSONException {
        String base64Data = vmessUrl.replace("vmess://", "");
        String remarks = "test";
        if (vmessUrl.contains("#")) {
            remarks = base64Data.split("#")[1];
            base64Data = base64Data.split("#")[0];
        }

        // Malformed Base64 throws IllegalArgumentException, which parseToFullJson catches. The
        // bytes are read as text in the platform charset, which is UTF-8 on Android.
        byte[] decodedBytes = Base64.decode(base64Data, Base64.DEFAULT);
        String decodedJson = new String(decodedBytes);
        JSONObject vmessConfig = new JSONObject(decodedJson);

        JSONObject outbound = new JSONObject();
        outbound.put("protocol", "vmess");
        outbound.put("tag", "proxy");

        JSONObject settings = new JSONObject();
        JSONArray vnextArray = new JSONArray();

        JSONObject serverSettings = new JSONObject();
        serverSettings.put("address", vmessConfig.getString("add"));
        // A missing add, port or id makes getString or getInt throw JSONException. getInt also
        // accepts a numeric string such as "443".
        serverSettings.put("port", vmessConfig.getInt("port"));

        JSONArray users = new JSONArray();
        JSONObject user = new JSONObject();
        user.put("id", vmessConfig.getString("id"));
        // When the link omits them, aid falls back to 0 and the cipher scy to auto.
        user.put("alterId", vmessConfig.optInt("aid", 0));
        user.put("security", vmessConfig.optString("scy", "auto"));
        user.put("level", 8);
        users.put(user);
        serverSettings.put("users", users);
        vnextArray.put(serverSettings);
        settings.put("vnext", vnextArray);
        outbound.put("settings", settings);

        JSONObject streamSettings = new JSONObject();
        String network = vmessConfig.optString("net", "tcp");
        streamSettings.put("network", network);

        if ("ws".equals(network)) {
            JSONObject wsSettings = new JSONObject();
            wsSettings.put("path", vmessConfig.optString("path", "/"));
            String host = vmessConfig.optString("host", "");
            if (!host.isEmpty()) {
                JSONObject headers = new JSONObject();
                headers.put("Host", host);
                wsSettings.put("headers", headers);
            }
            streamSettings.put("wsSettings", wsSettings);

        } else if ("grpc".equals(network)) {
            JSONObject grpcSettings = new JSONObject();
            // For grpc the vmess path key carries the service name, with an empty default.
            grpcSettings.put("serviceName", vmessConfig.optString("path", ""));
            streamSettings.put("grpcSettings", grpcSettings);
        }

        // tls defaults to none; none or an empty value leaves security empty. The value tls adds
        // tlsSettings, with serverName set only when sni is non-empty. Any other value is written
        // as the security name with no settings block.
        String tls = vmessConfig.optString("tls", "none");
        if (!"none".equals(tls) && !tls.isEmpty()) {
            streamSettings.put("security", tls);

            if ("tls".equals(tls)) {
                JSONObject tlsSettings = new JSONObject();
                String sni = vmessConfig.optString("sni", "");
                if (!sni.isEmpty()) {
                    tlsSettings.put("serverName", sni);
                }
                streamSettings.put("tlsSettings", tlsSettings);
            }
        } else {
            streamSettings.put("security", "");
        }
        outbound.put("streamSettings", streamSettings);

        return createBaseConfig(outbound, remarks);
    }

    private static String parseShadowsocksToFullJson(String ssUrl) throws JSONException {
        Uri uri = Uri.parse(ssUrl);

        JSONObject outbound = new JSONObject();
        outbound.put("protocol", "shadowsocks");
        outbound.put("tag", "proxy");

        JSONObject settings = new JSONObject();
        String authority = uri.getAuthority();
        String[] authorityParts = authority.split("@");
        String[] serverParts = authorityParts[1].split(":");

        JSONArray servers = new JSONArray();
        JSONObject server = new JSONObject();
        server.put("address", serverParts[0]);
        server.put("port", Integer.parseInt(serverParts[1]));

        byte[] decodedBytes = Base64.decode(authorityParts[0], Base64.DEFAULT);
        String[] credentials = new String(decodedBytes).split(":", 2);
        server.put("method", credentials[0]);
        server.put("password", credentials[1]);

        servers.put(server);
        settings.put("servers", servers);
        outbound.put("settings", settings);

        JSONObject streamSettings = new JSONObject();
        streamSettings.put("network", "tcp");
        streamSettings.put("security", "");
        outbound.put("streamSettings", streamSettings);

        String remarks = "test";
        if (uri.getFragment() != null) {
            remarks = uri.getFragment();
        }

        return createBaseConfig(outbound, remarks);
    }

    /**
     * The userinfo is used as the password, and host and port come from the Uri, with port 443
     * when none is written. Unlike vless, a missing or empty security parameter defaults to tls,
     * and an explicit none is written as the security value itself.
     */
    private static String parseTrojanToFullJson(String trojanUrl) throws JSONException {
        Uri uri = Uri.parse(trojanUrl);

        JSONObject outbound = new JSONObject();
        outbound.put("protocol", "trojan");
        outbound.put("tag", "proxy");

        JSONObject settings = new JSONObject();
        JSONArray servers = new JSONArray();

        JSONObject server = new JSONObject();
        String host = uri.getHost();
        String[] serverParts = host.split(":");
        server.put("address", uri.getHost());
        server.put("port", uri.getPort() != -1 ? uri.getPort() : 443);
        server.put("password", uri.getUserInfo());

        servers.put(server);
        settings.put("servers", servers);
        outbound.put("settings", settings);

        JSONObject streamSettings = new JSONObject();
        String network = "tcp";
        if (uri.getQueryParameter("type") != null) {
            network = uri.getQueryParameter("type");
        }
        streamSettings.put("network", network);

        // Only ws gets a transport block here; grpc or any other type is written as the network
        // name alone.
        if ("ws".equals(network)) {
            JSONObject wsSettings = new JSONObject();
            String path = "/";
            if (uri.getQueryParameter("path") != null) {
                path = uri.getQueryParameter("path");
            }
            wsSettings.put("path", path);

            if (uri.getQueryParameter("host") != null) {
                JSONObject headers = new JSONObject();
                headers.put("Host", uri.getQueryParameter("host"));
                wsSettings.put("headers", headers);
            }
            streamSettings.put("wsSettings", wsSettings);
        }

        String security = uri.getQueryParameter("security");
        if (security != null && !security.isEmpty()) {
            streamSettings.put("security", security);

            if ("tls".equals(security)) {
                JSONObject tlsSettings = new JSONObject();
                if (uri.getQueryParameter("sni") != null) {
                    tlsSettings.put("serverName", uri.getQueryParameter("sni"));
                }
                streamSettings.put("tlsSettings", tlsSettings);
            }
        } else {
            streamSettings.put("security", "tls");
        }
        outbound.put("streamSettings", streamSettings);

        String remarks = "test";
        if (uri.getFragment() != null) {
            remarks = uri.getFragment();
        }

        return createBaseConfig(outbound, remarks);
    }

    private static String parseHysteria2ToFullJson(String hy2Url) throws JSONException {
        String cleanUrl = hy2Url.replace("hy2://", "hysteria2://");
        Uri uri = Uri.parse(cleanUrl);

        JSONObject outbound = new JSONObject();
        outbound.put("protocol", "hysteria2");
        outbound.put("tag", "proxy");

        JSONObject settings = new JSONObject();
        settings.put("server", uri.getHost() + ":" + (uri.getPort() != -1 ? uri.getPort() : 443));

        if (uri.getUserInfo() != null) {
            settings.put("password", uri.getUserInfo());
        }
        outbound.put("settings", settings);

        JSONObject streamSettings = new JSONObject();
        streamSettings.put("network", "udp");
        streamSettings.put("security", "tls");
        outbound.put("streamSettings", streamSettings);

        String remarks = "test";
        if (uri.getFragment() != null) {
            remarks = uri.getFragment();
        }

        return createBaseConfig(outbound, remarks);
    }

    /**
     * Unlike hysteria2, host and port go in separate keys. The userinfo is split at every ':' and
     * used only when it yields at least two pieces: u:p:x gives uuid u and password p, while a
     * userinfo without ':' adds neither key.
     */
    private static String parseTuicToFullJson(String tuicUrl) throws JSONException {
        Uri uri = Uri.parse(tuicUrl);

        JSONObject outbound = new JSONObject();
        outbound.put("protocol", "tuic");
        outbound.put("tag", "proxy");

        JSONObject settings = new JSONObject();
        settings.put("server", uri.getHost());
        settings.put("port", uri.getPort() != -1 ? uri.getPort() : 443);

        if (uri.getUserInfo() != null) {
            String[] credentials = uri.getUserInfo().split(":");
            if (credentials.length >= 2) {
                settings.put("uuid", credentials[0]);
                settings.put("password", credentials[1]);
            }
        }
        outbound.put("settings", settings);

        JSONObject streamSettings = new JSONObject();
        streamSettings.put("network", "udp");
        streamSettings.put("security", "tls");
        outbound.put("streamSettings", streamSettings);

        String remarks = "test";
        if (uri.getFragment() != null) {
            remarks = uri.getFragment();
        }

        return createBaseConfig(outbound, remarks);
    }

    /**
     * Prints configs for sample vless, vmess, ss and trojan links. The vless sample has no type
     * parameter, so its network stays tcp and its path and host are ignored. These calls depend on
     * android.net.Uri and android.util.Base64, so they need the Android runtime classes.
     */
    public static void main(String[] args) {
        // Test VLESS
        String vless = "vless://uuid@example.com:443?path=/ws&host=example.com&security=tls&sni=example.com#Test";
        System.out.println("VLESS Config:\n" + parseToFullJson(vless));

        // Test VMess
        String vmess = "vmess://eyJhZGQiOiJleGFtcGxlLmNvbSIsInBvcnQiOiI0NDMiLCJpZCI6IjEyM2U0NTY3LWU4OWItMTJkMy1hNDU2LTQyNjYxNDE3NDAwMCIsImFpZCI6IjAiLCJuZXQiOiJ3cyIsInBhdGgiOiIvd2Vic29ja2V0IiwiaG9zdCI6IndzLmV4YW1wbGUuY29tIiwidGxzIjoidGxzIn0=";
        System.out.println("\nVMess Config:\n" + parseToFullJson(vmess));

        // Test Shadowsocks
        String ss = "ss://YWVzLTI1Ni1nY206cGFzc3dvcmQ@example.com:8388#SS_Test";
        System.out.println("\nShadowsocks Config:\n" + parseToFullJson(ss));

        // Test Trojan
        String trojan = "trojan://password@example.com:443?security=tls&sni=example.com#Trojan_Test";
        System.out.println("\nTrojan Config:\n" + parseToFullJson(trojan));
    }
}
