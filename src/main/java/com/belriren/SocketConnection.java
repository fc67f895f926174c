/*
 * Worker that owns one TCP socket. Its thread connects to the host at hostIndex, wakes
 * NetworkClient.connect through lock, then loops handing the input stream to listener.receive. On
 * a failure, scheduleReconnect closes the socket, clears running and may set reconnect; the end of
 * run then starts a fresh thread on this same object. Past the end of the host list, gaveUp ends
 * the worker and calls listener.disconnect. send optionally encrypts the payload and frames it
 * behind a text header.
 */
package com.belriren;

import app.log.Log2;
import app.log.LogUtils;
import com.brilaria.config.GlobalConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;

public final class SocketConnection extends ConnectionWorker
{

    String host;
    String port;
    private DataInputStream input;
    private DataOutputStream output;
    private Socket socket;
    private boolean gaveUp;
    private boolean exitOnFail;

    public SocketConnection(String hosts[], String ports[], int hostIndex, boolean encrypted, NetworkClient listener, boolean exitOnFail, boolean reconnect, int maxRetry)
    {
        super(hosts, ports, hostIndex, encrypted, listener, reconnect, maxRetry);
        input = null;
        output = null;
        gaveUp = false;
        this.exitOnFail = false;
        this.exitOnFail = exitOnFail;
        connected = false;
        retryCount = 0;
        needInit = true;
        // running must be true before startThread, or run would exit at once.
        running = true;
        // When the lists are missing or hostIndex is past their end, host and port stay null and
        // the first connection attempt fails.
        if(this.hosts != null && this.ports != null && this.hosts.length > this.hostIndex)
        {
            String[] hosts1 = this.hosts;
            String ports1[] = this.ports;
            int i = this.hostIndex;
            switchHost(this.hosts[this.hostIndex], this.ports[this.hostIndex]);
        }
        // Set before the worker starts: it may log in (onStop -> sendPacket) before connect() returns.
        listener.connection = this;
        startThread();
    }

    /**
     * Reports the client's own list entry at hostIndex with status code 49, first clamping
     * hostIndex to that list's last position; with three client entries and hostIndex 5, the index
     * becomes 2. The clamped index stays in effect for later retries, while host and port come
     * from the arguments, which the caller read before clamping.
     */
    private void switchHost(String s, String s1)
    {
        if(listener.getHosts() != null)
        {
            String[] lists = listener.getHosts();
            int i;
            if(hostIndex > (i = lists.length) - 1)
            {
                hostIndex = i - 1;
                if(hostIndex < 0)
                    hostIndex = 0;
            }
            Log2.debugLogger.warnWithTag("NetConnection", lists[hostIndex]);
            listener.onStatus(lists[hostIndex], 49);
        }
        host = s;
        port = s1;
    }

    private static void swapBits(byte abyte0[], byte byte01, byte byte1)
    {
        byte byte2 = abyte0[byte01];
        abyte0[byte01] = abyte0[byte1];
        abyte0[byte1] = byte2;
    }

    /**
     * Hands the stream to listener.receive for one read, and its result becomes connected. A false
     * result, or exitOnFail even after a good read, closes the socket and ends the loop with
     * reconnect cleared, so run's tail does not restart. An exception reports and logs it and
     * returns false, leaving reconnection to run.
     */
    private boolean readResponse(DataInputStream datainputstream)
    {
        if(datainputstream != null)
            try
            {
                boolean flag = listener.receive(datainputstream);
                listener.maxRetry = 0;
                connected = flag;
                if(!flag || exitOnFail)
                {
                    close();
                    haltThread();
                    reconnect = false;
                }
                // A good read while reconnectAllowed resets retryCount, so the next drop starts
                // counting from zero.
                if(connected && reconnectAllowed && retryCount != 0)
                    retryCount = 0;
                return flag;
            }
            catch(Exception exception)
            {
                listener.onDebug(LogUtils.stackTraceOf(exception));
                listener.onStatus("接收数据出错", 1365);
                ErrorLogUtil.logError("trycatch错误处理,异常处理逻辑", exception);
            }
        return false;
    }

