/*
 * Shows a full-screen dialog listing messages stored as a JSON array under the "messages" key of
 * the "messages" SharedPreferences file, one swipeable card per message. After the view is created
 * it registers a non-exported receiver for the MESSAGE_RECEIVED action and loads storage. Each
 * broadcast clears the cards and reloads them. A message is identified by a SHA-256 hex hash of
 * its title, body and sender rather than by its position, so the stored index is looked up again
 * from the hash before each mark-read or delete. Deleting removes the entry from storage and
 * records its hash in a second JSON array, so the same content is filtered out of later loads and
 * the unread count until that list is cleared.
 */
package com.example.myvpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only fields are the empty-state animation and text; the card container is looked up through
 * getView() on each use, so it always refers to the current view hierarchy.
 */
public class message extends DialogFragment {
    private static final String TAG = "MessageFragment";
    /**
     * Key in the same "messages" preferences file that holds a JSON array of hashes of deleted
     * messages, kept apart from the "messages" key that holds the message objects.
     */
    private static final String DELETED_MESSAGES_KEY = "deleted_messages";

    private LottieAnimationView animLottieNotif;
    private TextView noMessagesText;

    /**
     * Rebuilds the whole list on each matching broadcast. Because it is registered without a
     * handler, onReceive runs on the main thread, so it may touch views directly.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Broadcast received - new message!");
            refreshMessages();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.message, container, false);

        animLottieNotif = rootView.findViewById(R.id.anim_lottie_notif);
        noMessagesText = rootView.findViewById(R.id.text);

        ImageView closeButton = rootView.findViewById(R.id.imageView_close_buy);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        CardView cardView = rootView.findViewById(R.id.myCardView);
        cardView.setBackgroundResource(R.drawable.background_gradient);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "Fragment created");

        // Loading happens here rather than in onCreateView because addMessage reads getView(),
        // which returns null until onCreateView has returned.
        registerMessageReceiver();
        loadAndDisplayMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens in onDestroy, not onDestroyView, so a broadcast arriving between
        // the two reaches refreshMessages, which returns early once getView() is null.
        unregisterMessageReceiver();
        Log.d(TAG, "Fragment destroyed");
    }

    private void registerMessageReceiver() {
        Context context = getContext();
        if (context != null) {
            // Only broadcasts whose action equals this exact string are delivered.
            IntentFilter filter = new IntentFilter("com.example.myvpn.MESSAGE_RECEIVED");

            // Both branches pass the not-exported flag, so broadcasts from other apps are not
            // delivered. The ContextCompat call handles the flag on API levels below 33.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(context, messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }

            Log.d(TAG, "BroadcastReceiver registered");
        }
    }

    private void unregisterMessageReceiver() {
        Context context = getContext();
        if (context != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
                // registered, for example when getContext() was null in onViewCreated and
                // registration was skipped.
                context.unregisterReceiver(messageReceiver);
                Log.d(TAG, "BroadcastReceiver unregistered");
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "BroadcastReceiver already unregistered");
            }
        }
    }

    /**
     * Joins the three fields with '|' and hashes the UTF-8 bytes with SHA-256, producing 64
     * lowercase hex characters, two per byte. The 0xff mask turns a negative byte such as -1 into
     * 255 ("ff") instead of "ffffffff". A byte such as 0x0A gives "a", so a '0' is prepended to
     * make "0a".
     */
    private String generateMessageHash(String title, String body, String fromWhom) {
        try {
            String content = title + "|" + body + "|" + fromWhom;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(content.getBytes(StandardCharsets.UTF_8));

            StringBuilder hexString = new StringBuilder();
            for (byte b : hashBytes) {
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            Log.e(TAG, "Error generating message hash: " + e.getMessage());
            // Fall back to the plain string hash code
            return String.valueOf((title + body + fromWhom).hashCode());
        }
    }

    /**
     * Re-reads and re-parses the stored hash list on every call and scans it linearly. It returns
     * false when there is no context or the JSON can't be parsed, so such messages count as not
     * deleted.
     */
    private boolean isMessageDeleted(String messageHash) {
        Context context = getContext();
        if (context == null) return false;

        SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        String deletedJson = prefs.getString(DELETED_MESSAGES_KEY, "[]");

        try {
            JSONArray deletedArray = new JSONArray(deletedJson);
            for (int i = 0; i < deletedArray.length(); i++) {
                if (deletedArray.getString(i).equals(messageHash)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error checking deleted messages: " + e.getMessage());
        }

        return false;
    }

    /**
     * Appends the hash only if it is absent, so the list holds no duplicates. In this class only
     * clearAllMessages and clearDeletedMessagesList ever shrink it, by removing the key.
     */
    private void addToDeletedMessages(String messageHash) {
        Context context = getContext();
        if (context == null) return;

        SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        String deletedJson = prefs.getString(DELETED_MESSAGES_KEY, "[]");

        try {
            JSONArray deletedArray = new JSONArray(deletedJson);

            boolean alreadyExists = false;
            for (int i = 0; i < deletedArray.length(); i++) {
                if (deletedArray.getString(i).equals(messageHash)) {
                    alreadyExists = true;
                    break;
                }
            }

            if (!alreadyExists) {
                deletedArray.put(messageHash);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(DELETED_MESSAGES_KEY, deletedArray.toString());
                // apply() updates the in-memory preferences at once and writes to disk later, so a
                // getString that follows in the same process already sees the new list.
                editor.apply();

                Log.d(TAG, "Message hash added to deleted list: " + messageHash);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error adding to deleted messages: " + e.getMessage());
        }
    }

    /**
     * Walks the stored array in order. It skips entries with an empty title or body and entries
     * whose hash is in the deleted list, adds a card for each remaining entry, then rewrites
     * storage with only those entries. Example: stored [A, B(deleted), C(empty body)] shows A as
     * card 0 and saves [A].
     */
    private void loadAndDisplayMessages() {
        Context context = getContext();
        if (context == null) {
            Log.e(TAG, "Context is null");
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        String messagesJson = prefs.getString("messages", "[]");

        Log.d(TAG, "Loaded messages from storage: " + messagesJson);

        try {
            JSONArray jsonArray = new JSONArray(messagesJson);
            Log.d(TAG, "Number of messages loaded: " + jsonArray.length());

            JSONArray updatedArray = new JSONArray();
            int displayedCount = 0;

            if (jsonArray.length() > 0) {
                // Hidden before the loop; shown again below if every entry is filtered out.
                hideInitialViews();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject message = jsonArray.getJSONObject(i);
                    String title = message.optString("title", "");
                    String body = message.optString("body", "");
                    String fromWhom = message.optString("from_whom", "");
                    // The current time fills in a missing date only in memory. It is not written
                    // back, so such a date changes on every reload.
                    String date = message.optString("date", getCurrentTime());
                    boolean isRead = message.optBoolean("is_read", false);

                    if (!title.isEmpty() && !body.isEmpty()) {
                        String messageHash = generateMessageHash(title, body, fromWhom);

                        if (!isMessageDeleted(messageHash)) {
                            // The hash is also saved on the object as message_hash, but
                            // storedIndex and getUnreadMessagesCount compute it again from the
                            // fields instead of reading this value.
                            message.put("message_hash", messageHash);
                            updatedArray.put(message);

                            // The card index is the count of cards shown so far, not i, so it is
                            // never negative and clicking can mark the card as read. The real
                            // stored position is looked up again from the hash whenever the card
                            // is acted on.
                            addMessage(title, body, fromWhom, date, displayedCount, isRead, messageHash);
                            Log.d(TAG, "Message " + displayedCount + " displayed");
                            displayedCount++;
                        } else {
                            Log.d(TAG, "Message skipped (deleted): " + title);
                        }
                    }
                }

                // Persist only the messages that are still shown
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("messages", updatedArray.toString());
                editor.apply();

                // Reached when every stored entry was filtered out, for example when all were
                // deleted or lacked a title.
                if (displayedCount == 0) {
                    showInitialViews();
                }
            } else {
                Log.d(TAG, "No messages found");
                showInitialViews();
            }

        } catch (Exception e) {
            // A malformed stored string or a non-object element stops the load here, before
            // storage is rewritten, and shows the empty-state views.
            Log.e(TAG, "Error parsing messages: " + e.getMessage());
            showInitialViews();
        }
    }

    private void showInitialViews() {
        // The fields stay null until onCreateView assigns them, so these calls are no-ops before
        // then.
        if (animLottieNotif != null) {
            animLottieNotif.setVisibility(View.VISIBLE);
            animLottieNotif.playAnimation();
        }
        if (noMessagesText != null) {
            noMessagesText.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "Initial views shown");
    }

    private void hideInitialViews() {
        if (animLottieNotif != null) {
            animLottieNotif.setVisibility(View.GONE);
            animLottieNotif.pauseAnimation();
        }
        if (noMessagesText != null) {
            noMessagesText.setVisibility(View.GONE);
        }
        Log.d(TAG, "Initial views hidden");
    }

    /**
     * Appends one card without touching storage. Before onCreateView or after onDestroyView the
     * message is only logged and dropped. A negative index disables marking as read.
     */
    public void addMessage(String title, String body, String fromWhom, String date, int index, boolean isRead, String messageHash) {
        View rootView = getView();
        if (rootView == null) {
            Log.e(TAG, "rootView is null");
            return;
        }

        // An empty container means the empty state may be showing, for example when the first
        // message arrives through a broadcast or an outside call.
        if (getMessageCount(rootView) == 0) {
            hideInitialViews();
        }

        Context context = getContext();
        if (context == null) {
            Log.e(TAG, "Context is null in addMessage");
            return;
        }

        LinearLayout cardContainer = rootView.findViewById(R.id.card_container);
        if (cardContainer == null) {
            Log.e(TAG, "card_container not found");
            return;
        }

        // The card and its swipe and delete handlers are all built here; cardContainer then owns
        // the returned row.
        View swipeContainer = createSwipeContainer(context, title, body, fromWhom, date, index, isRead, messageHash);
        cardContainer.addView(swipeContainer);

        Log.d(TAG, "Message added to UI: " + title);
        // Scrolls so the newest appended card is visible.
        scrollToBottom(rootView);
    }

    public void addMessage(String title, String body, String fromWhom, String date, int index, boolean isRead) {
        // Uses the same hash function as loading, so storedIndex can find this card's entry if
        // storage holds the same title, body and sender.
        String messageHash = generateMessageHash(title, body, fromWhom);
        addMessage(title, body, fromWhom, date, index, isRead, messageHash);
    }

    /**
     * Stacks a red delete layer under the card in one FrameLayout. Margins are 10, 4, 10 and 12
     * dp; at density 2.0 they become 20, 8, 20 and 24 px.
     */
    private View createSwipeContainer(Context context, String title, String body, String fromWhom, String date, int index, boolean isRead, String messageHash) {
        FrameLayout swipeContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(dpToPx(10), dpToPx(4), dpToPx(10), dpToPx(12));
        swipeContainer.setLayoutParams(containerParams);

        View deleteBackground = createDeleteBackground(context, index, messageHash);
        // Adding the background first matters: later FrameLayout children draw on top, so the card
        // covers the red layer until it is translated left.
        swipeContainer.addView(deleteBackground);

        CardView messageCard = createMessageCard(context, title, body, fromWhom, date, index, isRead, messageHash);
        messageCard.setBackgroundResource(R.drawable.custom_bg_rounded);
        swipeContainer.addView(messageCard);

        setupSwipeToDelete(swipeContainer, messageCard, deleteBackground, index, messageHash);

        return swipeContainer;
    }

    private View createDeleteBackground(Context context, int index, String messageHash) {
        FrameLayout deleteBackground = new FrameLayout(context);
        deleteBackground.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        deleteBackground.setBackgroundColor(ContextCompat.getColor(context, R.color.delete_red));
        // An INVISIBLE view receives no touches, so the delete tap works only after a swipe has
        // revealed the layer.
        deleteBackground.setVisibility(View.INVISIBLE);

        ImageView deleteIcon = new ImageView(context);
        deleteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.close));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dpToPx(24), dpToPx(24));
        iconParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        iconParams.setMarginEnd(dpToPx(16));
        deleteIcon.setLayoutParams(iconParams);

        deleteBackground.addView(deleteIcon);
        deleteBackground.setOnClickListener(v -> {
            View swipeContainer = (View) v.getParent();
            if (swipeContainer != null) {
                Log.d(TAG, "Delete message " + index + " with hash: " + messageHash);
                // The stored index is resolved from the hash at tap time because earlier deletions
                // shift positions. If it comes back -1, deleteMessagePermanently changes nothing
                // while the card still animates away.
                deleteMessagePermanently(storedIndex(messageHash), messageHash);
                animateAndRemoveMessage(swipeContainer, index);
            }
        });

        return deleteBackground;
    }

    private CardView createMessageCard(Context context, String title, String body,
                                       String fromWhom, String date, int index, boolean isRead, String messageHash) {
        CardView cardView = new CardView(context);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(cardParams);
        cardView.setCardElevation(dpToPx(2));
        cardView.setRadius(dpToPx(8));

        // Unread cards use the holo light blue background and read cards use white;
        // createHeaderLayout likewise makes unread titles bold.
        int backgroundColor = isRead ?
                ContextCompat.getColor(context, R.color.white) :
                ContextCompat.getColor(context, android.R.color.holo_blue_light);
        cardView.setCardBackgroundColor(backgroundColor);

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));

