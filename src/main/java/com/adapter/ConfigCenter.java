package com.adapter;

public class ConfigCenter {

    /**
     * Told when a config service has a new result.
     */
    public interface AdSourceListener<T extends ConfigResult> {
        /**
         * Each service calls this with its own ConfigResult subtype.
         */
        void onUpdate(T result);
    }
}
