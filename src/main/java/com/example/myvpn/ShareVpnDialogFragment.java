/*
 * Shows a full-screen dialog with a switch that turns VPN sharing on or off, and three buttons
 * that show how another device can reach this phone over hotspot, USB cable or Wi-Fi. The switch
 * state is stored in "my_prefs" under "switch_state" to restore the buttons, and on each toggle it
 * is mirrored into "vpn_settingss" as "hotspot_allowedd". Each button checks its link through a
 * system service, reflection or an interface scan. It then replaces the contents of
 * linear_layout_container with an address and port 44566, or with a prompt. Failed hotspot and
 * cable checks also open the wireless settings screen.
 */
package com.example.myvpn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class ShareVpnDialogFragment extends DialogFragment {

    private String gatewayIp;
    private WifiManager wifiManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context's WifiManager is cached for isHotspotEnabled and
        // showHotspotInfo; onCreate runs before onCreateView, so it is set before any button
        // listener exists.
        wifiManager = (WifiManager) requireContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share_vpn, container, false);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // This transparent background is replaced in onStart by a dimmed full-screen one;
            // requesting no title only works before the window's content is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // شناسایی دکمه‌ها
        Button btnHotspot = view.findViewById(R.id.btn_hotspot);
        Button btnCable = view.findViewById(R.id.btn_cable);

        Button btnWifi = view.findViewById(R.id.btn_wifi);
        ImageView imageViewClose = view.findViewById(R.id.imageView_close2);


        // دکمه هات اسپات
        btnHotspot.setOnClickListener(v -> {
            try {

                    // isHotspotEnabled returns false on any reflection failure, so an unreadable
                    // state is treated like a disabled hotspot and opens wireless settings.
                    if (!isHotspotEnabled()) {
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        Toast.makeText(requireContext(), getText(R.string.Pleaseturnon), Toast.LENGTH_LONG).show();
                    } else if (isHotspotEnabled()) {
                        showHotspotInfo();

                    } else {

                        Toast.makeText(requireContext(), getString(R.string.hot), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }


            } catch (Exception e) {
                // The catch covers a failing startActivity, such as ActivityNotFoundException when
                // no activity handles the settings intent.
                e.printStackTrace();
                Toast.makeText(requireContext(), getString(R.string.Erroraccessing), Toast.LENGTH_SHORT).show();
            }
        });


        // دکمه کابل
        btnCable.setOnClickListener(v -> {
            // getUsbTetheringIp can still return the text "null" or "Something went wrong", and
            // showConnectionInfo then shows that text as the IP.
            if (checkUsbTethering()) {
                String ip = getUsbTetheringIp();
                showConnectionInfo(ip, 44566, getString(R.string.sharecable));
            } else {
                Toast.makeText(requireContext(), getString(R.string.usbtet), Toast.LENGTH_LONG).show();
                enableUsbTethering();
            }
        });

        // دکمه وای‌فای
        btnWifi.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The container is cleared and an empty TextView is added before the Wi-Fi check,
                // so when getWifiIpAddress returns null the area stays blank.
                LinearLayout layout = getView().findViewById(R.id.linear_layout_container);
                if (layout != null) {
                    layout.removeAllViews();
                    TextView textView = new TextView(requireContext());
                    textView.setTextSize(18);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
                    layout.addView(textView);
                    // getWifiIpAddress returns null when the WifiManager is missing or Wi-Fi is
                    // disabled.
                    if (isConnectedToWifi(requireActivity())) {
                        String wfipad = getWifiIpAddress(requireActivity());
                        Log.d("popopopo",wfipad);

                        if (wfipad != null) {
                            textView.setText(getText(R.string.wifion) + wfipad +"\n"+ getString(R.string.port) + " 44566");
                        }
                    } else {
                        textView.setText(getText(R.string.wifioff));
                    }
                }

            }

        });

        imageViewClose.setOnClickListener(v -> {
            dismiss();
        });

        SwitchMaterial switchMaterial = view.findViewById(R.id.switch_toggle);

        // دریافت مرجع به SharedPreferences
        SharedPreferences prefs = requireContext().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);

        // بارگذاری وضعیت ذخیره شده
        boolean isChecked = prefs.getBoolean("switch_state", false);
        // The stored flag defaults to false, so on first open sharing shows as off and all three
        // buttons start disabled.
        switchMaterial.setChecked(isChecked); // تنظیم وضعیت سوییچ

        // تنظیم متن سوییچ بر اساس وضعیت
        if (isChecked) {
            // setChecked above runs before the change listener is attached, so the listener never
            // fires for the restored state; this block applies the same enabled state and color
            // filters itself.
            switchMaterial.setText(getText(R.string.on));
            btnCable.setEnabled(true);
            btnWifi.setEnabled(true);
            btnHotspot.setEnabled(true);
            btnWifi.getBackground().clearColorFilter();
            btnCable.getBackground().clearColorFilter();
            btnHotspot.getBackground().clearColorFilter();
        } else {
            switchMaterial.setText(getText(R.string.offff));
            // A gray MULTIPLY filter darkens each button's background to mark it as disabled;
            // clearColorFilter in the other branch removes it.
            btnCable.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            btnHotspot.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            btnWifi.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            btnCable.setEnabled(false);
            btnWifi.setEnabled(false);
            btnHotspot.setEnabled(false);
        }

        switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // ذخیره وضعیت در SharedPreferences
                SharedPreferences.Editor editor = prefs.edit();
                // apply writes in the background, while the "hotspot_allowedd" writes below use
                // commit, which blocks until the value is stored.
                editor.putBoolean("switch_state", isChecked);
                editor.apply();

                Log.d("sharevpnstatus", String.valueOf(isChecked));

                if (isChecked) {
                    btnCable.setEnabled(true);
                    btnWifi.setEnabled(true);
                    btnHotspot.setEnabled(true);
                    btnWifi.getBackground().clearColorFilter();
                    btnCable.getBackground().clearColorFilter();
                    btnHotspot.getBackground().clearColorFilter();

                    switchMaterial.setText(getText(R.string.on));
                    Context applicationContext = requireContext().getApplicationContext();
                    SharedPreferences vpnSettings = applicationContext.getSharedPreferences("vpn_settingss", Context.MODE_PRIVATE);
                    // "vpn_settingss" is a separate preferences file opened through the
                    // application context; this flag is rewritten on every toggle but not when the
                    // dialog first loads.
                    vpnSettings.edit().putBoolean("hotspot_allowedd", true).commit();

                    Log.d("sharevpnstatus1", String.valueOf(vpnSettings));
                } else {
                    btnCable.setEnabled(false);
                    btnWifi.setEnabled(false);
                    btnHotspot.setEnabled(false);
                    btnCable.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    btnHotspot.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    btnWifi.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

                    Context applicationContext = requireContext().getApplicationContext();
                    SharedPreferences vpnSettings = applicationContext.getSharedPreferences("vpn_settingss", Context.MODE_PRIVATE);
                    vpnSettings.edit().putBoolean("hotspot_allowedd", false).commit();

                    Log.d("sharevpnstatus1", String.valueOf(vpnSettings));

                    switchMaterial.setText(getText(R.string.offff));
                    // Turning sharing off also shows a long Snackbar with the message "s", red
                    // text on a black background.
                    SnackbarUtil.showSnackbar(requireActivity(), "s", Color.RED, Color.BLACK);

                }
            }
        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs once the dialog window exists, so the full-screen size applies;
        // argb(164,2,2,2) is near-black at 164/255, about 64% opacity, dimming what lies behind
        // the dialog.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                int filterColor = Color.argb(164, 2, 2, 2);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(filterColor));
            }
        }
    }

    private void showConnectionInfo(String ip, int port, String type) {
        // requireView throws IllegalStateException if the view is gone. The text reads type, a
        // newline, "IP : " plus the address, a newline, then the port text with port appended and
        // no space. The 32 margins are raw pixels, not dp.
        LinearLayout layout = requireView().findViewById(R.id.linear_layout_container);
        layout.removeAllViews();
        TextView infoText = new TextView(requireContext());
        infoText.setText(type + "\n" + "IP : " + ip + "\n" + getString(R.string.port) + port);
        infoText.setTextSize(16);
        infoText.setTextColor(Color.WHITE);
        infoText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(32, 32, 32, 32);
        infoText.setLayoutParams(params);
        layout.addView(infoText);
    }

    /**
     * isWifiApEnabled is looked up by reflection; getDeclaredMethod only finds methods declared on
     * the exact runtime class, and any exception makes the result false.
     */
    private boolean isHotspotEnabled() {
        try {
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (boolean) method.invoke(wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * From Q on, the active network must carry the Wi-Fi transport; on older versions the active
     * NetworkInfo must be connected and of Wi-Fi type. Both branches return false when there is no
     * active network.
     */
    public boolean isConnectedToWifi(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network network = connManager.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } else {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    public String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            return String.format(Locale.US, "%d.%d.%d.%d",
                    (ip & 0xff),
                    (ip >> 8 & 0xff),
                    (ip >> 16 & 0xff),
                    (ip >> 24 & 0xff));
        }
        return null;
    }

    /**
     * Only opens wireless settings and shows the usbtet toast; the user turns tethering on there.
     */
    private void enableUsbTethering() {
        // ارسال کاربر به تنظیمات
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));


        Toast.makeText(requireContext(), R.string.usbtet, Toast.LENGTH_LONG).show();

    }

    private String getUsbTetheringIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                // The same names checkUsbTethering accepts, eth1 included.
                if (intf.getName().contains("rndis") || intf.getName().contains("usb") || intf.getName().equals("eth1")) {
                    Enumeration<InetAddress> addrs = intf.getInetAddresses();
                    while (addrs.hasMoreElements()) {
                        InetAddress addr = addrs.nextElement();
                        if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                            return addr.getHostAddress();
                        }
                    }
                }
            }
            return "null";
        } catch (Exception e) {
            return "Something went wrong";
        }
    }

    /**
     * Calls ConnectivityManager's getTetheredIfaces by reflection and returns true on the first
     * name containing "rndis" or "usb". Otherwise it probes the exact names "rndis", "usb0" and
     * "eth1" for an interface that is up. Any exception gives false.
     */
    public boolean checkUsbTethering() {
        try {
            ConnectivityManager cm = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            Method getTetheredIfaces = cm.getClass().getDeclaredMethod("getTetheredIfaces");
            // invoke returns Object, which is cast to String[]; a null result makes the for loop
            // throw NullPointerException, which the catch turns into false.
            String[] ifaces = (String[]) getTetheredIfaces.invoke(cm);

            for (String iface : ifaces) {
                if (iface.contains("rndis") || iface.contains("usb")) {
                    return true;
                }
            }

            // روش دوم: بررسی اینترفیس‌های فعال
            return isNetworkInterfaceActive("rndis") ||
                    isNetworkInterfaceActive("usb0") ||
                    isNetworkInterfaceActive("eth1");

        } catch (Exception e) {
            Log.e("USB_TETHERING", "Error checking USB tethering", e);
            return false;
        }
    }

    /**
     * getByName returns null for an unknown name, so a missing interface counts as inactive; a
     * SocketException also yields false.
     */
    private boolean isNetworkInterfaceActive(String name) {
        try {
            NetworkInterface intf = NetworkInterface.getByName(name);
            return intf != null && intf.isUp();
        } catch (Exception e) {
            return false;
        }
    }

    private String getHotspotIpAddress() {
        try {
            WifiManager wifiManager = (WifiManager) requireContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);

            // روش اول: مستقیم از DhcpInfo
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String ip = Formatter.formatIpAddress(dhcpInfo.serverAddress);
            if (!ip.equals("0.0.0.0")) {
                return ip;
            }

            // روش دوم: از رابط‌های شبکه
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                // Both tests match substrings, so "wlan0", "swlan0" and "ap0" all qualify.
                if (intf.getName().contains("wlan") || intf.getName().contains("ap")) {
                    Enumeration<InetAddress> addrs = intf.getInetAddresses();
                    while (addrs.hasMoreElements()) {
                        InetAddress addr = addrs.nextElement();
                        if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                            return addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            return "Something went wrong" + e.getMessage();
        }
        return "Something went wrong";
    }

    private void showHotspotInfo() {
        // The state is checked again, so if the hotspot turned off after the click check, the
        // container is left unchanged.
        if (isHotspotEnabled()) {
            String ip = getHotspotIpAddress();
            LinearLayout layout = requireView().findViewById(R.id.linear_layout_container);
            layout.removeAllViews();

            TextView infoText = new TextView(requireContext());

            // The message lines are hot2, hot3, "IP : " with the address, then the port text
            // immediately followed by 44566.
            infoText.setText(
                    getString(R.string.hot2) + "\n" +
                    getString(R.string.hot3) + "\n" +
                    "IP : " + ip + "\n" +
                    getString(R.string.port) + "44566"
            );

            infoText.setTextSize(16);
            infoText.setTextColor(Color.WHITE);
            infoText.setGravity(Gravity.CENTER);
            layout.addView(infoText);
            // An address from the Wi-Fi client's DHCP lease is the upstream router, not this
            // hotspot, so the whole message is replaced with R.string.first.
            if (ip.equals(Formatter.formatIpAddress(wifiManager.getDhcpInfo().serverAddress))) {
                infoText.setText(getString(R.string.first));
            }

        }
    }

}
