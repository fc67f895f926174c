/*
 * Returns the menu labels for a menu code, chosen by its high byte. Most groups return fixed
 * arrays. The 0x7000, 0x7200 and 0x8800 groups pick between two arrays that differ in one entry,
 * based on saved market settings; 0x8800 also checks the session view type and connection state.
 * Every call builds a new array, so callers may change the one they get.
 */
package com.lorsaren.codequery;

import com.auth.login.AppConfig;
import com.auth.login.AppSettings;
import com.brilaria.config.GlobalConfig;

public final class MenuLabels {

    /**
     * Only the high byte counts: 0x7203 and 0x72FF both map to 0x7200. Any high byte without a
     * case, 0 included, returns the five-entry default menu.
     */
    public static String[] getMenuLabels(int menuCode) {
        int menuType = menuCode & 0xFF00;
        switch (menuType) {
            case 0x7000:
                AppSettings settings = GlobalConfig.getTradeClient();
                // enterType 2 swaps the eighth of ten labels; all other entries stay the same.
                if (settings.marketSettings.enterType == 2) {
                    return new String[]{
                            "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                            "\u5220\u9664\u81ea\u9009", "\u4e0a\u79fb\u81ea\u9009",
                            "\u4e0b\u79fb\u81ea\u9009", "\u6210\u4ea4\u660e\u7ec6",
                            "\u62ac\u5934\u8bbe\u7f6e", "\u53d6\u6d88\u542f\u52a8",
                            "F10", "\u9884\u8b66"
                    };
                }
                return new String[]{
                        "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                        "\u5220\u9664\u81ea\u9009", "\u4e0a\u79fb\u81ea\u9009",
                        "\u4e0b\u79fb\u81ea\u9009", "\u6210\u4ea4\u660e\u7ec6",
                        "\u62ac\u5934\u8bbe\u7f6e", "\u8bbe\u4e3a\u542f\u52a8\u9875",
                        "F10", "\u9884\u8b66"
                };
            case 0x7200:
                AppSettings settings2 = GlobalConfig.getTradeClient();
                // enterType 4 swaps the sixth of eight labels.
                if (settings2.marketSettings.enterType == 4) {
                    return new String[]{
                            "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                            "\u6dfb\u52a0\u81ea\u9009", "\u62ac\u5934\u8bbe\u7f6e",
                            "\u6210\u4ea4\u660e\u7ec6", "\u53d6\u6d88\u542f\u52a8\u9875",
                            "F10", "\u9884\u8b66"
                    };
                }
                return new String[]{
                        "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                        "\u6dfb\u52a0\u81ea\u9009", "\u62ac\u5934\u8bbe\u7f6e",
                        "\u6210\u4ea4\u660e\u7ec6", "\u8bbe\u4e3a\u542f\u52a8\u9875",
                        "F10", "\u9884\u8b66"
                };
            case 0x8800:
                AppConfig session = AppConfig.getInstance();
                AppSettings settings3 = GlobalConfig.getTradeClient();
                // Both flags depend on viewType: isMode1 needs it not equal to -2 and isMode3
                // needs it equal to -2, so at most one of them can be true.
                boolean isMode1 = (session.viewType != -2
                        && settings3.marketSettings.enterType == 1
                        && GlobalConfig.connectionState == GlobalConfig.getTradeClient().marketSettings.currentView);
                boolean isMode3 = (session.viewType == -2
                        && settings3.marketSettings.enterType == 3
                        && settings3.marketSettings.saveZhuli == 1);
                // Either mode returns the same two arrays the 0x7200 group uses, differing only at
                // the sixth entry.
                if (isMode1 || isMode3) {
                    return new String[]{
                            "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                            "\u6dfb\u52a0\u81ea\u9009", "\u62ac\u5934\u8bbe\u7f6e",
                            "\u6210\u4ea4\u660e\u7ec6", "\u53d6\u6d88\u542f\u52a8\u9875",
                            "F10", "\u9884\u8b66"
                    };
                }
                return new String[]{
                        "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                        "\u6dfb\u52a0\u81ea\u9009", "\u62ac\u5934\u8bbe\u7f6e",
                        "\u6210\u4ea4\u660e\u7ec6", "\u8bbe\u4e3a\u542f\u52a8\u9875",
                        "F10", "\u9884\u8b66"
                };
            // 0x8400, 0x8900, 0x7100 and 0x8F00 return fixed lists of six, seven, six and three
            // labels that ignore all settings.
            case 0x8400:
                return new String[]{
                        "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                        "\u6dfb\u52a0\u81ea\u9009", "\u6210\u4ea4\u660e\u7ec6",
                        "F10", "\u9884\u8b66"
                };
            case 0x8900:
                return new String[]{
                        "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                        "\u6dfb\u52a0\u81ea\u9009", "\u6210\u4ea4\u660e\u7ec6",
                        "K\u7ebf\u53c2\u6570", "F10", "\u9884\u8b66"
                };
            case 0x7100:
                return new String[]{
                        "\u5237\u65b0", "\u5546\u54c1\u641c\u7d22",
                        "\u6dfb\u52a0\u81ea\u9009", "\u6210\u4ea4\u660e\u7ec6",
                        "F10", "\u9884\u8b66"
                };
            case 0x8F00:
                return new String[]{
                        "\u5237\u65b0\u884c\u60c5", "\u5546\u54c1\u641c\u7d22",
                        "\u6dfb\u52a0\u81ea\u9009"
                };
            default:
                return new String[]{
                        "\u8f6f\u4ef6\u5347\u7ea7", "\u7cfb\u7edf\u4fe1\u606f",
                        "\u4fee\u6539\u5bc6\u7801", "\u65b0\u624b\u6307\u5f15", "\u9000\u51fa\u767b\u5f55"
                };
        }
    }
}
