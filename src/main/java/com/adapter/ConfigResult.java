/*
 * A configuration result that can turn itself back into bytes.
 */
package com.adapter;

public interface ConfigResult {

    byte[] toBytes();
}
