package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    static Main_Page home() {
        Host.start().findViewById(R.id.textView_guest).performClick();
        Main_Page main = Host.next(Main_Page.class);
        Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("loading") == null);
        return main;
    }

    static ViewGroup openInbox(Main_Page main) {
        main.findViewById(R.id.message).performClick();
        Host.settle(300);
        FragmentManager fm = main.getSupportFragmentManager();
        return fm.findFragmentByTag("message").requireView().findViewById(R.id.card_container);
    }

    @Test
    public void serverMessagesListedMarkedReadDeleted() {
        String id = "Note " + System.nanoTime() + " ";
        for (String m : new String[] {"A", "B", "C"}) {
            StubServer.addMessage("all", id + m, "Body " + m, "Support");
        }
        Main_Page main = home();
        Host.until(() -> Host.app().getSharedPreferences("messages", 0).getString("messages", "").contains(id + "C"));

        ViewGroup cards = openInbox(main);
        assertTrue(Host.shows(id + "A") && Host.shows(id + "B") && Host.shows(id + "C"));
        assertFalse(Host.shows("There are no notifications"));

        card(cards, id + "A").getChildAt(0).performClick();
        Host.settle(500);
        View unread = card(cards, id + "C").getChildAt(1);
        assertEquals(main.getColor(android.R.color.holo_blue_light), seen(unread));
        unread.performClick();
        assertEquals(Color.WHITE, seen(unread));
        swipe(card(cards, id + "B").getChildAt(1));
        Host.settle(500);
        assertFalse(Host.shows(id + "A") || Host.shows(id + "B"));

        main.getSupportFragmentManager().findFragmentByTag("message").requireView().findViewById(R.id.imageView_close_buy).performClick();
        cards = openInbox(main);
        assertTrue(Host.shows(id + "C"));
        assertFalse(Host.shows(id + "A") || Host.shows(id + "B"));
        CardView c = (CardView) card(cards, id + "C").getChildAt(1);
        assertEquals(Color.WHITE, c.getCardBackgroundColor().getDefaultColor());

        while (cards.getChildCount() > 0) {
            swipe(((ViewGroup) cards.getChildAt(0)).getChildAt(1));
            Host.settle(500);
        }
        assertTrue(Host.shows("There are no notifications"));
    }

    private static ViewGroup card(ViewGroup cards, String title) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) cards.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        throw new AssertionError("no card " + title);
    }

    /** The colour of the first rounded shape drawn for a view: its background. */
    private static int seen(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getDrawnRoundRect(0).paint.getColor();
    }

    private static void swipe(View card) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], e[1], 50, 0);
            card.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
