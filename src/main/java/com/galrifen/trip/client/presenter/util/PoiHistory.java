/*
 * Keeps a most-recent-first list of searched POIs, stored as Gson JSON in the default FileCache
 * under one fixed key.
 */
package com.galrifen.trip.client.presenter.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galrifen.trip.client.model.bean.PoiBean;

import java.util.ArrayList;

public class PoiHistory
{
    public static ArrayList<PoiBean> getHistory(Context context)
    {
        // When nothing is stored yet, the cache returns null and Gson turns that into null, which
        // callers must handle.
        String old = FileCache.getInstance(context).get("s_search_poi_end");
        return GsonUtils.getGson().fromJson(old, new TypeToken<ArrayList<PoiBean>>()
        {
        }.getType());

    }

    public static void saveHistory(Context context, PoiBean poiBean)
    {
        ArrayList<PoiBean> history = getHistory(context);
        if (history == null)
        {
            history = new ArrayList<>();
        }
        int replace = -1;
        for (int i = 0; i < history.size(); i++)
        {
            PoiBean saved = history.get(i);
            // Entries match by name, ignoring case. A repeated search replaces the older entry, so
            // the same place never appears twice.
            if (saved.getName().equalsIgnoreCase(poiBean.getName()))
            {
                replace = i;
                break;
            }
        }

        if (replace != -1)
        {
            history.remove(replace);
        }

        // The new or repeated entry always goes first, pushing the others down.
        history.add(0, poiBean);
        // the last ten destinations: the oldest goes
        while (history.size() > 10)
        {
            history.remove(history.size() - 1);
        }
        String json = GsonUtils.getGson().toJson(history, new TypeToken<ArrayList<PoiBean>>()
        {
        }.getType());
        FileCache.getInstance(context).put("s_search_poi_end", json);
    }
}
