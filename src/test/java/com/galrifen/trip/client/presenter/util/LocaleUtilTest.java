/*
 * Checks that LocaleUtil turns underscore tags such as zh_CN into the matching Locale constants.
 * It also checks that setLocale makes that locale the first entry of the Robolectric application's
 * resource configuration.
 */
package com.galrifen.trip.client.presenter.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilTest {

    @Test
    public void tagsGiveLanguageAndCountry() {
        assertEquals(Locale.SIMPLIFIED_CHINESE, LocaleUtil.getLocale("zh_CN"));
        assertEquals(Locale.TRADITIONAL_CHINESE, LocaleUtil.getLocale("zh_TW"));
        assertEquals(Locale.US, LocaleUtil.getLocale("en_US"));
    }

    @Test
    public void setLocaleSwitchesTheContextsResources() {
        Context context = RuntimeEnvironment.getApplication();
        LocaleUtil.setLocale(context, LocaleUtil.getLocale("zh_TW"));
        assertEquals(Locale.TRADITIONAL_CHINESE, context.getResources().getConfiguration().getLocales().get(0));
        // Switching a second time checks that a later call replaces the earlier locale instead of
        // keeping it.
        LocaleUtil.setLocale(context, LocaleUtil.getLocale("en_US"));
        assertEquals(Locale.US, context.getResources().getConfiguration().getLocales().get(0));
    }
}
