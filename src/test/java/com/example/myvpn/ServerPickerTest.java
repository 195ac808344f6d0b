/*
 * Tests the server picker from the main page, reached through MainPageTest's helpers. A guest sees
 * four tabs and a premium list that is locked, with flag bitmaps scaled to 30 dp, and tapping a
 * locked card leads to the upgrade screen. Personal cards stored in the CardData preferences are
 * shown with their country and a measured ping. For a premium account, the shimmer on premium
 * cards must stop once the activity is destroyed.
 */
package com.example.myvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server picker's tabs; a free user sees the premium list locked, with flags, leading to the upgrade screen; personal cards. */
@RunWith(RobolectricTestRunner.class)
public class ServerPickerTest {

    @Test
    public void freeUserSeesLockedPremiumServersAndUpgrade() {
        Main_Page main = MainPageTest.guest();
        main.findViewById(R.id.cardviewsetserver).performClick();
        Host.settle(500);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        // The four tab labels must appear in this order; joining them with spaces checks them all
        // in one assertion.
        assertEquals("free premium Personal Game", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText()
                + " " + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
        assertTrue(Host.shows("Auto location"));
        tabs.getTabAt(3).select();
        Host.until(() -> Host.shows("Gaming mode"));
        tabs.getTabAt(1).select();
        Host.until(() -> Host.shows("FINLAND"));
        assertTrue(Host.shows("GERMANY") && Host.shows("NETHERLANDS") && Host.shows("UNITED STATES") && Host.shows("Locked"));
        ViewGroup card = (ViewGroup) MainPageTest.find("GERMANY");
        // The flag sits three levels down inside the card, so changing the card's layout nesting
        // breaks this path.
        ImageView flag = (ImageView) ((ViewGroup) ((ViewGroup) card.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // 30 dp in pixels, e.g. 30 at density 1.0 and 60 at density 2.0; the loaded bitmap must be
        // exactly that wide.
        int size = Math.round(30 * main.getResources().getDisplayMetrics().density);
        Host.until(() -> flag.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) flag.getDrawable()).getBitmap().getWidth() == size);
        card.performClick();
        // The upgrade screen must be started with autoClick2 set to true.
        assertTrue(Host.next(upgrade_account.class).getIntent().getBooleanExtra("autoClick2", false));
    }

    @Test
    public void personalCardHandsOnItsOwnCountry() {
        // Written and committed before the main page starts, so the Personal tab finds both cards
        // when it loads.
        Host.app().getSharedPreferences("CardData", 0).edit().putString("cards", "["
                + "{\"dynamicText\":\"\",\"view\":0,\"card\":\"vless://id@fra1.vpn-nodes.example:443?type=tcp#a\"},"
                + "{\"dynamicText\":\"\",\"view\":0,\"card\":\"vless://id@ams1.vpn-nodes.example:443?type=tcp#b\"}]").commit();
        Main_Page main = MainPageTest.guest();
        main.findViewById(R.id.cardviewsetserver).performClick();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        Host.until(() -> Host.shows("Location : Germany") && Host.shows("Location : Netherlands"));
        Host.settle(1500);
        assertFalse(Host.shows("500ms")); // each ping is measured, not the lookup's timeout
        // Exactly two "<digits>ms" texts means one ping result for each card.
        assertEquals(2, Host.texts().stream().filter(t -> t.matches("\\d+ms")).count());
        MainPageTest.find("Location : Germany").performClick();
        Host.settle(1000);
        // Picking the card makes the page show "personal Germany".
        assertTrue(Host.shows("personal Germany"));
    }

    @Test
    public void premiumCardsStopPulsingOnceTheirViewIsGone() {
        MainPageTest.login("premium");
        Main_Page main = Host.next(Main_Page.class);
        Host.until(() -> main.getSupportFragmentManager().findFragmentByTag("loading") == null);
        main.findViewById(R.id.cardviewsetserver).performClick();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        Host.until(() -> Host.shows("GERMANY PREMIUM"));
        ViewGroup content = (ViewGroup) ((ViewGroup) MainPageTest.find("GERMANY PREMIUM")).getChildAt(0);
        // The shimmer overlay is the last child of the card's content.
        View shimmer = content.getChildAt(content.getChildCount() - 1);
        float alpha = shimmer.getAlpha();
        Host.settle(300);
        // A change in alpha over 300 ms shows the shimmer is animating.
        assertNotEquals(alpha, shimmer.getAlpha(), 0.001f);
        Host.controller(main).pause().stop().destroy(); // the user leaves: the tab's view is destroyed
        alpha = shimmer.getAlpha();
        Host.settle(700);
        // After destroy the alpha must not change at all, so the delta is 0.
        assertEquals(alpha, shimmer.getAlpha(), 0f);
    }
}
