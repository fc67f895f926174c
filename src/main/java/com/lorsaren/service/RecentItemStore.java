/*
 * Keeps a short history of ids in the trade client's incomeInfoSettings.warningIds, stored as
 * Base64 of the ids, each followed by a '\001' character. Both methods reload the settings first;
 * saveEntry rewrites and saves them, while containsEntry only reads.
 */
package com.lorsaren.service;

import com.auth.login.IncomeInfoSettings;
import com.brilaria.config.Base64Codec;
import com.brilaria.config.GlobalConfig;

public final class RecentItemStore {

    public static boolean containsEntry(String s) {
        boolean flag = false;
        String as[] = loadEntries();
        int i = -1;
        if (as != null) {
            int j = as.length;
            for (int k = 0; k < j; k++) {
                // Exact, case-sensitive match against each decoded id.
                if (as[k].equals(s)) {
                    i = k;
                    break;
                }
            }
        }
        if (i != -1)
            flag = true;
        return flag;
    }

    private static String[] loadEntries() {
        IncomeInfoSettings incomeInfoSettings = GlobalConfig.getTradeClient().incomeInfoSettings;
        incomeInfoSettings.load();

        String s = new String(Base64Codec.decode(incomeInfoSettings.warningIds));
        System.out.println("--------------" + s);
        // String.split drops trailing empty strings, so the separator after the last id adds no
        // empty entry: a, separator, b, separator splits into two ids.
        return s.split(SEPARATOR);
    }

    public static void saveEntry(String s) {
        if (s == null || "".equals(s)) {
            return;
        }
        String as[] = loadEntries();
        int i = as.length;
        // Only the newest five are kept before appending, so at most six ids are stored; with
        // seven stored, indexes 2 to 6 survive and the new id becomes the sixth. The id is
        // appended even if it is already present.
        if (i >= 5) {
            String s1[] = new String[5];
            System.arraycopy(as, i - 5, s1, 0, s1.length);
            as = s1;
        }
        int j = as.length;
        StringBuilder stringbuilder = new StringBuilder();
        for (int k = 0; k < j; k++)
            stringbuilder.append(as[k]).append(SEPARATOR);

        stringbuilder.append(s).append(SEPARATOR);

        IncomeInfoSettings incomeInfoSettings = GlobalConfig.getTradeClient().incomeInfoSettings;
        incomeInfoSettings.warningIds = Base64Codec.encode(stringbuilder.toString()
                .getBytes());
        incomeInfoSettings.save();
    }

    private static final char ENTRY_SEPARATOR[] = {
            '\001'
    };
    private static final String SEPARATOR = new String(ENTRY_SEPARATOR);

}
