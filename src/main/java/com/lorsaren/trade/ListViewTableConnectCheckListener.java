/*
 * Click handler that runs ListViewTable.quickLockSelected on the table. If AppConfig reports quote
 * server state 0, it only shows a wait-while-reconnecting message instead.
 */
package com.lorsaren.trade;

import android.view.View;

import com.auth.login.AppConfig;
import com.lorsaren.codequery.Notifier;

final class ListViewTableConnectCheckListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableConnectCheckListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        // Only state 0 blocks the action; any other value goes ahead.
        if (AppConfig.getInstance().quoteServerState == 0) {
            Notifier.showMessage("请稍等，正在重新连接行情服务器！");
        } else {
            ListViewTable.quickLockSelected(this.table);
        }
    }
}
