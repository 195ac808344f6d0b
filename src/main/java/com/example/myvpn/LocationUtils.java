/*
 * Runs one blocking HTTP GET on a new thread, reads the whole reply and parses it as JSON. It then
 * reports either four location fields or an error text through the callback. Every path posts
 * exactly one callback through a main-looper handler, so callers may touch views in it.
 */
package com.example.myvpn;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up this device's public IP location with the ip-api.com service; results arrive on the
 * main thread.
 */
public class LocationUtils {

    public interface LocationCallback {
        void onSuccess(String ip, String city, String country, String timezone);
        void onFailure(String error);
    }

    public static void getLocationFromIP(LocationCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL("http://ip-api.com/json/").openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                // getInputStream throws on an HTTP error status, which sends control to the catch
                // and so to onFailure.
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder response = new StringBuilder();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                connection.disconnect();

                JSONObject json = new JSONObject(response.toString());
                // The service marks failure in the JSON status, so a reply whose status is not
                // "success", or has no status at all, ends here. It carries the reply's message or
                // the default text.
                if (!"success".equals(json.optString("status"))) {
                    String message = json.optString("message", "Location lookup failed");
                    mainHandler.post(() -> callback.onFailure(message));
                    return;
                }
                // getString throws when a field is missing, which also lands in the catch and
                // becomes onFailure.
                String ip = json.getString("query");
                String city = json.getString("city");
                String country = json.getString("country");
                String timezone = json.getString("timezone");
                mainHandler.post(() -> callback.onSuccess(ip, city, country, timezone));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(e.toString()));
            }
        }).start();
    }
}
