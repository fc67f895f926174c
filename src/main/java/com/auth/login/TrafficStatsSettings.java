/*
 * Counts sent and received GPRS and data units and disconnections for the current session,
 * alongside history totals and two time values. accumulate() adds deltas to the session counts and
 * can write everything to "GPRS129", under the keys AppSettings reads at startup. Since
 * AppSettings zeroes the session counts after reading them, only history values and times survive
 * a restart.
 */
package com.auth.login;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 *	流量统计
 */
public final class TrafficStatsSettings {
    final AppSettings owner;

    public int sendGprsCount;
    public int receiveGprsCount;
    public int sendGprsHistory;
    public int receiveGprsHistory;
    public int sendDataCount;
    public int receiveDataCount;
    public int sendDataHistory;
    public int receiveDataHistory;
    public int disconnectionCount;
    public int disconnectionHistory;
    public long historyStart;
    public long historyUnused;
    public long historyOnlineTime;  //	在线的历史时间

    /**
     *	流量统计
     */
    public TrafficStatsSettings(AppSettings owner) {
        this.owner = owner;

        sendGprsCount = 0;
        receiveGprsCount = 0;
        sendGprsHistory = 0;
        receiveGprsHistory = 0;
        sendDataCount = 0;
        receiveDataCount = 0;
        sendDataHistory = 0;
        receiveDataHistory = 0;
        disconnectionCount = 0;
        disconnectionHistory = 0;
        historyStart = 0;
        historyUnused = 0;
        historyOnlineTime = 0;  //在线的历史时间
    }

    // 记录上网流量
    public final void accumulate(int send_gprs_count, int receive_gprs_count, int send_data_count, int receive_data_count, int disconn_count, boolean save) {
        // Adds the deltas as given, so a negative argument lowers the count.
        sendGprsCount += send_gprs_count;
        receiveGprsCount += receive_gprs_count;
        sendDataCount += send_data_count;
        receiveDataCount += receive_data_count;
        disconnectionCount += disconn_count;

        // With save false, only memory changes. Example: accumulate(100, …, false) and then
        // accumulate(50, …, true) stores a send count of 150.
        if (save) {
            SharedPreferences sp = owner.getContext().getSharedPreferences("GPRS129", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();

            edit.putInt("cmnetSendGprsCount", sendGprsCount);
            edit.putInt("cmnetReceiveGprsCount", receiveGprsCount);
            edit.putInt("cmnetSendDataCount", sendDataCount);
            edit.putInt("cmnetReceiveDataCount", receiveDataCount);
            edit.putInt("cmnetDisconnectionCount", disconnectionCount);
            // History values are written as they stand; accumulate() never adds to them.
            edit.putInt("cmnetSendGprsHistroy", sendGprsHistory);
            edit.putInt("cmnetReceiveGprsHistroy", receiveGprsHistory);
            edit.putInt("cmnetSendDataCountHistroy", sendDataHistory);
            edit.putInt("cmnetReceiveDataCountHistroy", receiveDataHistory);
            edit.putInt("cmnetDisconnectionCountHistroy", disconnectionHistory);

            edit.putLong("iHistorySatrt", historyStart);
            edit.putLong("iHistoryOnlineTime", historyOnlineTime);
            // commit() writes synchronously on the calling thread; its result is ignored.
            edit.commit();
        }
    }
}
