// Stand-in for the VPN core library: the delay callback.
package dev.dev7.lib.v2ray.interfaces;

public interface LatencyDelayListener {
    void OnResultReady(long delay);
}
