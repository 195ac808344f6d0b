/*
 * Robolectric test of the home page's inbox. Four messages with a per-run prefix are added on the
 * stub server, and the test waits until the app has stored them in its messages preferences. The
 * inbox fragment is then opened and its cards are driven through clicks, synthetic taps and
 * leftward swipes. Reopening the inbox checks that deletions and read state persist: read titles
 * lose bold and change background. Swiping every card away must leave the empty-inbox text. The
 * helpers find a card by title and read its title style and drawn colour.
 */
package com.example.myvpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    static Main_Page home() {
        // From the launcher's guest button to the main page, waiting until its startup fragment
        // tagged loading has been removed.
        Host.start().findViewById(R.id.textView_guest).performClick();
        Main_Page main = Host.next(Main_Page.class);
        Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("loading") == null);
        return main;
    }

    static ViewGroup openInbox(Main_Page main) {
        main.findViewById(R.id.message).performClick();
        Host.settle(300);
        FragmentManager fm = main.getSupportFragmentManager();
        // The inbox is the fragment tagged message; its card_container holds one row per message,
        // which the helpers below search.
        return fm.findFragmentByTag("message").requireView().findViewById(R.id.card_container);
    }

    @Test
    public void serverMessagesListedMarkedReadDeleted() {
        // System.nanoTime makes the titles unique, so messages left on the stub server by other
        // runs never match these checks.
        String id = "Note " + System.nanoTime() + " ";
        for (String m : new String[] {"A", "B", "C", "D"}) {
            StubServer.addMessage("all", id + m, "Body " + m, "Support");
        }
        Main_Page main = home();
        // Waits for the third message in the stored messages preference, which shows the fetch has
        // been saved before the inbox is opened.
        Host.until(() -> Host.app().getSharedPreferences("messages", 0).getString("messages", "").contains(id + "C"));

        ViewGroup cards = openInbox(main);
        assertTrue(Host.shows(id + "A") && Host.shows(id + "B") && Host.shows(id + "C"));
        assertFalse(Host.shows("There are no notifications"));

        // Clicking card A's first child removes it (checked below), and C must still be bold, so
        // that click leaves other cards unread.
        card(cards, id + "A").getChildAt(0).performClick();
        Host.settle(500);
        assertTrue(bold(cards, id + "C"));
        // A tap on C's second child marks it read; after reopening its title is no longer bold and
        // its background is no longer white.
        tap(card(cards, id + "C").getChildAt(1));
        swipe(card(cards, id + "B").getChildAt(1));
        Host.settle(500);
        assertFalse(Host.shows(id + "A") || Host.shows(id + "B"));

        main.getSupportFragmentManager().findFragmentByTag("message").requireView().findViewById(R.id.imageView_close_buy).performClick();
        cards = openInbox(main);
        assertTrue(Host.shows(id + "C") && Host.shows("Body C"));
        assertFalse(Host.shows(id + "A") || Host.shows(id + "B"));
        assertFalse(bold(cards, id + "C"));
        assertNotEquals(Color.WHITE, seen(card(cards, id + "C").getChildAt(1)));
        assertTrue(bold(cards, id + "D"));

        // Always swipes the current first row, since each swipe removes a row and shifts the rest
        // up.
        while (cards.getChildCount() > 0) {
            swipe(((ViewGroup) cards.getChildAt(0)).getChildAt(1));
            Host.settle(500);
        }
        assertTrue(Host.shows("There are no notifications"));
    }

    /**
     * Returns the first row holding a view whose text contains the title, or fails the test if
     * none does.
     */
    private static ViewGroup card(ViewGroup cards, String title) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) cards.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        throw new AssertionError("no card " + title);
    }

    /** Whether the card's title is bold, as unread titles are. */
    private static boolean bold(ViewGroup cards, String title) {
        ArrayList<View> found = new ArrayList<>();
        card(cards, title).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Uses the first matching view, which card has already guaranteed exists; a null typeface
        // counts as not bold.
        Typeface face = ((TextView) found.get(0)).getTypeface();
        return face != null && (face.getStyle() & Typeface.BOLD) != 0;
    }

    /** The colour of the first rounded shape drawn for a card: its background, under its white texts. */
    private static int seen(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        // The shadow canvas records drawing calls, so the first recorded rounded rectangle gives
        // the card's background paint colour.
        return shadowOf(canvas).getDrawnRoundRect(0).paint.getColor();
    }

    /** A finger put down on the card and lifted where it went down. */
    private static void tap(View card) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share the point (100, 50), so there is no movement and the card sees a
            // tap rather than a drag.
            MotionEvent event = MotionEvent.obtain(t, t, action, 100, 50, 0);
            card.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void swipe(View card) {
        long t = SystemClock.uptimeMillis();
        // Down at x 400, move and up at x 100, all at y 50: a 300 pixel drag to the left.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], e[1], 50, 0);
            card.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
