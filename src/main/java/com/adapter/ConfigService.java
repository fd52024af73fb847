/*
 * Supplies a configuration result and its ad-source listener, and can be cleared.
 */
package com.adapter;

public interface ConfigService<T extends ConfigResult> {
    T get();

    void setListener(ConfigCenter.AdSourceListener<T> listener);

    void clear();

    ConfigCenter.AdSourceListener<T> getListener();
}
