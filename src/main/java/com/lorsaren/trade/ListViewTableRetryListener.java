/*
 * Click handler that runs ListViewTable.quickCloseSelected on the table. While AppConfig reports
 * quote server state 0, it only shows a wait-while-reconnecting message.
 */
package com.lorsaren.trade;

import android.view.View;

import com.auth.login.AppConfig;
import com.lorsaren.codequery.Notifier;

final class ListViewTableRetryListener implements View.OnClickListener {
    final ListViewTable table;

    ListViewTableRetryListener(ListViewTable listViewTable) {
        this.table = listViewTable;
    }

    @Override
    public void onClick(View view) {
        // Only state 0 blocks the action; every other value proceeds.
        if (AppConfig.getInstance().quoteServerState == 0) {
            Notifier.showMessage("请稍等，正在重新连接行情服务器！");
        } else {
            ListViewTable.quickCloseSelected(this.table);
        }
    }
}
