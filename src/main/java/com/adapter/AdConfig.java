/*
 * Parses the config JSON once into an immutable tree: network keys, and slots each holding an
 * ordered list of flows. Missing arrays become empty lists, and every list handed out is
 * unmodifiable. Lookups scan these lists linearly. getSlotConfig returns the first slot with an
 * id, and getPlacementIds collects unit ids by network across all slots.
 */
package com.adapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.android.base.DspType;

/**
 * The app's ad config: the networks' keys and each slot's waterfall of flows. Built from the
 * config JSON by parse(), the one place that reads that format.
 */
public class AdConfig {
    private final boolean learningMode;
    private final boolean adup;
    private final List<DspInfo> dspInfos;
    private final List<SlotConfig> slots;

    private AdConfig(boolean learningMode, boolean adup, List<DspInfo> dspInfos, List<SlotConfig> slots) {
        this.learningMode = learningMode;
        this.adup = adup;
        this.dspInfos = dspInfos;
        this.slots = slots;
    }

    public static AdConfig parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        List<DspInfo> dspInfos = new ArrayList<>();
        JSONArray dspArray = root.optJSONArray("dsp_infos");
        // The null check in the loop condition turns an absent "dsp_infos" array into an empty
        // list.
        for (int i = 0; dspArray != null && i < dspArray.length(); i++) {
            JSONObject dsp = dspArray.getJSONObject(i);
            // optString fills in missing fields rather than throwing, so a DSP entry without a key
            // is still kept.
            dspInfos.add(new DspInfo(dsp.optString("name"), dsp.optString("key")));
        }
        List<SlotConfig> slots = new ArrayList<>();
        JSONArray slotArray = root.optJSONArray("slots");
        for (int i = 0; slotArray != null && i < slotArray.length(); i++) {
            JSONObject slot = slotArray.getJSONObject(i);
            List<FlowConfig> flows = new ArrayList<>();
            JSONArray flowArray = slot.optJSONArray("flows");
            for (int j = 0; flowArray != null && j < flowArray.length(); j++) {
                JSONObject flow = flowArray.getJSONObject(j);
                // Flows keep their JSON order, which is the order of the slot's waterfall.
                flows.add(new FlowConfig(flow.optString("network"), flow.optString("unit_id")));
            }
            // slot_id is read with getString, so a slot without one throws JSONException and
            // aborts the whole parse. enable defaults to true when absent.
            slots.add(new SlotConfig(slot.getString("slot_id"), slot.optString("slot_name"),
                    slot.optBoolean("enable", true), Collections.unmodifiableList(flows)));
        }
        // optBoolean makes learning_mode and adup false when they are absent.
        return new AdConfig(root.optBoolean("learning_mode"), root.optBoolean("adup"),
                Collections.unmodifiableList(dspInfos), Collections.unmodifiableList(slots));
    }

    public boolean isLearningMode() {
        return learningMode;
    }

    /**
     * Package-private. AdConfigManager.setAdConfig reads it to set adUp.
     */
    boolean isAdup() {
        return adup;
    }

    public List<DspInfo> getDspInfos() {
        return dspInfos;
    }

    /**
     * Null when the config has no slot with this id.
     */
    public SlotConfig getSlotConfig(String slotId) {
        // The first match wins, so a later slot with a duplicate id is never returned. A null
        // slotId matches nothing and yields null.
        for (SlotConfig slot : slots) {
            if (slot.getSlotId().equals(slotId)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The unit ids of every flow, across all slots, whose network is this type.
     */
    public List<String> getPlacementIds(DspType type) {
        // The enabled flag is not checked, so disabled slots contribute too. Example: two slots
        // each listing one flow of the given network return both unit ids, in slot order, with
        // duplicates kept.
        List<String> ids = new ArrayList<>();
        for (SlotConfig slot : slots) {
            for (FlowConfig flow : slot.getFlowList()) {
                // The match is exact and case-sensitive against the enum's string form.
                if (type.toString().equals(flow.getNetworkName())) {
                    ids.add(flow.getUnitId());
                }
            }
        }
        return ids;
    }

    /**
     * One ad slot's settings. When built by parse, its flow list is unmodifiable and slotId is
     * never null.
     */
    public static class SlotConfig {
        private final String slotId;
        private final String slotName;
        private final boolean enabled;
        private final List<FlowConfig> flowList;

        SlotConfig(String slotId, String slotName, boolean enabled, List<FlowConfig> flowList) {
            this.slotId = slotId;
            this.slotName = slotName;
            this.enabled = enabled;
            this.flowList = flowList;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getSlotName() {
            return slotName;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public List<FlowConfig> getFlowList() {
            return flowList;
        }
    }

    /**
     * One step of a waterfall. The AdColony engines use unitId as the zone id.
     */
    public static class FlowConfig {
        private final String networkName;
        private final String unitId;

        FlowConfig(String networkName, String unitId) {
            this.networkName = networkName;
            this.unitId = unitId;
        }

        public String getNetworkName() {
            return networkName;
        }

        public String getUnitId() {
            return unitId;
        }
    }

    /**
     * One network's credentials. AdColonyRewardManager.start compares name with a DspType's string
     * form and takes key as the app key.
     */
    public static class DspInfo {
        private final String name;
        private final String key;

        DspInfo(String name, String key) {
            this.name = name;
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }
    }
}
