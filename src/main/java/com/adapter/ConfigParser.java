/*
 * Builds configuration results, either empty or parsed from raw bytes.
 */
package com.adapter;

public interface ConfigParser<T extends ConfigResult> {
    T create(); // 创建具体结果类的实例

    T parse(byte[] raw);
}
