/*
 * Tests AdConfig.parse and AdConfigManager against the reset state from AdTestBase. It checks JSON
 * keys mapped onto the config, the slot and flow getters, slot lookup by id, placement ids
 * gathered per network, the adup flag, and the JSONException for a slot without slot_id.
 */
package com.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import mobi.android.base.DspType;

public class AdConfigTest extends AdTestBase {

    @Test
    public void parsesTheConfigJson() throws Exception {
        AdConfig config = AdConfig.parse("{\"learning_mode\":true,\"adup\":false,"
                + "\"dsp_infos\":[{\"name\":\"ADMOB_REWARD\",\"key\":\"k\"}],"
                + "\"slots\":[{\"slot_id\":\"s1\",\"slot_name\":\"home\",\"enable\":false,\"flows\":["
                + "{\"network\":\"ADMOB_INTERSTITIAL\",\"unit_id\":\"u1\"},{\"network\":\"VUNGLE_REWARD\",\"unit_id\":\"v1\"}]},"
                + slotJson("s2", "ADMOB_INTERSTITIAL", "u2") + "]}");
        assertTrue(config.isLearningMode());
        assertEquals("ADMOB_REWARD", config.getDspInfos().get(0).getName());
        assertEquals("k", config.getDspInfos().get(0).getKey());
        AdConfig.SlotConfig slot = config.getSlotConfig("s1");
        assertEquals("home", slot.getSlotName());
        assertFalse(slot.isEnabled());
        assertEquals("VUNGLE_REWARD", slot.getFlowList().get(1).getNetworkName());
        assertEquals("v1", slot.getFlowList().get(1).getUnitId());
        assertNull(config.getSlotConfig("missing"));
        // u1 comes from s1 and u2 from s2, so ids are collected across slots in slot order, and a
        // disabled slot still contributes.
        assertEquals(Arrays.asList("u1", "u2"), config.getPlacementIds(DspType.ADMOB_INTERSTITIAL));
        assertEquals(Collections.emptyList(), config.getPlacementIds(DspType.FYBER_REWARD));
    }

    @Test
    public void handingInAConfigSetsAdup() throws Exception {
        useConfig("{\"adup\":true,\"slots\":[]}");
        assertTrue(AdConfigManager.adUp);
        // Handing in a config without adup sets the flag back to false, and a missing dsp_infos
        // parses to an empty list rather than null.
        useConfig("{\"slots\":[]}");
        assertFalse(AdConfigManager.adUp);
        assertTrue(AdConfigManager.getAdConfig().getDspInfos().isEmpty());
    }

    @Test(expected = JSONException.class)
    public void aSlotWithoutAnIdIsRejected() throws Exception {
        // The slot has no slot_id, so parse must throw instead of returning a config.
        AdConfig.parse("{\"slots\":[{\"flows\":[]}]}");
    }
}
