/*
 * Stores lists of strings in the shared preferences file list_sp, as one JSON array string per
 * key. The preferences object is created from the application context on the first call and reused
 * after that.
 */
package com.callevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ListStore {
    private static SharedPreferences prefs;

    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("list_sp", Context.MODE_PRIVATE);
        }
    }

    /**
     * Always returns a new mutable list, which is empty when the key is absent or the JSONArray
     * constructor rejects the stored text.
     */
    public static List<String> getList(Context context, String key) {
        initPrefs(context);
        String json = prefs.getString(key, null);
        List<String> list = new ArrayList<>();
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void putList(Context context, String key, List<String> list) {
        initPrefs(context);

        JSONArray array = new JSONArray();
        for (String item : list) {
            array.put(item);
        }
        prefs.edit().putString(key, array.toString()).apply();
    }

    public static void removeList(Context context, String key) {
        initPrefs(context);
        prefs.edit().remove(key).apply();
    }

    /**
     * List.remove(Object) drops only the first equal item, so removing "a" from ["a","a"] leaves
     * ["a"]; nothing is written when the item is absent.
     */
    public static void removeItem(Context context, String key, String item) {
        List<String> list = getList(context, key);
        if (list.contains(item)) {
            list.remove(item);
            putList(context, key, list);
        }
    }
}
