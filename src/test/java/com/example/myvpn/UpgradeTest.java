/*
 * Robolectric tests for the upgrade_account screen and its purchase dialogs. openUpgrade taps the
 * profile's upgrade button and settles 3 s before handing back the screen. The tests then pick
 * plans, user counts and payment methods, and read labels and prices either from the activity or,
 * through dialog, from a dialog fragment's view found by tag. Guest, signed-in and personal-plan
 * paths are covered, and drag sends a short touch gesture to a slider.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static upgrade_account openUpgrade(Main_Page main) {
        main.findViewById(R.id.btn_upgrade).performClick();
        upgrade_account screen = Host.next(upgrade_account.class);
        // The 3 s step gives the screen time to fill plan names and prices before the first read.
        Host.settle(3000);
        return screen;
    }

    @Test
    public void guestSeesServerPlansPicksUsersTogglesAndIsOfferedSignUp() {
        Host.start().findViewById(R.id.textView_guest).performClick();
        upgrade_account screen = openUpgrade(ProfileTest.openProfile(Host.next(Main_Page.class)));
        // With one user, the price text is "$4.99 $3.99"; picking user2 from the user icon changes
        // it to "$8.99 $6.99" and shows "2 user".
        assertEquals("1 Month", text(screen, R.id.Subscription_0));
        assertEquals("6 Months", text(screen, R.id.Subscription_3));
        assertEquals("$4.99 $3.99", text(screen, R.id.priceText));
        screen.findViewById(R.id.mainUserIcon).performClick();
        Host.settle(500);
        screen.findViewById(R.id.user2).performClick();
        Host.settle(500);
        assertEquals("$8.99 $6.99", text(screen, R.id.priceText));
        assertTrue(Host.shows("2 user"));

        // Personal swaps the subscription card for the personal card; Premium brings it back, and
        // for a guest a subscription then opens the sign-up sheet.
        screen.findViewById(R.id.rbPersonal).performClick();
        Host.settle(500);
        assertTrue(screen.findViewById(R.id.card_personal).isShown());
        assertFalse(screen.findViewById(R.id.subscription).isShown());
        screen.findViewById(R.id.rbPremium).performClick();
        Host.settle(500);
        screen.findViewById(R.id.subscription).performClick();
        Host.settle(500);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("ItemListDialogFragment") instanceof incomingoffers);
        assertTrue(Host.shows("Please sign up or log in"));
    }

    @Test
    public void memberPicksPlanAndPaymentMethods() {
        String email = "u" + System.nanoTime() + "@mail.example";
        upgrade_account screen = openUpgrade(ProfileTest.loginToProfile(email, null));
        // Three users with the second subscription open MyDialogFragment showing 3 Months at
        // $26.99.
        screen.findViewById(R.id.mainUserIcon2).performClick();
        Host.settle(500);
        screen.findViewById(R.id.user32).performClick();
        screen.findViewById(R.id.subscription1).performClick();
        Host.settle(1000);
        View buy = dialog(screen, "MyDialogFragment");
        assertEquals("3 Months", text(buy, R.id.textView1));
        assertEquals("$26.99", text(buy, R.id.textView27));
        assertEquals("3 user", text(buy, R.id.textView11));

        // Crypto shows a not-available message that later reverts to the prompt; the two states
        // are awaited in that order.
        buy.findViewById(R.id.text_crypto).performClick();
        Host.until(() -> text(buy, R.id.textView21).equals("This payment method is not available yet"));
        Host.until(() -> text(buy, R.id.textView21).equals("Choose a payment method"));
        buy.findViewById(R.id.text_IR).performClick();
        Host.settle(300); // closed while the Telegram message is still being typed
        // Closing while the message is being typed must reset it, so after 3 s the label reads the
        // prompt again.
        buy.findViewById(R.id.imageView_close_buy).performClick();
        Host.settle(3000);
        assertEquals("Choose a payment method", text(buy, R.id.textView21));
        buy.findViewById(R.id.text_IR).performClick();
        Host.until(() -> text(buy, R.id.textView21).equals("Payment is only available through our Telegram bot"));
        // The bot button is hidden while the message shows; after the dialog closes it is tapped
        // through the kept view reference and must open a t.me link.
        assertFalse(buy.findViewById(R.id.text_OpenBot).isShown());
        buy.findViewById(R.id.imageView_close_buy).performClick();
        Host.settle(500);
        buy.findViewById(R.id.text_OpenBot).performClick();
        Intent bot = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bot.getAction());
        assertTrue(bot.getDataString().startsWith("https://t.me/"));
    }

    @Test
    public void personalPickerCarouselPlansAndCustomSliders() {
        Host.start().findViewById(R.id.textView_guest).performClick();
        upgrade_account screen = openUpgrade(ProfileTest.openProfile(Host.next(Main_Page.class)));
        // Shows the personal picker directly; after 11 s the right carousel card is enlarged and
        // the middle one shrunk.
        new buy_personal().show(screen.getSupportFragmentManager(), "buy_personal");
        Host.settle(11000);
        View picker = dialog(screen, "buy_personal");
        assertTrue(picker.findViewById(R.id.cardview_right).getScaleX() > 1f);
        assertTrue(picker.findViewById(R.id.cardview_middle).getScaleX() < 1f);
        // With the choreographer paused, the card's rotation advances only as settle moves the
        // clock.
        ShadowChoreographer.setPaused(true);
        picker.findViewById(R.id.select_button_left).performClick();
        Host.settle(1000);
        View buy = dialog(screen, "BuyFragment");
        assertEquals("Monthly Plan", text(buy, R.id.textView1));
        assertEquals("$0.99", text(buy, R.id.textView27));
        View card = buy.findViewById(R.id.subscription);
        float turned = card.getRotationY();
        Host.settle(300);
        assertNotEquals(turned, card.getRotationY(), 0.01f); // the card turns while the dialog shows
        buy.findViewById(R.id.imageView_close_buy).performClick();
        Host.settle(300);
        turned = card.getRotationY();
        Host.settle(700);
        assertEquals(turned, card.getRotationY(), 0f); // and stops with it

        // On a second picker, dragging only the volume slider keeps register hidden; after the
        // days slider as well, register shows and opens a Custom Plan.
        new buy_personal().show(screen.getSupportFragmentManager(), "buy_personal");
        Host.settle(1000);
        picker = dialog(screen, "buy_personal");
        View register = picker.findViewById(R.id.btn_register);
        drag(picker.findViewById(R.id.volume_slider));
        assertFalse(register.isShown());
        drag(picker.findViewById(R.id.days_slider));
        Host.settle(500);
        assertTrue(register.isShown());
        register.performClick();
        Host.settle(1000);
        buy = dialog(screen, "BuyFragment");
        assertEquals("Custom Plan", text(buy, R.id.textView1));
    }

    /**
     * One gesture: down at mid-width, a move to 80% of the width, then up there, 50 ms apart, all
     * at half the height.
     */
    private static void drag(View slider) {
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, slider.getWidth() * 0.8f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() * 0.8f, y, 0));
        Host.settle(300);
    }

    private static View dialog(upgrade_account screen, String tag) {
        // A missing tag leaves a null fragment, so requireView fails with a NullPointerException;
        // a fragment without a view makes requireView throw.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
