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

    public static Context applySavedLocale(Context context) {
        String code = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        return code.isEmpty() ? context : context.createConfigurationContext(configFor(context, code));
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
