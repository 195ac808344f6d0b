/*
 * Public calls open a connection through open, which fixes the base URL, the JSON Accept header,
 * 15-second timeouts and an optional Authorization header. They write a JSON body through send
 * when needed and read the answer through read. Most calls return a status word that callers
 * compare against, such as "Success", "verify", "update" or "priceOk", and report failures as
 * strings rather than exceptions. Data is kept in SharedPreferences files or DatabaseHelper for
 * other screens. Only verify starts its own thread; the stored bearer token authorises verify,
 * logout and message.
 */
package com.example.myvpn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's client for its own back-end. Every call blocks, so callers run it off the main thread;
 * only getSubscriptionPlans reads local storage alone.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    private static final String BASE_URL = "https://api.myvpn.example";
    /**
     * File and key shared by price, which writes the plan list, and getSubscriptionPlans, which
     * reads it.
     */
    private static final String PLANS_PREFS = "subscription_plans";
    private static final String PLANS_KEY = "plans";

    public interface VerifyCallback {
        /**
         * json is the parsed status answer only when the server replied 200; it is null for every
         * other result.
         */
        void onResult(String result, JSONObject json);
    }

    /**
     * Nothing goes out until a body is written or the response code is asked for. A null
     * authorization sends no header; callers pass the stored token as it is, already prefixed with
     * Bearer at login.
     */
    private static HttpURLConnection open(String path, String method, String authorization) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        return connection;
    }

    /**
     * Must run before getResponseCode, because reading the answer sends the request. setDoOutput
     * switches the connection to send a body, and try-with-resources closes the stream once the
     * UTF-8 bytes are written.
     */
    private static void send(HttpURLConnection connection, JSONObject body) throws IOException {
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream os = connection.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads the body of a 2xx/3xx answer, or the error body of any other; "" when there is none. */
    private static String read(HttpURLConnection connection, int responseCode) throws IOException {
        // getInputStream throws for error codes, so the stream is chosen by status: a 404 reads
        // getErrorStream, which is null when the server sent no body.
        InputStream in = (responseCode >= 200 && responseCode < 400)
                ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) return "";
        StringBuilder response = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        }
        return response.toString();
    }

    /** The server's "detail" text of an error answer, or the raw body. */
    private static String detail(String body) {
        try {
            // A body that is not JSON, such as an HTML page or "", makes the constructor throw and
            // the raw text is returned; valid JSON without detail also returns the whole body.
            return new JSONObject(body).optString("detail", body);
        } catch (Exception e) {
            return body;
        }
    }

    /**
     * Posts the credentials and maps the answer to a status string. It returns "Success" only
     * after the account row and the Bearer token are stored.
     */
    public static String loginUser(String email, String password, Context context) {
        try {
            JSONObject body = new JSONObject();
            body.put("email", email);
            body.put("password", password);
            HttpURLConnection connection = open("/api/auth/login", "POST", null);
            send(connection, body);
            int responseCode = connection.getResponseCode();
            String response = read(connection, responseCode);
            connection.disconnect();

            // Codes are checked before parsing, so an error body that is not JSON never reaches
            // the parser.
            if (responseCode == 409) return "maximum";
            if (responseCode == 401) return "Incorrect email or password";
            if (responseCode != 200) return "Error: " + detail(response);

            JSONObject json = new JSONObject(response);
            if (!json.has("token") || !json.has("username")) {
                return "Token or username not found in the response";
            }
            // The Bearer prefix is stored with the token, so later calls pass it straight into the
            // Authorization header.
            String token = "Bearer " + json.getString("token");
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            databaseHelper.addText(email, json.getString("username"), token);
            databaseHelper.saveToken(token);
            return "Success";
        } catch (Exception e) {
            Log.e(TAG, "loginUser failed", e);
            return "Error: " + e;
        }
    }

    /**
     * A successful registration returns "verify" and stores nothing. A 409 gives "email or user",
     * and other failures give "Error: " followed by the server detail or the exception.
     */
    public static String saveUserData(String email, String name, String password, Context context, String referralCode) {
        try {
            JSONObject body = new JSONObject();
            body.put("email", email);
            body.put("username", name);
            body.put("password", password);
            // When no referral code is given, referral_code is left out of the body entirely.
            if (referralCode != null) {
                body.put("referral_code", referralCode);
            }
            HttpURLConnection connection = open("/api/auth/register", "POST", null);
            send(connection, body);
            int responseCode = connection.getResponseCode();
            String response = read(connection, responseCode);
            connection.disconnect();

            if (responseCode == 409) return "email or user";
            // Both 200 and 201 count as accepted.
            if (responseCode != 200 && responseCode != 201) return "Error: " + detail(response);
            // The server mails a code and answers "verify"; the token comes with verify-email.
            return "verify".equals(new JSONObject(response).optString("status"))
                    ? "verify" : "Token not found in the response";
        } catch (UnknownHostException e) {
            // An unreachable host gets this fixed text, distinct from the generic "Error: " form.
            return "java.net.UnknownHostException e";
        } catch (Exception e) {
            Log.e(TAG, "saveUserData failed", e);
            return "Error: " + e;
        }
    }

    /**
     * Checks the stored token on a worker thread, stores the account state in "userid_premium" and
     * calls back (on that thread) with the plan's expiry, or "Invalid token or error", "not_found",
     * "Repair" or an "Error: ..." text.
     */
    public static void verify(Context context, VerifyCallback callback) {
        // Only the application context is captured, so the worker thread holds no reference to the
        // calling activity.
        Context appContext = context.getApplicationContext();
        new Thread(() -> {
            String result;
            JSONObject json = null;
            try {
                String token = new DatabaseHelper(appContext).getToken();
                HttpURLConnection connection = open("/api/user/status", "GET", token);
                int responseCode = connection.getResponseCode();
                String response = read(connection, responseCode);
                connection.disconnect();

                // 503 and 404 are checked before the generic failure. Only a 200 writes
                // userid_premium, so values from an earlier check survive any failed one.
                if (responseCode == 503) {
                    result = "Repair";
                } else if (responseCode == 404) {
                    result = "not_found";
                } else if (responseCode != 200) {
                    result = "Invalid token or error";
                } else {
                    json = new JSONObject(response);
                    JSONObject servers = json.optJSONObject("servers");
                    boolean hasServers = servers != null && servers.length() > 0;
                    String flag = "";
                    if (hasServers) {
                        // The flag comes from whichever entry the keys iterator yields first. It
                        // stays empty when there are no servers or that entry is not an object.
                        JSONObject first = servers.optJSONObject(servers.keys().next());
                        if (first != null) flag = first.optString("flag", "");
                    }
                    SharedPreferences.Editor editor = appContext.getSharedPreferences("userid_premium", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("premium", json.optBoolean("premium", false));
                    editor.putBoolean("personal", json.optBoolean("personal", false));
                    editor.putInt("premium_days_remaining", json.optInt("days_remaining", 0));
                    editor.putString("user_id", json.optString("user_id", ""));
                    // With no servers, config_json is written as an empty string instead of
                    // keeping an older list.
                    editor.putString("config_json", hasServers ? servers.toString() : "");
                    editor.putString("config_flag", flag);
                    editor.putBoolean("is_blocked", json.optBoolean("blocked", false));
                    editor.apply();
                    // A 200 answer without expires_at gives "free" as the result.
                    result = json.optString("expires_at", "free");
                }
            } catch (Exception e) {
                Log.e(TAG, "verify failed", e);
                result = "Error: " + e;
            }
            // Reached on every path, so the callback fires exactly once; json stays null unless
            // the 200 branch parsed the body.
            callback.onResult(result, json);
        }).start();
    }

    public static String logout(Context context) {
        String token = new DatabaseHelper(context).getToken();
        // Without a stored token no request is made.
        if (token == null) return "No token found";
        try {
            HttpURLConnection connection = open("/api/auth/logout", "POST", token);
            send(connection, new JSONObject());
            int responseCode = connection.getResponseCode();
            String response = read(connection, responseCode);
            connection.disconnect();
            // Any code other than 200 returns the server's detail text or raw body with no "Error:
            // " prefix.
            return responseCode == 200 ? "Success" : detail(response);
        } catch (UnknownHostException e) {
            return "java.net.UnknownHostException e";
        } catch (Exception e) {
            Log.e(TAG, "logout failed", e);
            return e.toString();
        }
    }

    /** Asks the server to mail a new code for the pending sign-up or force-login. */
    public static void resendCode(String email) {
        try {
            HttpURLConnection connection = open("/api/auth/resend-code", "POST", null);
            send(connection, new JSONObject().put("email", email));
            // Asking for the response code is what sends the request; the code is only logged, and
            // the caller learns nothing of the outcome.
            Log.d(TAG, "resendCode: " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "resendCode failed", e);
        }
    }

    /** "update" (after handing the download URL to the fragment) when the server has a newer version code. */
    public static String update(Context context, HomeFragment fragment) {
        try {
            HttpURLConnection connection = open("/api/app/version", "GET", null);
            int responseCode = connection.getResponseCode();
            String response = read(connection, responseCode);
            connection.disconnect();
            // The comparison uses the long version code; the version names are only logged.
            if (responseCode != 200) return "Error: " + responseCode;

            JSONObject json = new JSONObject(response);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Log.d(TAG, "App " + info.versionName + ", server " + json.optString("version_name"));
            // A missing version_code reads as 0, which is not greater than a positive installed
            // code, so the answer is "yes".
            if (json.optLong("version_code", 0) > PackageInfoCompat.getLongVersionCode(info)) {
                // The URL is handed over before returning, so it is in place when the caller acts
                // on "update".
                fragment.setUrlUpdate(json.optString("url", ""));
                return "update";
            }
            return "yes";
        } catch (Exception e) {
            Log.e(TAG, "update failed", e);
            return "Error: " + e;
        }
    }

    public static String price(Context context) {
        try {
            HttpURLConnection connection = open("/api/plans", "GET", null);
            int responseCode = connection.getResponseCode();
            String response = read(connection, responseCode);
            connection.disconnect();
            if (responseCode != 200) return "Error: " + responseCode;

            // Only the plans array is kept, replacing any earlier copy; a reply without it throws
            // and leaves the stored copy as it was.
            JSONArray plans = new JSONObject(response).getJSONArray("plans");
            context.getSharedPreferences(PLANS_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(PLANS_KEY, plans.toString()).apply();
            return "priceOk";
        } catch (Exception e) {
            Log.e(TAG, "price failed", e);
            // Failures here start with "Exception: ", not "Error: ".
            return "Exception: " + e;
        }
    }

    /** The plans stored by price(), or null before the first successful fetch. */
    public static String getSubscriptionPlans(Context context) {
        return context.getSharedPreferences(PLANS_PREFS, Context.MODE_PRIVATE).getString(PLANS_KEY, null);
    }

    /** Adds the server's messages for this device/user that the inbox store does not hold yet. */
    public static String message(Activity activity, String token) {
        try {
            // Two credentials are sent: the stored login token as Authorization, with no header
            // when getToken returns null, and the argument as server-token.
            HttpURLConnection connection = open("/api/messages", "GET", new DatabaseHelper(activity).getToken());
            if (token != null) {
                connection.setRequestProperty("server-token", token);
            }
            int responseCode = connection.getResponseCode();
            String response = read(connection, responseCode);
            connection.disconnect();
            if (responseCode != 200) return "Error: " + responseCode;

            JSONArray incoming = new JSONObject(response).getJSONArray("messages");
            SharedPreferences prefs = activity.getSharedPreferences("messages", Context.MODE_PRIVATE);
            JSONArray stored = new JSONArray(prefs.getString("messages", "[]"));
            for (int i = 0; i < incoming.length(); i++) {
                JSONObject m = incoming.getJSONObject(i);
                String title = m.optString("title", "");
                String body = m.optString("body", "");
                String fromWhom = m.optString("from_whom", "");
                boolean known = false;
                // A message counts as known when title, body and sender all match a stored entry;
                // the date is ignored. New entries join stored at once, so a repeat within one
                // reply is skipped too.
                for (int j = 0; j < stored.length() && !known; j++) {
                    JSONObject s = stored.getJSONObject(j);
                    known = title.equals(s.optString("title")) && body.equals(s.optString("body"))
                            && fromWhom.equals(s.optString("from_whom"));
                }
                if (!known) {
                    JSONObject entry = new JSONObject();
                    entry.put("title", title);
                    entry.put("body", body);
                    entry.put("from_whom", fromWhom);
                    entry.put("date", m.optString("date", ""));
                    // New entries start unread; existing entries are never replaced, so their
                    // is_read value stays as it was.
                    entry.put("is_read", false);
                    stored.put(entry);
                }
            }
            prefs.edit().putString("messages", stored.toString()).apply();
            return "Ok";
        } catch (Exception e) {
            Log.e(TAG, "message failed", e);
            return "Error: " + e;
        }
    }

    /** Registers this device for free use and stores the server's token in "tokenfree". */
    public static String freeconfig(Context context, String oldToken, String fcmToken, String age, String gender) {
        try {
            JSONObject body = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null oldToken or fcmToken is
            // left out of the body.
            body.put("old_token", oldToken);
            body.put("fcm_token", fcmToken);
            body.put("age", age);
            body.put("gender", gender);
            HttpURLConnection connection = open("/api/devices/register", "POST", null);
            send(connection, body);
            int responseCode = connection.getResponseCode();
            String response = read(connection, responseCode);
            connection.disconnect();
            if (responseCode != 200) return "Error: " + detail(response);

            String serverToken = new JSONObject(response).optString("server_token", "");
            // An empty or missing server_token counts as failure even on a 200 reply, and nothing
            // is stored then.
            if (serverToken.isEmpty()) return "Error: no server token";
            context.getSharedPreferences("tokenfree", Context.MODE_PRIVATE).edit()
                    .putString("tokenfree", serverToken).apply();
            return "Success";
        } catch (Exception e) {
            Log.e(TAG, "freeconfig failed", e);
            return "Error: " + e;
        }
    }
}
