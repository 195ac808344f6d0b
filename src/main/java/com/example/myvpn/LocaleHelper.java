package com.example.myvpn;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language (code in LanguagePrefs/language) and applies it to a context.
 */
public class LocaleHelper {
    private static final String PREFS = "LanguagePrefs";
    private static final String KEY = "language";

    /** Also sets the saved language on the shared resources, so screens that don't call this follow it too. */
    public static Context applySavedLocale(Context context) {
        String code = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        if (code.isEmpty()) return context;
        Configuration config = configFor(context, code);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    public static void setLocale(Context context, String code) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, code).apply();
        if (!code.isEmpty()) {
            context.getResources().updateConfiguration(configFor(context, code), context.getResources().getDisplayMetrics());
        }
    }

    private static Configuration configFor(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return config;
    }
}
