package com.example.myvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** Test helper playing the Android host: launches the activities and services the app starts, runs its looper. */
final class Host {
    private Host() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server and launches the launcher activity as Android does. */
    static MainActivity start() {
        StubServer.start();
        services.clear();
        launched.clear();
        controllers.clear();
        crashes.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), MainActivity.class);
        MainActivity activity = launch(MainActivity.class, launcher);
        settle(1500);
        return activity;
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        launched.add(controller.get());
        return controller.get();
    }

    /** The host's controller of a launched activity, to pause, resume or destroy it as Android would. */
    static ActivityController<? extends Activity> controller(Activity activity) {
        return controllers.get(activity);
    }

    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    /** Exceptions no thread of the app caught since start; on a device each ends the app's process. */
    static List<Throwable> crashes() {
        return crashes;
    }

    /** Lets the main looper run (the clock advancing with it) while worker threads do real I/O. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            runServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (running the looper) until the condition holds, for at most ten seconds. */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            settle(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Launches the next activity that the app started, as the host would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {  // a permission request, answered by the host
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T activity = launch(expected, intent);
        settle(500);
        return activity;
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Services the app started are created and started, and stopped ones destroyed, as the host would. */
    @SuppressWarnings("unchecked")
    static void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                services.put(type.getName(), Robolectric.buildService(type, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
        }
    }

    /** The texts shown in every window, top to bottom. */
    static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) {
            collect(root, texts);
        }
        return texts;
    }

    static boolean shows(String text) {
        return texts().stream().anyMatch(t -> t.contains(text));
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static final List<Activity> launched = new ArrayList<>();

    /** The windows on screen: those of finished activities are left out. */
    static List<View> roots() {
        List<View> finished = new ArrayList<>();
        launched.stream().filter(Activity::isFinishing).forEach(a -> finished.add(a.getWindow().getDecorView()));
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (!finished.contains(root) && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                roots.add(root);
            }
        }
        // Bottom to top: activity windows first, then their dialogs.
        roots.sort(java.util.Comparator.comparingInt(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type));
        return roots;
    }

    /** Draws every window, in order, into a PNG file. */
    static File screenshot(String name) throws Exception {
        List<View> roots = roots();
        View first = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
