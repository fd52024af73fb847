/*
 * Base for reward-ad network adapters, built once per flow. It holds the context, the flow's
 * config and the load and show listeners passed at construction, and creates a new session id for
 * each engine. Subclasses supply the network type, load, isReady and show. RewardAdController
 * calls load, or isReady followed by show.
 */
package com.adapter;

import android.content.Context;

import com.adapter.AdConfig.FlowConfig;

import mobi.android.base.AdLoadListener;
import mobi.android.base.AdShowListener;
import mobi.android.base.DspType;

public abstract class RewardAdEngine {
    public enum OperateAction{
        ACTION_LOAD,ACTION_ISREADY,ACTION_SHOW;
    }

    public String slotId;
    public String sessionId;
    public int priority = -1;
    private AdLoadListener loadListener;
    private AdShowListener showListener;
    private Context context;
    private FlowConfig flowConfig;

    public RewardAdEngine(Context context, FlowConfig flowConfig, AdLoadListener loadListener, AdShowListener showListener) {
        this.context = context;
        this.flowConfig = flowConfig;
        this.loadListener = loadListener;
        this.showListener = showListener;
        // Each instance gets its own UUID, so two engines for the same flow never share a session
        // id.
        this.sessionId = AdUtils.generateUuid();
    }

    protected Context getContext(){
        return context;
    }

    public FlowConfig getFlowConfig() {
        return flowConfig;
    }

    public AdLoadListener getLoadListener() {
        return loadListener;
    }

    public AdShowListener getShowListener() {
        return showListener;
    }

    public abstract boolean isReady(String slotId);

    protected abstract DspType getDspType();
    public abstract boolean load(String slotId,int flow);
    public abstract void show(String slotId);
    /**
     * Tells the load listener that the ad of this unit id has loaded.
     */
    public abstract void notifyLoaded(String unitId);

}
