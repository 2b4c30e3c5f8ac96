/*
 * Static helpers that build small string maps and give a RecyclerView a plain linear layout.
 */
package com.m23.iendipulsarelod.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Small static helpers shared by the app's code.
 */
public final class Helpers {
    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static HashMap<String, String> mapOf(String key1, String value1, String key2, String value2) {
        // A second key equal to the first overwrites its value, leaving a map of one entry.
        HashMap<String, String> map = mapOf(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static void setLinearLayout(int orientation, RecyclerView recyclerView) {
        // reverseLayout is false, so items run from the start of the list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), orientation, false));
    }
}
