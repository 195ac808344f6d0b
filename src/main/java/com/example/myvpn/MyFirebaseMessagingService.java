/*
 * Receives Firebase Cloud Messaging pushes, keeps an inbox of them in SharedPreferences and posts
 * system notifications. Each incoming message is flattened into a map, stored as JSON at the front
 * of a newest-first list capped at 100 entries, and announced with an app broadcast. After that,
 * data payloads are dispatched by their "action" key and notification payloads are shown through a
 * single high-importance channel created in onCreate. Static helpers let other screens read, mark,
 * delete or clear the same JSON list, using the list index as the message position.
 */
package com.example.myvpn;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "vpn_notifications";
    /**
     * The preferences file and the key inside it share the string "messages". One names the file
     * and the other names the single entry holding the whole JSON array, so all static helpers
     * must use both constants to reach the same data.
     */
    private static final String MESSAGES_PREFS = "messages";
    private static final String KEY_MESSAGES = "messages";

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before showNotification posts to CHANNEL_ID, so it is created
        // when the service starts rather than per message.
        createNotificationChannel();
        Log.d(TAG, "Firebase Messaging Service Created");
    }

    /**
     * Steps run in a fixed order. The message is first stored and announced, then data actions
     * run, then any notification payload is displayed. A message carrying both payloads is stored
     * once but may reach showNotification twice.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "پیام دریافت شد از: " + remoteMessage.getFrom());
        Log.d(TAG, "Message ID: " + remoteMessage.getMessageId());
        Log.d(TAG, "Message Type: " + remoteMessage.getMessageType());

        // ذخیره پیام در SharedPreferences
        boolean saved = saveMessage(remoteMessage);
        // The broadcast is sent only after the write has committed, so a receiver that reloads
        // with getStoredMessages will already see the new entry.
        if (saved) {
            Log.d(TAG, "✅ پیام با موفقیت ذخیره شد");
            sendMessageBroadcast();
        } else {
            Log.e(TAG, "❌ خطا در ذخیره پیام");
        }

        // بررسی داده‌های پیام
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "داده پیام: " + remoteMessage.getData());
            handleDataMessage(remoteMessage.getData());
        }

        // بررسی اعلان
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            String imageUrl = null;

            if (remoteMessage.getNotification().getImageUrl() != null) {
                imageUrl = remoteMessage.getNotification().getImageUrl().toString();
            }

            Log.d(TAG, "عنوان پیام: " + title);
            Log.d(TAG, "متن پیام: " + body);
            if (imageUrl != null) {
                Log.d(TAG, "URL تصویر: " + imageUrl);
            }

            // When a data "show_message" action has already called showNotification, this second
            // call uses the same notification id 0 and replaces that notification instead of
            // adding a new one.
            showNotification(title, body, imageUrl);
        }
    }

    /**
     * The new token is written to its own "firebase_prefs" file under "fcm_token", separate from
     * the message inbox.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "توکن جدید: " + token);
        saveTokenToPreferences(token);
        sendTokenToServer(token);
    }

    // ذخیره پیام در SharedPreferences
    private boolean saveMessage(RemoteMessage remoteMessage) {
        // Builds one inbox entry. It keeps raw metadata and copies of both payloads, plus resolved
        // "title", "body", "from_whom" and "type" fields. Any exception, including a failed write,
        // is caught and reported as false so that onMessageReceived skips the broadcast.
        try {
            Log.d(TAG, "🔄 شروع ذخیره‌سازی پیام...");

            // ایجاد یک Map جدید برای ذخیره پیام
            Map<String, Object> messageMap = new HashMap<>();

            // 1. اطلاعات پایه
            long timestamp = System.currentTimeMillis();
            // The formatted time uses the device's default locale and time zone, so "date_time"
            // and "date" are local display strings. "timestamp" keeps the raw epoch milliseconds.
            String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()).format(new Date());

            messageMap.put("timestamp", timestamp);
            messageMap.put("date_time", dateTime);
            messageMap.put("from", remoteMessage.getFrom());
            messageMap.put("messageId", remoteMessage.getMessageId());
            messageMap.put("sentTime", remoteMessage.getSentTime());
            messageMap.put("ttl", remoteMessage.getTtl());

            Log.d(TAG, "📅 زمان پیام: " + dateTime);
            Log.d(TAG, "🆔 شناسه پیام: " + remoteMessage.getMessageId());

            // 2. داده‌های Data
            String messageTitle = "پیام جدید";
            String messageBody = "";
            String messageSender = "سیستم";
            String messageType = "data";

            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();
                // The data map is copied into a HashMap so the stored entry does not keep a
                // reference to the map owned by the RemoteMessage.
                messageMap.put("data", new HashMap<>(data));

                Log.d(TAG, "📊 تعداد فیلدهای data: " + data.size());

                // استخراج اطلاعات اصلی
                if (data.containsKey("title")) {
                    messageTitle = data.get("title");
                    Log.d(TAG, "📝 عنوان از data: " + messageTitle);
                }
                if (data.containsKey("message") || data.containsKey("body")) {
                    // "message" wins over "body". For example, data {message:"hi", body:"x"} gives
                    // "hi", and data {body:"x"} gives "x". If the key is present but its value is
                    // null, messageBody becomes null rather than staying "".
                    messageBody = data.get("message") != null ? data.get("message") : data.get("body");
                    Log.d(TAG, "💬 متن از data: " + messageBody);
                }
                if (data.containsKey("sender")) {
                    messageSender = data.get("sender");
                    Log.d(TAG, "👤 فرستنده: " + messageSender);
                }

                // لاگ کردن تمام فیلدهای data
                for (String key : data.keySet()) {
                    Log.d(TAG, "🔑 " + key + " = " + data.get(key));
                }
            }

            // 3. داده‌های Notification
            if (remoteMessage.getNotification() != null) {
                // The type reflects which payloads are present: notification only gives
                // "notification", and notification plus data gives "data_and_notification". With
                // no notification payload, the entry keeps the initial "data".
                messageType = remoteMessage.getData().size() > 0 ? "data_and_notification" : "notification";

                Map<String, String> notificationMap = new HashMap<>();

                // Notification fields override the data fields only when non-null. For example,
                // data {title:"A", body:"B"} with notification title "N" and a null body stores
                // title "N" and body "B".
                if (remoteMessage.getNotification().getTitle() != null) {
                    messageTitle = remoteMessage.getNotification().getTitle();
                    Log.d(TAG, "🏷️ عنوان از notification: " + messageTitle);
                }

                if (remoteMessage.getNotification().getBody() != null) {
                    messageBody = remoteMessage.getNotification().getBody();
                    Log.d(TAG, "📄 متن از notification: " + messageBody);
                }

                notificationMap.put("title", remoteMessage.getNotification().getTitle());
                notificationMap.put("body", remoteMessage.getNotification().getBody());
                notificationMap.put("imageUrl", remoteMessage.getNotification().getImageUrl() != null
                        ? remoteMessage.getNotification().getImageUrl().toString() : null);

                if (remoteMessage.getNotification().getImageUrl() != null) {
                    Log.d(TAG, "🖼️ URL تصویر: " + remoteMessage.getNotification().getImageUrl());
                }

                messageMap.put("notification", notificationMap);
            }

            // 4. اطلاعات اضافی
            messageMap.put("type", messageType);
            messageMap.put("title", messageTitle);
            messageMap.put("body", messageBody);
            messageMap.put("from_whom", messageSender);
            messageMap.put("date", dateTime);
            // New entries start unread; marking them read (here or in the inbox) sets this to true.
            messageMap.put("is_read", false);

            Log.d(TAG, "📱 نوع پیام: " + messageType);
            Log.d(TAG, "🏷️ عنوان نهایی: " + messageTitle);
            Log.d(TAG, "💭 متن نهایی: " + messageBody);

            // ذخیره در SharedPreferences
            return saveMessageToPreferences(messageMap);

        } catch (Exception e) {
            Log.e(TAG, "❌ خطا در ذخیره‌سازی پیام: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Performs a read-modify-write of the whole JSON array. The list is parsed, trimmed, prepended
     * to and rewritten in full on every message, so the cost grows with the stored JSON size.
     */
    private boolean saveMessageToPreferences(Map<String, Object> messageMap) {
        try {
            // 1. دریافت SharedPreferences
            SharedPreferences prefs = getSharedPreferences(MESSAGES_PREFS, Context.MODE_PRIVATE);

            // 2. ایجاد Gson
            Gson gson = new Gson();

            // 3. بازیابی پیام‌های قبلی
            String messagesJson = prefs.getString(KEY_MESSAGES, null);
            List<Map<String, Object>> messagesList;

            if (messagesJson != null) {
                Type type = new TypeToken<List<Map<String, Object>>>(){}.getType();
                // Gson parses into Map<String, Object> generically, so numbers such as
                // "timestamp", "sentTime" and "ttl" come back as Double. Nested objects come back
                // as maps rather than their original types.
                messagesList = gson.fromJson(messagesJson, type);
                Log.d(TAG, "📚 تعداد پیام‌های قبلی: " + messagesList.size());
            } else {
                messagesList = new ArrayList<>();
                Log.d(TAG, "📚 لیست پیام‌ها جدید ایجاد شد");
            }

            // 4. فقط 100 پیام آخر را نگه دار
            if (messagesList.size() >= 100) {
                // The cap removes at most one entry before inserting, which keeps the list at 100
                // or fewer. For example, 100 entries drop to 99 and return to 100 once the new one
                // is placed at index 0. This keeps index 0 newest and the tail oldest.
                messagesList.remove(messagesList.size() - 1); // حذف قدیمی‌ترین (انتهای لیست)
                Log.d(TAG, "🗑️ قدیمی‌ترین پیام حذف شد");
            }

            // 5. اضافه کردن پیام جدید در ابتدای لیست
            messagesList.add(0, messageMap);
            Log.d(TAG, "➕ پیام جدید اضافه شد، تعداد کل: " + messagesList.size());

            // 6. ذخیره در SharedPreferences
            String newJson = gson.toJson(messagesList);

            // commit() writes synchronously and returns whether it succeeded, and that result
            // becomes this method's return value. apply() would not report failure.
            boolean success = prefs.edit()
                    .putString(KEY_MESSAGES, newJson)
                    .commit();

            if (success) {
                Log.d(TAG, "💾 پیام با موفقیت در SharedPreferences ذخیره شد");

                // بررسی سایز JSON
                int jsonSize = newJson.length();
                Log.d(TAG, "📊 حجم JSON: " + jsonSize + " کاراکتر");
            } else {
                Log.e(TAG, "❌ خطا در ذخیره در SharedPreferences");
            }

            return success;

        } catch (Exception e) {
            Log.e(TAG, "❌ خطا در saveMessageToPreferences: " + e.getMessage(), e);
            return false;
        }
    }

    // متد برای بازیابی پیام‌ها از SharedPreferences
    public static List<Map<String, Object>> getStoredMessages(Context context) {
        // Returns a freshly parsed copy of the stored list, newest first. Changes to the returned
        // maps are not persisted unless they go through the helpers below. Both a missing key and
        // a parse error yield an empty list.
        try {
            SharedPreferences prefs = context.getSharedPreferences(MESSAGES_PREFS, Context.MODE_PRIVATE);
            Gson gson = new Gson();

            String messagesJson = prefs.getString(KEY_MESSAGES, null);

            if (messagesJson != null) {
                Type type = new TypeToken<List<Map<String, Object>>>(){}.getType();
                List<Map<String, Object>> messagesList = gson.fromJson(messagesJson, type);
                Log.d(TAG, "📖 بازیابی " + messagesList.size() + " پیام از SharedPreferences");
                return messagesList;
            } else {
                Log.d(TAG, "📖 هیچ پیامی یافت نشد");
                return new ArrayList<>();
            }

        } catch (Exception e) {
            Log.e(TAG, "❌ خطا در بازیابی پیام‌ها: " + e.getMessage(), e);
            return new ArrayList<>();
        }
    }

    // علامت‌گذاری پیام به عنوان خوانده شده
    public static void markMessageAsRead(Context context, int position) {
        // The position indexes the newest-first stored order. Because each new message is inserted
        // at index 0, a position read earlier shifts by one whenever a message arrives in between.
        try {
            SharedPreferences prefs = context.getSharedPreferences(MESSAGES_PREFS, Context.MODE_PRIVATE);
            Gson gson = new Gson();

            String messagesJson = prefs.getString(KEY_MESSAGES, null);

            if (messagesJson != null) {
                Type type = new TypeToken<List<Map<String, Object>>>(){}.getType();
                List<Map<String, Object>> messagesList = gson.fromJson(messagesJson, type);

                // Out-of-range positions, and the case where nothing is stored, leave the data
                // unchanged without any error reported to the caller.
                if (position >= 0 && position < messagesList.size()) {
                    messagesList.get(position).put("is_read", true);

                    String newJson = gson.toJson(messagesList);
                    boolean success = prefs.edit()
                            .putString(KEY_MESSAGES, newJson)
                            .commit();

                    Log.d(TAG, "✅ پیام " + position + " به عنوان خوانده شده علامت‌گذاری شد: " + success);
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "❌ خطا در علامت‌گذاری پیام: " + e.getMessage(), e);
        }
    }

    // حذف پیام
    public static void deleteMessage(Context context, int position) {
        // Removes one entry by its index in the newest-first list and rewrites the whole array.
        try {
            SharedPreferences prefs = context.getSharedPreferences(MESSAGES_PREFS, Context.MODE_PRIVATE);
            Gson gson = new Gson();

            String messagesJson = prefs.getString(KEY_MESSAGES, null);

            if (messagesJson != null) {
                Type type = new TypeToken<List<Map<String, Object>>>(){}.getType();
                List<Map<String, Object>> messagesList = gson.fromJson(messagesJson, type);

                if (position >= 0 && position < messagesList.size()) {
                    // Removing shifts every later entry down by one. Deleting index 2 of 5, for
                    // example, makes the former index 3 become index 2.
                    messagesList.remove(position);

                    String newJson = gson.toJson(messagesList);
                    boolean success = prefs.edit()
                            .putString(KEY_MESSAGES, newJson)
                            .commit();

                    Log.d(TAG, "🗑️ پیام " + position + " حذف شد: " + success +
                            ", تعداد باقی‌مانده: " + messagesList.size());
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "❌ خطا در حذف پیام: " + e.getMessage(), e);
        }
    }

    // پردازش data message
    private void handleDataMessage(Map<String, String> data) {
        // Dispatches on the "action" value, which is null when the key is absent and then falls
        // into the unknown branch. The "update_servers" and "force_disconnect" branches only write
        // to the log here.
        String action = data.get("action");
        Log.d(TAG, "🎯 عمل درخواست شده: " + action);

        if ("update_servers".equals(action)) {
            String servers = data.get("servers");
            Log.d(TAG, "🌐 آپدیت سرورها: " + servers);
        } else if ("show_message".equals(action)) {
            String title = data.get("title");
            String message = data.get("message");
            Log.d(TAG, "📢 نمایش پیام: " + title + " - " + message);
            // A null "message" value gives a notification with no content text, and a null title
            // falls back to the app name inside showNotification.
            showNotification(title, message, null);
        } else if ("force_disconnect".equals(action)) {
            Log.d(TAG, "⛔ درخواست قطع اجباری VPN");
        } else {
            Log.d(TAG, "❓ عمل ناشناخته: " + action);
        }
    }

    // نمایش اعلان
    private void showNotification(String title, String message, String imageUrl) {
        Log.d(TAG, "🔔 نمایش نوتیفیکیشن: " + title);

        // CLEAR_TOP means that when MainActivity is already in the task, the activities above it
        // are removed when the notification is tapped.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Request code 0
        // with the same intent yields the same PendingIntent each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.my3)
                        .setContentTitle(title != null ? title : getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(pendingIntent);

        // A non-null image URL only switches the style to expanded BigText for the message text.
        // The image itself is not loaded into the notification.
        if (imageUrl != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            Log.d(TAG, "🖼️ نوتیفیکیشن با استایل BigText");
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Every notification uses id 0, so at most one of this service's notifications is
            // visible at a time and each new one replaces the previous.
            notificationManager.notify(0, notificationBuilder.build());
            Log.d(TAG, "✅ نوتیفیکیشن نمایش داده شد");
        }
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26 onward. Older devices use the builder's
        // priority and defaults instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "VPN اعلانات",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("کانال اعلانات برنامه VPN");
            channel.enableLights(true);
            channel.enableVibration(true);

            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                Log.d(TAG, "📱 کانال نوتیفیکیشن ایجاد شد");
            }
        }
    }

    private void saveTokenToPreferences(String token) {
        SharedPreferences prefs = getSharedPreferences("firebase_prefs", Context.MODE_PRIVATE);
        // Stored synchronously with commit(), so the token is on disk before sendTokenToServer
        // runs.
        boolean success = prefs.edit().putString("fcm_token", token).commit();
        Log.d(TAG, "🔑 توکن ذخیره شد: " + success + " - " + token.substring(0, 20) + "...");
    }

    private void sendMessageBroadcast() {
        // The broadcast carries only the action string and no extras. Receivers must reload the
        // list with getStoredMessages to find out what arrived.
        Intent intent = new Intent("com.example.myvpn.MESSAGE_RECEIVED");
        sendBroadcast(intent);
        Log.d(TAG, "📡 Broadcast ارسال شد برای پیام جدید");
    }

    private void sendTokenToServer(String token) {
        // فعلاً فقط توکن لاگ می‌شود
        Log.d(TAG, "🌐 توکن آماده ارسال به سرور: " + token.substring(0, 20) + "...");
    }

    // متد کمکی برای پاک کردن تمام پیام‌ها
    public static void clearAllMessages(Context context) {
        // Removes only the JSON key, leaving the preferences file in place. getStoredMessages then
        // returns an empty list, and the next saved message starts a new list.
        try {
            SharedPreferences prefs = context.getSharedPreferences(MESSAGES_PREFS, Context.MODE_PRIVATE);
            boolean success = prefs.edit().remove(KEY_MESSAGES).commit();
            Log.d(TAG, "🧹 تمام پیام‌ها پاک شدند: " + success);
        } catch (Exception e) {
            Log.e(TAG, "❌ خطا در پاک کردن پیام‌ها: " + e.getMessage(), e);
        }
    }
}
