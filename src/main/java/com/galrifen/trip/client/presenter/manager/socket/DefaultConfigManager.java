/*
 * Process-wide holder of the default configuration, cached in memory and persisted as JSON in
 * FileCache under "default_config". The first read loads it lazily, and each write updates both
 * copies.
 */
package com.galrifen.trip.client.presenter.manager.socket;

import android.content.Context;

import com.galrifen.trip.client.model.bean.DefaultConfigBean;
import com.galrifen.trip.client.presenter.util.FileCache;
import com.galrifen.trip.client.presenter.util.GsonUtils;

public class DefaultConfigManager {
    private FileCache cache;
    private DefaultConfigBean config;

    private static volatile DefaultConfigManager instance;
    private DefaultConfigManager(Context context) {
        cache = FileCache.getInstance(context);
    }

    /**
     * Double-checked locking over the volatile field; only the first caller's Context is ever
     * used.
     */
    public static DefaultConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DefaultConfigManager.class) {
                if (instance == null) {
                    instance = new DefaultConfigManager(context);
                }
            }
        }
        return instance;
    }

    public DefaultConfigBean getConfig() {
        if (config == null) {
            String string = cache.get("default_config");
            // Gson returns null for a null string, so with nothing cached config stays null and
            // the file is read again on the next call.
            config = GsonUtils.getGson().fromJson(string, DefaultConfigBean.class);
        }
        return config;
    }

    public void setConfig(DefaultConfigBean config) {
        this.config = config;
        String json = GsonUtils.getGson().toJson(config);
        cache.put("default_config", json);
    }
}
