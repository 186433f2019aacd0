package com.galrifen.trip.client.presenter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtil {

    /**
     * "zh_CN" gives Locale("zh", "CN"); a tag without "_" gives a language-only locale.
     */
    public static Locale getLocale(String tag) {
        String[] parts = tag.split("_", 2);
        return parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /**
     * Applies the locale to the context's resources, so strings loaded from it follow.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
