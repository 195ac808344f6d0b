// Stand-in for the VPN core library: the connection states it reports.
package dev.dev7.lib.v2ray.utils;

public class V2rayConstants {
    public enum CONNECTION_STATES { CONNECTED, CONNECTING, DISCONNECTED }
}
