/*
 * Abstract base for a connection that runs on its own thread over parallel host and port lists. It
 * holds the flags (running, connected, reconnect, needInit) that the worker thread and its
 * NetworkClient both read and write, plus a lock object that NetworkClient.connect waits on.
 * Subclasses supply run, send, close and the current host and port. The final methods here only
 * flip flags, so a stop takes effect when run next checks running.
 */
package com.belriren;

public abstract class ConnectionWorker
        implements Runnable
{
    protected Thread thread;
    protected boolean running;
    protected Object lock;
    protected int retryCount;
    protected boolean reconnectAllowed;
    protected int maxRetry;
    protected boolean reconnect;
    protected boolean connected;
    protected boolean needInit;
    protected int hostIndex;
    protected boolean encrypted;
    protected NetworkClient listener;
    protected String hosts[];
    protected String ports[];

    public ConnectionWorker(String hosts[], String ports[], int hostIndex, boolean encrypted, NetworkClient listener, boolean reconnect, int maxRetry)
    {
        // Only running, lock, retryCount, reconnectAllowed, connected and needInit keep these
        // starting values; every other field is overwritten from the arguments below.
        running = false;
        lock = new Object();
        retryCount = 0;
        reconnectAllowed = true;
        this.maxRetry = 2;
        this.reconnect = false;
        connected = false;
        needInit = true;
        this.hostIndex = 0;
        this.encrypted = false;
        this.listener = null;
        this.hosts = hosts;
        this.ports = ports;
        this.hostIndex = hostIndex;
        this.encrypted = encrypted;
        this.listener = listener;
        this.reconnect = reconnect;
        this.maxRetry = maxRetry;
    }

    public abstract boolean send(byte abyte0[]);

    public abstract String getHost();

    public abstract String getPort();

    public abstract void close();

    public final void startThread()
    {
        // Dropping the old reference does not stop that thread; it ends only when its run loop
        // sees running false.
        if(thread != null)
            thread = null;
        thread = new Thread(this);
        thread.start();
    }

    public final void haltThread()
    {
        thread = null;
        running = false;
    }

    public final void requestStop()
    {
        running = false;
    }

    public final boolean isReconnect()
    {
        return reconnect;
    }

    public final void clearReconnect()
    {
        reconnect = false;
    }

    public final boolean isConnected()
    {
        return connected;
    }

    public final void markDisconnected()
    {
        connected = false;
    }

    public final void clearHosts()
    {
        hosts = null;
    }
}
