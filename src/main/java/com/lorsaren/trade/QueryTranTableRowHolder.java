package com.lorsaren.trade;

import android.widget.TextView;

/**
 * The nine column views of one transfer-history row, kept in the row's tag by
 * QueryTranTableRowAdapter.
 */
final class QueryTranTableRowHolder {
    /**
     * Kept in the row's tag, so a reused row view brings its nine column views back without
     * looking them up again.
     */
    final QueryTranTable table;
    TextView column01;
    TextView column02;
    TextView column03;
    TextView column04;
    TextView column05;
    TextView column06;
    TextView column07;
    TextView column08;
    TextView column09;

    QueryTranTableRowHolder(QueryTranTable table) {
        this.table = table;
    }
}
