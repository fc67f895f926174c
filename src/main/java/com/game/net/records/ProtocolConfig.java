/*
 * Holds the process-wide protocol level and field sizes that other records read when they create
 * their arrays.
 */
package com.game.net.records;

public final class ProtocolConfig {

    public static int level = 3; //表示当前使用的协议等级
    public static int codeSize = 8; //商品代码长度
    public static int keySize = 16;
    public static int dataSize = 8;

    public static int extraSize = 8;

    public ProtocolConfig() {

    }

    /**
     * Caps level at 3. Version 0 or 1 selects sizes 8/16/8/8, and 2 or more selects 16/32/32/32. A
     * negative version sets level but leaves the sizes as they were. For example, setLevel(5)
     * gives level 3 with 32-byte keys.
     */
    public static void setLevel(int version) {
        level = version;
        if (level > 3) {
            level = 3;
        }

        if ((version == 0) || (version == 1)) {
            codeSize = 8;
            keySize = 16;
            dataSize = 8;
            extraSize = 8;
        }
        else if (version >= 2) {
            codeSize = 16;
            keySize = 32;
            dataSize = 32;
            extraSize = 32;
        }
    }
}
