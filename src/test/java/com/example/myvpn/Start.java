package com.example.myvpn;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): `mvn test -Dtest=Start`. Starts the stand-in server, launches MainActivity
 * as Android does, prints the texts on screen and writes target/screenshots/start.png. With
 * -Dstart.steps=guest it goes on through the guest link to the main page. The screen is phone-sized.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Host.start();
        Host.settle(3000);
        show("start", activity);
        if (System.getProperty("start.steps", "").contains("guest")) {
            activity.findViewById(R.id.textView_guest).performClick();
            Activity main = Host.next(Main_Page.class);
            Host.settle(5000);
            show("guest", main);
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        Host.texts().forEach(text -> System.out.println("  " + text));
        System.out.println("screenshot: " + Host.screenshot(name));
    }
}
