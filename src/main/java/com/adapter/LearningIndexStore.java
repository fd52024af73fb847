/*
 * Stores one integer per ad unit id in the private "videox" SharedPreferences and uses it as the
 * learning-mode start index for flow walks. Without a context, reads return the default and writes
 * are dropped.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.dotc.ll.LocalLog;

import mobi.android.base.ComponentHolder;

public class LearningIndexStore {

    private static int getIntPref(final Context context, final String name, final int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        final SharedPreferences pref = context.getSharedPreferences("videox", Context.MODE_PRIVATE);
        return pref.getInt(name, defaultValue);
    }

    private static void putIntPref(final Context context, final String name, final int value) {
        if (context == null) {
            return;
        }
        // apply() writes to disk asynchronously, but the new value is visible at once to the next
        // getInt on the same preferences.
        context.getSharedPreferences("videox", Context.MODE_PRIVATE).edit().putInt(name, value).apply();
    }

    private static Context getAppContext() {
        final Context context = ComponentHolder.getContext();
        if (context != null) {
            return context.getApplicationContext();
        }
        return null;
    }


    /**
     * Returns 0 when nothing has been stored for this id or no context is available.
     */
    public static int getLearningIndex(String adUnitId) {
        int currentIndex = getIntPref(getAppContext(), adUnitId, 0);
        LocalLog.d("learning mode: get last index is: " + currentIndex);
        return currentIndex;
    }

    public static void setLearningIndex(String adUnitId, int currentIndex) {
        LocalLog.d("learning mode: setCurrentLearningIndex: " + currentIndex);
        putIntPref(getAppContext(), adUnitId, currentIndex);
    }

}