        LinearLayout headerLayout = createHeaderLayout(context, title, date, isRead);
        contentLayout.addView(headerLayout);

        TextView fromView = createSenderView(context, fromWhom);
        contentLayout.addView(fromView);

        View divider = createDivider(context);
        contentLayout.addView(divider);

        TextView bodyView = createMessageView(context, body);
        contentLayout.addView(bodyView);

        // isRead is captured when the card is built, so after the first tap turns the card white,
        // later taps run markAsRead again, which sets the same is_read value.
        cardView.setOnClickListener(v -> {
            if (!isRead && index >= 0) {
                Log.d(TAG, "Mark message " + index + " as read");
                markAsRead(storedIndex(messageHash));
                // Only the background changes here; the bold title stays until the list is
                // rebuilt.
                cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }
        });

        cardView.addView(contentLayout);
        return cardView;
    }

    private LinearLayout createHeaderLayout(Context context, String title, String date, boolean isRead) {
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.def));

        // A zero width with weight 1 lets the title take all the width the date doesn't need,
        // which pushes the date to the right edge.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        titleView.setLayoutParams(titleParams);

        TextView dateView = new TextView(context);
        dateView.setText(date);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dateView.setTextColor(ContextCompat.getColor(context, R.color.white));
        dateView.setGravity(Gravity.END);

        headerLayout.addView(titleView);
        headerLayout.addView(dateView);

        return headerLayout;
    }

    private TextView createSenderView(Context context, String fromWhom) {
        TextView fromView = new TextView(context);
        fromView.setText(fromWhom);
        fromView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        fromView.setTextColor(ContextCompat.getColor(context, R.color.white));
        fromView.setCompoundDrawablePadding(dpToPx(4));
        return fromView;
    }

    private View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1));
        dividerParams.setMargins(0, dpToPx(8), 0, dpToPx(8));
        divider.setLayoutParams(dividerParams);
        return divider;
    }

    private TextView createMessageView(Context context, String body) {
        TextView bodyView = new TextView(context);
        bodyView.setText(body);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bodyView.setTextColor(ContextCompat.getColor(context, R.color.white));
        bodyView.setPadding(0, dpToPx(8), 0, 0);
        bodyView.setLineSpacing(dpToPx(4), 1.0f);
        return bodyView;
    }

    /** Where the message with this hash sits in storage now, or -1. */
    private int storedIndex(String messageHash) {
        try {
            // requireContext throws IllegalStateException when the fragment is detached; the catch
            // below turns that into -1.
            JSONArray jsonArray = new JSONArray(requireContext().getSharedPreferences("messages", Context.MODE_PRIVATE).getString("messages", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject message = jsonArray.getJSONObject(i);
                // The first match wins, so two stored entries with identical title, body and
                // sender both resolve to the earlier one.
                if (generateMessageHash(message.optString("title", ""), message.optString("body", ""), message.optString("from_whom", "")).equals(messageHash)) return i;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error finding message: " + e.getMessage());
        }
        return -1;
    }

    /**
     * Rewrites the whole array with is_read set to true at that position. A negative index, a
     * missing context or an index at or beyond the length leaves storage unchanged.
     */
    private void markAsRead(int index) {
        Context context = getContext();
        if (context == null || index < 0) return;

        try {
            SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
            String messagesJson = prefs.getString("messages", "[]");
            JSONArray jsonArray = new JSONArray(messagesJson);

            if (index < jsonArray.length()) {
                JSONObject message = jsonArray.getJSONObject(index);
                message.put("is_read", true);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("messages", jsonArray.toString());
                editor.apply();

                Log.d(TAG, "Message " + index + " marked as read");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error marking message as read: " + e.getMessage());
        }
    }

    /**
     * Records the hash, then rebuilds the array without the entry at index. Example: stored [A, B,
     * C] with index 1 saves [A, C] and adds B's hash to the deleted list. A negative or
     * out-of-range index changes nothing, including the deleted list.
     */
    private void deleteMessagePermanently(int index, String messageHash) {
        Context context = getContext();
        if (context == null || index < 0) return;

        try {
            SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
            String messagesJson = prefs.getString("messages", "[]");
            JSONArray jsonArray = new JSONArray(messagesJson);

            if (index < jsonArray.length()) {
                addToDeletedMessages(messageHash);

                JSONArray newArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i != index) {
                        newArray.put(jsonArray.get(i));
                    }
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("messages", newArray.toString());
                editor.apply();

                Log.d(TAG, "Message " + index + " permanently deleted with hash: " + messageHash);

                // Storage can become empty before the removal animation ends;
                // animateAndRemoveMessage also checks the container after removing the row.
                if (newArray.length() == 0) {
                    showInitialViews();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error permanently deleting message: " + e.getMessage());
        }
    }

    private void deleteMessageFromStorage(int index) {
        deleteMessagePermanently(index, "");
    }

    private void setupSwipeToDelete(FrameLayout swipeContainer, View messageCard, View deleteBackground, int index, String messageHash) {
        // The listener consumes every touch on the card, so the card's OnClickListener runs only
        // through the performClick call inside it.
        messageCard.setOnTouchListener(new SwipeToDeleteListener(swipeContainer, messageCard, deleteBackground, index, messageHash));
    }

    private void setupSwipeToDelete(FrameLayout swipeContainer, View messageCard, View deleteBackground, int index) {
        setupSwipeToDelete(swipeContainer, messageCard, deleteBackground, index, "");
    }

    // Swiping a card left far enough reveals the delete background and deletes on release
    private class SwipeToDeleteListener implements View.OnTouchListener {
        /**
         * Raw screen X is used because the card itself moves; coordinates relative to the moving
         * view would shift as it is translated.
         */
        private float startX;
        /**
         * Tracks whether the drag is past the delete threshold; it decides between deleting and
         * springing back on release.
         */
        private boolean isDeleteActivated = false;
        private final FrameLayout swipeContainer;
        private final View messageCard;
        private final View deleteBackground;
        /**
         * Used only for logging and the removal animation; storage access goes through
         * messageHash.
         */
        private final int messageIndex;
        private final String messageHash;

        public SwipeToDeleteListener(FrameLayout swipeContainer, View messageCard, View deleteBackground, int messageIndex, String messageHash) {
            this.swipeContainer = swipeContainer;
            this.messageCard = messageCard;
            this.deleteBackground = deleteBackground;
            this.messageIndex = messageIndex;
            this.messageHash = messageHash;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    isDeleteActivated = false;
                    // Returning true on ACTION_DOWN claims the gesture, so the matching MOVE and
                    // UP events are delivered to this listener.
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - startX;

                    // Only leftward movement moves the card. A drag back to the right of the
                    // starting point leaves the card at its last leftward position until release.
                    if (deltaX < 0) {
                        float maxSwipe = -dpToPx(100);
                        // Clamped at -100 dp. At density 2.0, a 300 px left drag gives max(-300,
                        // -200) = -200 px.
                        float translationX = Math.max(deltaX, maxSwipe);
                        messageCard.setTranslationX(translationX);

                        // The delete threshold is 60 dp, 120 px at density 2.0. Visibility is
                        // changed only when the state flips, not on every move.
                        boolean shouldActivateDelete = Math.abs(translationX) > dpToPx(60);

                        if (isDeleteActivated != shouldActivateDelete) {
                            isDeleteActivated = shouldActivateDelete;
                            deleteBackground.setVisibility(isDeleteActivated ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                    return true;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // ACTION_CANCEL never deletes, even past the threshold.
                    if (isDeleteActivated && event.getAction() == MotionEvent.ACTION_UP) {
                        deleteMessagePermanently(storedIndex(messageHash), messageHash);
                        animateAndRemoveMessage(swipeContainer, messageIndex);
                    } else {
                        // Released below the threshold, or the gesture was taken away: the card
                        // slides back over 200 ms and the red background is hidden again.
                        messageCard.animate()
                                .translationX(0)
                                .setDuration(200)
                                .start();
                        deleteBackground.setVisibility(View.INVISIBLE);
                        // A release that barely moved is a tap, handed to the card's click
                        // listener (which marks it read).
                        if (event.getAction() == MotionEvent.ACTION_UP
                                && Math.abs(event.getRawX() - startX) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            v.performClick();
                        }
                    }
                    return true;
            }

            return false;
        }

        /**
         * Uses the view's resources rather than the fragment's, because Fragment.getResources()
         * needs an attached context.
         */
        private int dpToPx(int dp) {
            return (int) (dp * swipeContainer.getResources().getDisplayMetrics().density);
        }
    }

    private void animateAndRemoveMessage(View swipeContainer, int index) {
        // Slides the whole row left by its own width over 200 ms, then removes it. The null parent
        // check skips removal when the row is already detached, for example by refreshMessages
        // calling removeAllViews during the animation.
        swipeContainer.animate()
                .translationX(-swipeContainer.getWidth())
                .setDuration(200)
                .withEndAction(() -> {
                    ViewGroup parent = (ViewGroup) swipeContainer.getParent();
                    if (parent != null) {
                        parent.removeView(swipeContainer);

                        // getMessageCount returns 0 for a null view, so after the view is
                        // destroyed this still calls showInitialViews on the retained field
                        // references.
                        if (getMessageCount(getView()) == 0) {
                            showInitialViews();
                        }
                    }
                })
                .start();
    }

    /**
     * Counts rows in card_container; it returns 0 when the view or the container is missing.
     */
    private int getMessageCount(View rootView) {
        if (rootView == null) return 0;
        LinearLayout cardContainer = rootView.findViewById(R.id.card_container);
        return cardContainer != null ? cardContainer.getChildCount() : 0;
    }

    private void scrollToBottom(View rootView) {
        if (rootView == null) return;
        NestedScrollView scrollView = rootView.findViewById(R.id.NestedScrollView);
        if (scrollView != null) {
            // Posting defers the scroll until after the next layout, so the height includes the
            // card just added.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }

    /**
     * The cast truncates: at density 1.5, 3 dp gives 4.5 and then 4 px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    private String getCurrentTime() {
        // Uses the device's default locale for digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Clears all cards, then reloads from storage. With no view, before creation or after
     * destruction, it returns without reading storage.
     */
    public void refreshMessages() {
        View rootView = getView();
        if (rootView == null) {
            Log.e(TAG, "rootView is null in refreshMessages");
            return;
        }

        Log.d(TAG, "Starting message refresh");
        LinearLayout cardContainer = rootView.findViewById(R.id.card_container);
        if (cardContainer != null) {
            cardContainer.removeAllViews();
            Log.d(TAG, "All previous messages cleared");
            loadAndDisplayMessages();
        }
    }

    /**
     * Counts from storage rather than from cards, so it needs a context but not a view. Unlike
     * loading, it also counts unread entries that have an empty title or body.
     */
    public int getUnreadMessagesCount() {
        Context context = getContext();
        if (context == null) return 0;

        SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        String messagesJson = prefs.getString("messages", "[]");

        int unreadCount = 0;
        try {
            JSONArray jsonArray = new JSONArray(messagesJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject message = jsonArray.getJSONObject(i);
                boolean isRead = message.optBoolean("is_read", false);
                String title = message.optString("title", "");
                String body = message.optString("body", "");
                String fromWhom = message.optString("from_whom", "");
                String messageHash = generateMessageHash(title, body, fromWhom);

                if (!isRead && !isMessageDeleted(messageHash)) {
                    unreadCount++;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error counting unread messages: " + e.getMessage());
        }

        Log.d(TAG, "Unread messages count: " + unreadCount);
        return unreadCount;
    }

    /**
     * Removes both the messages and the deleted-hash list, so content deleted earlier is shown
     * again if it is stored again.
     */
    public void clearAllMessages() {
        Context context = getContext();
        if (context == null) return;

        SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("messages");
        editor.remove(DELETED_MESSAGES_KEY);
        editor.apply();

        Log.d(TAG, "All messages and deleted messages list cleared from storage");

        // Called directly because refreshMessages does nothing when there is no view.
        showInitialViews();
        refreshMessages();
    }

    /**
     * After this, stored entries whose hashes were listed appear again on the next load; entries
     * already removed from storage do not come back.
     */
    public void clearDeletedMessagesList() {
        Context context = getContext();
        if (context == null) return;

        SharedPreferences prefs = context.getSharedPreferences("messages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(DELETED_MESSAGES_KEY);
        editor.apply();

        Log.d(TAG, "Deleted messages list cleared");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so the window is sized here. It is made
        // full-screen with a transparent background so only the inflated layout is drawn, and
        // content behind it is dimmed to 0.9.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().setDimAmount(0.9f);
            }
        }
    }
}