    // Permutes the bits inside each of the first i bytes
    private static boolean scramble(byte abyte0[], int i)
    {
        if(abyte0 == null)
            return false;
        // Each byte is split into eight one-bit slots, four disjoint pairs of slots are swapped,
        // and the byte is rebuilt; for example, 0x01 (bit 0) becomes 0x08 (bit 3). Applying it
        // twice restores the byte, since each swap is its own inverse. i must not exceed the array
        // length.
        byte abyte1[] = new byte[8];
        for(int j = 0; j < i; j++)
        {
            for(int l = 0; l < 8; l++)
                abyte1[l] = (byte)(abyte0[j] >> l & 1);

            swapBits(abyte1, (byte)0, (byte)3);
            swapBits(abyte1, (byte)1, (byte)5);
            swapBits(abyte1, (byte)2, (byte)7);
            swapBits(abyte1, (byte)4, (byte)6);
            abyte0[j] = 0;
            for(int k = 0; k < 8; k++)
                abyte0[j] |= abyte1[k] << k;

        }

        return true;
    }

    // XORs each byte with the repeating key, each key byte incremented by one
    private static boolean xorEncrypt(byte abyte0[], int i, byte abyte1[])
    {
        if(abyte0 == null || abyte1 == null)
            return false;
        // Each key byte is widened to int and has 1 added before the XOR: data 0x10 with key
        // character '1' (0x31) uses 0x32 and gives 0x22. A non-positive i changes nothing and
        // still returns true.
        int j = abyte1.length;
        if(i > 0)
        {
            for(int k = 0; k < i; k++)
                abyte0[k] ^= abyte1[k % j] + 1;

        }
        return true;
    }

