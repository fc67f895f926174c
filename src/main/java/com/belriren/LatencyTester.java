/*
 * Thread that times one TCP connect to the given host and port with a 15-second timeout, recording
 * the elapsed milliseconds and whether it succeeded; a failure stores 20000 in place of a time.
 */
package com.belriren;

import android.util.Log;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class LatencyTester extends Thread
{
    private long connectTime;
    private boolean reachable;
    private String host;
    private String port;

    public LatencyTester(String s, String s1)
    {
        // The getters return -100 and false until run has finished, so read them after the thread
        // ends, for example after join.
        connectTime = -100L;
        reachable = false;
        host = "";
        port = "";
        host = s;
        port = s1;
    }

    public final long getConnectTime()
    {
        return connectTime;
    }

    public final boolean isReachable()
    {
        return reachable;
    }

    @Override
    public final void run()
    {
        Socket socket = new Socket();
        long currentTimeMillis = System.currentTimeMillis();
        try
        {
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 15000);
            connectTime = System.currentTimeMillis();
            // Stores the elapsed milliseconds; the 20000 branch applies only if the clock reading
            // is 0.
            connectTime = connectTime != 0L ? connectTime - currentTimeMillis : 20000L;
            reachable = true;
            socket.close();
        }
        catch(Exception exception)
        {
            reachable = false;
            connectTime = 20000L;
        }
        Log.d("SelectConnection", (new StringBuilder(String.valueOf(Thread.currentThread().getName()))).append("++++++").append(connectTime).append("++++++").append(host).append(":").append(port).append("++++++").toString());
    }
}
