/*
 * Keeps a watch history as one comma-joined string under the key "history" in the private
 * "history" preferences file. addHistory appends to that string, and getAllHistory splits it back
 * into a list with the newest entry first, so both depend on the same stored format.
 */
package com.briribex.pashtosongvideos.parsers;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class HistoryParser {

    public static ArrayList<String> getAllHistory(AppCompatActivity appCompatActivity) {
        String History = appCompatActivity.getSharedPreferences("history", Context.MODE_PRIVATE).getString("history", "");
        // A stored ",a,b" splits to ["", "a", "b"]. With nothing stored, the default "" splits to
        // [""], so the removal below still finds an element and the result is empty.
        String[] history = History.split(",");
        ArrayList list = new ArrayList(Arrays.asList(history));
        // entries are stored as ",a,b", so the first element is always empty
        list.remove(0);
        // Names are appended at the end, so reversing puts the latest first: ",a,b" becomes [b,
        // a].
        Collections.reverse(list);
        return list;
    }

    public static void addHistory(AppCompatActivity appCompatActivity, String name) {
        String values = appCompatActivity.getSharedPreferences("history", Context.MODE_PRIVATE).getString("history", "");
        // A comma goes before every name, which is why the first split element is empty when
        // reading.
        values = values + "," + name;
        appCompatActivity.getSharedPreferences("history", Context.MODE_PRIVATE).edit().putString("history", values).apply();
    }
}
