/*
 * Client side of a socket connection. connect builds a SocketConnection, whose worker thread opens
 * the socket and feeds incoming data to receive. The send methods hand bytes to that worker's
 * send, and the state methods forward to it. The subclass supplies receive, the host list and the
 * status callbacks, which the worker calls on its own thread. sendCount, lastSize and maxRetry are
 * written by SocketConnection, and shutdown runs through the handler on the thread that built this
 * object.
 */
package com.belriren;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public abstract class NetworkClient
        implements Runnable
{
    protected ConnectionWorker connection;
    protected byte[] firstPacket;
    protected byte[] lastPacket;
    protected int pendingBytes;
    protected int lastSize;
    protected int packetCount;
    protected int sendCount;
    protected int failCount;
    protected int maxRetry;
    protected boolean stopped;
    public boolean firstSend;
    private boolean closed;
    private final Handler handler;

    protected NetworkClient()
    {
        pendingBytes = 0;
        lastSize = 0;
        packetCount = 0;
        sendCount = 0;
        failCount = 0;
        maxRetry = 0;
        stopped = false;
        firstSend = true;
        closed = false;
        // ClientHandler relies on Handler's no-argument constructor, so this object must be
        // created on a thread that has a Looper, otherwise construction fails.
        handler = new ClientHandler(this);
    }

    public abstract void onOpen();

    public abstract void onStatus(String message, int code);

    protected void onNotify(String host, String port)
    {
    }

    protected void onNotifyDetail(String host, String port, String tip)
    {
    }

    public abstract void onHostsChanged(String hosts[], String ports[]);

    public final void connect(String hosts[], String ports[], int hostIndex, boolean encrypted, boolean exitOnFail, boolean reconnect, int maxRetry)
    {
        // Clearing stopped lets a later lost connection reconnect instead of closing for good.
        stopped = false;
        // The SocketConnection constructor already stores itself in connection and starts its
        // thread, so the worker may be using it before this assignment runs.
        connection = new SocketConnection(hosts, ports, hostIndex, encrypted, this, exitOnFail, reconnect, maxRetry);
        // Wait until the worker thread has made its first connection attempt
        synchronized(connection.lock)
        {
            try
            {
                // The worker may have connected and notified before this wait began (at once on a
                // local server); a first attempt that failed that early is waited out.
                if(!connection.connected)
                    connection.lock.wait(15000L);
            }
            catch(InterruptedException interruptedexception) { }
        }
        return;
    }

    /**
     * Serialises one packet through packetwriter and sends it. The result is true when connection
     * is null (after calling disconnect) or closed is set, and otherwise whatever
     * SocketConnection.send returns. Any exception from writing or sending gives false.
     */
    public final boolean sendPacket(PacketWriter packetwriter)
    {
        // Both counters restart at zero on every call, so after one successful send sendCount
        // reads 1.
        sendCount = failCount = 0;
        ByteArrayOutputStream bytearrayoutputstream = null;
        DataOutputStream dataoutputstream = null;
        boolean flag = false;
        try
        {
            bytearrayoutputstream = new ByteArrayOutputStream();
            dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            packetwriter.write(dataoutputstream);
            if(firstSend)
            {
                // toByteArray returns a fresh copy each time, so firstPacket, lastPacket and the
                // array handed to send are separate arrays, and the in-place encryption in send
                // alters only the last.
                firstPacket = bytearrayoutputstream.toByteArray();
                firstSend = false;
            }
            if(connection == null)
            {
                disconnect();
                flag = true;
            } else if(!closed)
            {
                try
                {
                    lastPacket = null;
                    lastPacket = bytearrayoutputstream.toByteArray();
                    if(connection.send(bytearrayoutputstream.toByteArray()))
                    {
                        flag = true;
                    } else
                    {
                        flag = false;
                    }
                }
                catch(Exception exception1)
                {
                    System.out.println("发送数据失败--baseStructure " + exception1.toString());
                }
            } else
            {
                flag = true;
            }
        }
        catch(Exception exception2)
        {
            flag = false;
        }
        finally
        {
            try
            {
                if(dataoutputstream != null)
                    dataoutputstream.close();
                if(bytearrayoutputstream != null)
                    bytearrayoutputstream.close();
            }
            catch(Exception exception3) { }
        }
        return flag;
    }

    /**
     * Sends the string's bytes in the platform default charset, with the same null-connection and
     * closed results as sendPacket. Here firstPacket, lastPacket and the sent bytes are one array,
     * which SocketConnection.send scrambles in place when encryption is on.
     */
    public final boolean sendText(String msg)
    {
        sendCount = failCount = 0;
        boolean flag = false;
        byte abyte0[] = msg.getBytes();
        if(firstSend)
        {
            firstPacket = abyte0;
            firstSend = false;
        }
        if(connection == null)
        {
            disconnect();
            flag = true;
        } else if(!closed)
        {
            try
            {
                lastPacket = null;
                lastPacket = abyte0;
                if(connection.send(abyte0))
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
            }
            catch(Exception exception) { }
        } else
        {
            flag = true;
        }
        return flag;
    }

    /**
     * Unlike sendText, a null connection is not checked: the call throws inside the try and
     * returns false without calling disconnect. The caller's array becomes lastPacket and is
     * scrambled in place when encryption is on.
     */
    public final boolean sendBytes(byte abyte0[])
    {
        sendCount = failCount = 0;
        boolean flag = false;
        if(firstSend)
        {
            firstPacket = abyte0;
            firstSend = false;
        }
        if(!closed)
        {
            try
            {
                lastPacket = null;
                lastPacket = abyte0;
                if(connection.send(abyte0))
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
            }
            catch(Exception exception) { }
        } else
        {
            flag = true;
        }
        return flag;
    }

    public abstract boolean receive(DataInputStream datainputstream);

    public abstract void onDisconnect2();

    protected void onDebug(String s)
    {
    }

    protected void onDebugDetail(String host, String port)
    {
    }

    public abstract void disconnect();

    protected void onWarn(String s)
    {
    }

    protected void onInfo(String s)
    {
    }

    public abstract String[] getHosts();

    public abstract void onStop();

    public final void shutdown()
    {
        if(connection != null)
        {
            connection.close();
            connection.haltThread();
        }
    }

    public void postUpdate()
    {
        // An empty message is enough because ClientHandler shuts down on any message. The shutdown
        // runs later on the handler's thread, not inside this call.
        Message message = new Message();
        handler.sendMessage(message);
    }

    /**
     * Stopping the loop, clearing reconnect and dropping the host list together keep run's final
     * step from starting a new thread. The socket itself is closed afterwards through the posted
     * message.
     */
    public final void restart()
    {
        if(connection != null)
        {
            connection.requestStop();
            connection.clearReconnect();
            connection.clearHosts();
            postUpdate();
        }
    }

    public final int getLastSize()
    {
        return lastSize;
    }

    public final int getSendCount()
    {
        return sendCount;
    }

    public final int getPacketCount()
    {
        return packetCount;
    }

    public final int getFailCount()
    {
        return failCount;
    }

    public final int getMaxRetry()
    {
        return maxRetry;
    }

    /**
     * Only sets running false: the loop ends at its next check. If reconnect is still set, run's
     * final step starts a new thread on the host at hostIndex.
     */
    public final void pause()
    {
        if(connection != null)
            connection.requestStop();
    }

    public final boolean isReconnect()
    {
        return connection != null ? connection.isReconnect() : false;
    }

    public final void clearReconnect()
    {
        if(connection != null)
            connection.clearReconnect();
    }

    public final boolean isConnected()
    {
        return connection != null ? connection.isConnected() : false;
    }

    /**
     * Marks the worker disconnected without closing its socket, so SocketConnection.send returns
     * false from then on.
     */
    public final void disconnectSilently()
    {
        if(connection != null)
            connection.markDisconnected();
    }

    public final boolean isIdle()
    {
        return connection == null;
    }

    public final String getHost()
    {
        return connection != null ? connection.getHost() : null;
    }

    public final String getPort()
    {
        return connection != null ? connection.getPort() : null;
    }

    public final void clearHosts()
    {
        if(connection != null)
            connection.clearHosts();
    }

    /**
     * Once set, a lost connection is closed and not reconnected (see
     * SocketConnection.onConnectionLost); connect clears it.
     */
    public final void setStopped()
    {
        stopped = true;
    }

    public final boolean isStopped()
    {
        return stopped;
    }

}
