/*
 * Inflates every layout listed in R.layout, then calls each generated binding's static inflate,
 * failing with the layout or class name on a null result.
 */
package com.example.myvpn;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** Every layout inflates from the resource APK with R.java's ids, and each binding finds its views. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutAndBindingInflates() throws Exception {
        // A context themed with Theme_MyVPN lets theme attributes referenced by the layouts
        // resolve.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MyVPN));
        // Each public static int field of R.layout is a layout id, read by reflection.
        for (Field layout : R.layout.class.getFields()) {
            assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null, false));
        }
        // Binding classes are found from source file names under the project directory, so the
        // test relies on the working directory being the module root.
        for (File source : new File("src/main/java/com/example/myvpn/databinding").listFiles()) {
            Class<?> binding = Class.forName("com.example.myvpn.databinding." + source.getName().replace(".java", ""));
            assertNotNull(binding.getName(), binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater));
        }
    }
}