    /**
     * Closes any previous socket and opens a new one with a 15-second timeout. Success sets
     * connected, restores reconnectAllowed and calls rotateHosts. Failure clears connected and
     * rethrows wrapped, so run handles every failure in one place.
     */
    private boolean connectSocket() throws Exception
    {
        try
        {
            // When host and port equal the first entries of the two GlobalConfig lists, a status
            // is reported and they are recorded as GlobalConfig's current server.
            if(GlobalConfig.withdrawDataValues != null && GlobalConfig.withdrawDataTitles != null && host.equals(GlobalConfig.withdrawDataValues[0]) && port.equals(GlobalConfig.withdrawDataTitles[0]))
            {
                listener.onStatus("登录智能DNS...", 1365);
                GlobalConfig.serverName = host;
                GlobalConfig.serverPortText = port;
            }
            listener.onDisconnect2();
            close();
            // Only attempts made with reconnect false count here, and scheduleReconnect adds one
            // more. With maxRetry 2, a first failure leaves retryCount at 2, and a retry of that
            // host leaves 3, which passes 2 and moves hostIndex on.
            if(!reconnect)
                retryCount++;
            listener.onNotify(host, port);
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), 15000);
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
            // needInit false keeps later run passes reading instead of reconnecting; close sets it
            // back to true.
            needInit = false;
            running = true;
            if(socket != null)
            {
                connected = true;
                reconnectAllowed = true;
            }
            listener.onDebugDetail(host, port);
            rotateHosts();
            return connected;
        }
        catch(Exception exception)
        {
            connected = false;
            listener.onNotifyDetail(host, port, LogUtils.stackTraceOf(exception));
            throw new Exception("打开连接失败,请确认网络信号是否稳定！", exception);
        }
    }

    // Reorders the host list so that the current host comes first
    private void rotateHosts()
    {
        // Copies into new arrays starting at hostIndex and wrapping: [A, B, C] with hostIndex 1
        // becomes [B, C, A] with hostIndex 0, so later retries count from the host that worked.
        // The client gets the new order through onHostsChanged.
        int i = hosts.length;
        int j = hostIndex;
        String ahosts[] = new String[i];
        String aports[] = new String[i];
        int k = 0;
        do
        {
            if(k >= i)
                break;
            ahosts[k] = hosts[j];
            aports[k] = ports[j];
            if(++j >= i)
                j = 0;
            k++;
        } while(true);
        hosts = ahosts;
        ports = aports;
        hostIndex = 0;
        listener.onHostsChanged(ahosts, aports);
    }

    /**
     * Called after a failed read or send. A client marked stopped gets the socket closed and the
     * worker ended without reconnecting; otherwise a reconnect is scheduled.
     */
    private void onConnectionLost()
    {
        if(listener.isStopped())
        {
            close();
            haltThread();
            reconnect = false;
            System.out.println("alreadyOpenAgainConnection==bConAgain==false");
        } else
        {
            scheduleReconnect();
        }
    }

    /**
     * Always closes the socket and clears running, so the current run loop ends; whether its tail
     * restarts depends on the reconnect value left here.
     */
    private void scheduleReconnect()
    {
        close();
        haltThread();
        // A connection that a newer connect() replaced does not come back (nor log in again).
        if(gaveUp || listener.connection != this)
        {
            connected = false;
            reconnect = false;
            running = false;
            return;
        }
        retryCount++;
        // A connection that had been up retries the same host. A failed attempt moves to the next
        // host once retryCount exceeds maxRetry, or at once while reconnectAllowed is false.
        // Because moving on clears reconnectAllowed, each further host gets a single attempt until
        // one connects.
        if(connected)
        {
            connected = false;
        } else if(!reconnectAllowed || retryCount > maxRetry)
        {
            hostIndex++;
            reconnectAllowed = false;
            retryCount = 0;
        }
        reconnect = false;
        if(hosts != null)
        {
            // Past the end of either list the worker gives up for good and calls
            // listener.disconnect. In both cases onOpen and the two-second pause follow on
            // whichever thread called this, which after a send failure is the sender's thread.
            if(hostIndex < hosts.length && hostIndex < ports.length)
            {
                reconnect = true;
            } else
            {
                close();
                haltThread();
                gaveUp = true;
                reconnectAllowed = true;
                reconnect = false;
                listener.disconnect();
            }
            listener.onOpen();
            try
            {
                Thread.sleep(2000L);
            }
            catch(Exception exception) { }
        }
    }

    @Override
    public final String getHost()
    {
        return host;
    }

    
    
    @Override
    public final boolean send(byte abyte0[])
    {
        boolean flag = false;
        // The caller's array is XOR-encrypted with a fresh random decimal key below 10,000,000 and
        // bit-scrambled in place. A 5-byte payload with key 42 goes out as a space, CRLF,
        // Content-Length:5, CRLF, encrypt-key:42, a blank line, then the 5 bytes; unencrypted
        // payloads go unframed.
        if(encrypted)
        {
        	String keyStr = "123456";
    		SecureRandom ran = new SecureRandom();
        	if(encrypted){
    			int num = ran.nextInt(10000000);
    			keyStr = String.valueOf(num);
    			byte[] keys = keyStr.getBytes();
    			int keyLen = abyte0.length;
    			if(abyte0 != null && keys != null){
    				if(xorEncrypt(abyte0, keyLen, keys))
    					scramble(abyte0, keyLen);
    			}
    		}
        	
            // Prefixes the payload with a header carrying its length and key
            int i = abyte0.length;
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append(" ");
            stringbuffer.append("\r\nContent-Length:");
            stringbuffer.append(i);
            if(encrypted){
            	stringbuffer.append("\r\nencrypt-key:");
            	stringbuffer.append(keyStr);
            }
            stringbuffer.append("\r\n\r\n");
            byte abyte1[] = stringbuffer.toString().getBytes();
            byte abyte2[] = new byte[abyte1.length + i];
            System.arraycopy(abyte1, 0, abyte2, 0, abyte1.length);
            System.arraycopy(abyte0, 0, abyte2, abyte1.length, abyte0.length);
            abyte0 = abyte2;
        }
        // Nothing is written unless connected with an open stream, and that case returns false
        // without treating the connection as lost.
        if(abyte0 != null && output != null && connected)
            try
            {
                // Locking on the stream keeps concurrent senders from interleaving bytes. lastSize
                // includes the header.
                synchronized(output)
                {
                    output.write(abyte0);
                    listener.lastSize = abyte0.length;
                    listener.sendCount++;
                    output.flush();
                    flag = true;
                }
            }
            catch(Exception exception)
            {
                // A write failure closes the socket and schedules reconnection from the sender's
                // thread, unless the client is stopped.
                flag = false;
                listener.onWarn(LogUtils.stackTraceOf(exception));
                listener.onStatus("发送数据错误", 1365);
                onConnectionLost();
            }
        return flag;
    }

    @Override
    public final String getPort()
    {
        return port;
    }

    /**
     * Synchronized so the worker and sending threads do not close the streams at the same time.
     * Setting needInit makes the next run pass open a new socket if running is still true.
     */
    @Override
    public final synchronized void close()
    {
        try
        {
            if(input != null)
            {
                input.close();
                input = null;
            }
            if(output != null)
            {
                output.close();
                output = null;
            }
            if(socket != null)
            {
                socket.close();
                socket = null;
            }
            needInit = true;
        }
        catch(IOException ioexception)
        {
            listener.onStatus("发送数据失败", 1365);
        }
    }

    @Override
    public final void run()
    {
        // The two labelled loops together repeat until running is false. Each pass first connects
        // when needInit is set, notifying lock after both success and failure so a waiting
        // connect() wakes. Then, while connected, it blocks in readResponse for the next message.
        label0: do
        {
            do
            {
                if(!running)
                    break label0;
                try
                {
                    if(needInit)
                    {
                        connectSocket();
                        synchronized(lock)
                        {
                            lock.notify();
                        }
                        if(gaveUp)
                        {
                            connected = false;
                            reconnect = false;
                            break label0;
                        }
                        // onStop runs only when a reconnection attempt succeeds, not after a first
                        // connection made with reconnect false.
                        if(reconnect && connected)
                        {
                            NetworkClient networkclient = listener;
                            String s = host;
                            String s1 = port;
                            networkclient.onStop();
                        }
                    }
                }
                catch(Exception exception)
                {
                    if(maxRetry != 0)
                        listener.onStatus("尝试连接中，请等待", 1365);
                    connected = false;
                    synchronized(lock)
                    {
                        lock.notify();
                    }
                    // A worker that has already given up stops here without scheduling another
                    // attempt.
                    if(gaveUp)
                    {
                        connected = false;
                        reconnect = false;
                        break label0;
                    }
                    scheduleReconnect();
                }
                if(!connected)
                    continue;
                try
                {
                    if(!readResponse(input))
                    {
                        listener.onDebug("接收出现问题");
                        onConnectionLost();
                    }
                }
                catch(Exception exception1)
                {
                    listener.onDebug(LogUtils.stackTraceOf(exception1));
                    listener.onStatus("发送数据失败", 1365);
                }
            } while(true);
        } while(true);
		// Runs once the loop has ended. If a reconnect was scheduled and this object is still the
		// client's connection, a fresh thread runs this same object against the host at hostIndex
		// while the current thread returns.
		System.out.println("run()==重连==bConAgain==" + reconnect);
		if (reconnect && listener.connection == this) {
			// A null host list, as left by clearHosts, or an index past the end stops reconnection
			// with an info message.
			if (hosts == null || ports == null || hosts.length <= hostIndex) {
				listener.onInfo("不再重新连接网络：轮循的ip超出了拥有量。");
			} else {
				switchHost(hosts[hostIndex],
						ports[hostIndex]);
				// needInit and connected are reset so the new thread's first pass opens a socket
				// rather than reading.
				needInit = true;
				running = true;
				connected = false;
				thread = null;
				thread = new Thread(this);
				thread.start();
				listener.onInfo("启动新线程，重新连接网络。");
			}
		}  else {
			listener.onInfo("不再重新连接网络。");
		}
    }

}
