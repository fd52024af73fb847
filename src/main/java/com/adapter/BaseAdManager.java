/*
 * Base for ad-network managers. It holds a main-thread Handler, the app context that
 * ComponentHolder has when an instance is built, the slot, unit and session last passed to
 * setInfo, and a list of reward engines keyed by ad unit id. addEngine keeps one engine per unit
 * id by removing an earlier entry with the same id first. getSessionId creates an id on first use
 * if none was set.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import mobi.android.base.ComponentHolder;

public abstract class BaseAdManager {
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Slot and unit id of the latest engine that called setInfo, used in the manager's reports.
     */
    public String lastSlotId;
    public String lastUnitId;
    protected String sessionId;

    protected List<Pair<String, RewardAdEngine>> engines = new ArrayList<>();

    private Context context;

    {
        context = ComponentHolder.getContext();
    }

    public void setInfo(String slotId, String unitId, String sessionId) {
        this.lastSlotId = slotId;
        this.lastUnitId = unitId;
        this.sessionId = sessionId;
    }

    protected Context getContext() {
        return context;
    }

    public void addEngine(String adUnitId, RewardAdEngine rewardAdEngine) {
        if (findEngine(adUnitId) != null) {
            removeEngine(adUnitId);
        }
        // The new entry goes to the end of the list, so a unit id that is added again moves behind
        // the others.
        engines.add(Pair.create(adUnitId, rewardAdEngine));
    }

    public boolean removeEngine(String adUnitId) {
        for (Pair<String, RewardAdEngine> pair : engines) {
            if (pair.first.equals(adUnitId)) {
                // The method returns right after removing, so the for-each iterator is never
                // advanced after the list changes. Only the first match is removed.
                engines.remove(pair);
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search that returns the engine of the first pair whose id equals adUnitId, or null if
     * there is none.
     */
    protected RewardAdEngine findEngine(String adUnitId) {
        for (Pair<String, RewardAdEngine> pair : engines) {
            if (pair.first.equals(adUnitId)) {
                return pair.second;
            }
        }
        return null;
    }

    public String getSessionId() {
        // A null or empty id both trigger generation. The generated id is kept, so later calls
        // return it until setInfo replaces it.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = AdUtils.generateUuid();
        }
        return sessionId;
    }

    protected abstract boolean start();
}
