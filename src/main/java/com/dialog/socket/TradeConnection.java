/*
 * Trade-server client on top of NetworkClient that connects to one configured host, reads one
 * framed message per receive call and hands the body to TradeManager. setRoute must run before
 * connect or reconnect, since run reads hosts, ports and hostIndex on a new worker thread and then
 * either logs in or sends a heartbeat. Two timers share the object: a 180-second timeout restarted
 * on every receive, and an encrypted-mode poll timer. postUpdate tears down both timers and the
 * connection and sets stopped.
 */
package com.dialog.socket;

import android.util.Log;

import app.util.ByteCipher;
import com.belriren.NetworkClient;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.codequery.Notifier;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

public final class TradeConnection extends NetworkClient
{
	TradeManager owner;
	private String[] hosts; 
	private String[] ports;
	private int hostIndex;
	private Thread thread;
	private String account = "";
	private String password = "";
	private String encryptKey;
	private String contentLength;
	public boolean reconnectRequested = false;
	/**
	 * When true, run sends a heartbeat after connecting instead of logging in; reconnect sets it
	 * and connect clears it.
	 */
	public boolean retryFlag = false;
	public boolean reconnectMode = false;
	private Timer pollTimer;
    private PollTask pollTask;
    public Timer timer;
    public TimeoutTask timeoutTask;
	
	public TradeConnection(TradeManager owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Timer.cancel ends a Timer for good, so a fresh Timer is built each time; TimeoutTask fires
	 * after 180000 ms (3 minutes) unless receive restarts it first.
	 */
	private void restartTimeout()
	{
		if (timer != null)
        {
            timer.cancel();
            timer = null;
            timeoutTask = null;
        }
        timer = new Timer();
        timeoutTask = new TimeoutTask(this, (byte) 0);
        timer.schedule(timeoutTask, 180000L);		
	}
	
	private void cancelTimeout()
	{
		if (timer != null)
        {
            timer.cancel();
            timer = null;
            timeoutTask = null;
        }
	}
	
	/**
	 * Returns the text between "key: " and the next CRLF, so "Content-Length: 42\r\n" gives "42";
	 * a missing key gives "". The first match anywhere in the string is used, and a key with no
	 * CRLF after it makes substring throw.
	 */
	private static String extractHeader(String streamData, String headerKey)
    {
        String header = "";
        int i = streamData.indexOf(headerKey);
        if(i < 0) 
        	header = "";
        else {
        	// skip the ": " that follows the key
        	int j = i + headerKey.length() + 2;
        	header = streamData.substring(j, streamData.indexOf("\r\n", j));
        }
        return header;
    }
	
	/**
	 * Runs only in encrypted mode; the first run is after 0x1d4c0 = 120000 ms, and since PollTask
	 * cancels this timer on that run, the 1000 ms period never repeats.
	 */
	public final void startPolling()
	{
        if (GlobalConfig.isEncrypted)
        {
            if (pollTimer != null)
            {
                pollTimer.cancel();
                pollTimer = null;
                pollTask = null;
            }
            pollTimer = new Timer();
            pollTask = new PollTask(this);
            pollTimer.schedule(pollTask, 0x1d4c0L, 1000L);
        }
	}

	@Override
	public final void onOpen()
	{		
	}

	@Override
	public final void onStatus(String status, int code)
	{		
		Notifier.showMessageWithDuration(status, code);
	}

	@Override
	public final void onHostsChanged(String[] hosts, String[] ports)
	{		
	}

	/**
	 * Returns true only after one whole frame is delivered while not stopped; any read or parse
	 * failure returns false.
	 */
	@Override
	public final boolean receive(DataInputStream dataInputStream)
	{
		this.cancelTimeout();
		this.restartTimeout();
		// Only the first 256 header bytes are kept, so headers beyond that point are not seen.
		byte[] buf = new byte[256];
		boolean flag = false;
		try {
			int i = 0;
			int last = 0;
			// read the header up to the blank line, then the body of Content-Length bytes
			while (true) {
				int j = dataInputStream.read();
				// The server closed the connection: a failed read, so the worker reconnects.
				if (j < 0) throw new IOException("Stream ended before the frame header");
				// last holds the four most recent bytes, so 0x0D0A0D0A means a CRLF CRLF ends the
				// header; i > 4 requires at least six bytes read.
				last = (last << 8) | j;
				if (i < 256) buf[i] = (byte)j;				
				if (i > 4 && last == 0x0D0A0D0A) {
					// i is the index of the final LF, so a length of i drops that byte; the string
					// still ends "\r\n\r", leaving a CRLF after the last header line.
					byte[] headbuf = new byte[Math.min(i, 256)];
					System.arraycopy(buf, 0, headbuf, 0, headbuf.length);
					String headStr = new String(headbuf);
					encryptKey = extractHeader(headStr, "encrypt-key");
					contentLength = extractHeader(headStr, "Content-Length");
					// An absent Content-Length gives "", which makes parseInt throw; the generic
					// catch then returns false.
					int streamLength = Integer.parseInt(contentLength.trim());
					if (streamLength < 0) throw new IOException("Invalid Content-Length: " + streamLength);
					// grow the body with the bytes actually received rather than the announced length
					byte[] chunk = new byte[Math.min(streamLength, 8192)];
					ByteArrayOutputStream body = new ByteArrayOutputStream(chunk.length);
					int total = 0;
					int nRead;
					while (total < streamLength  && (nRead = dataInputStream.read(chunk, 0, Math.min(chunk.length, streamLength-total))) != -1) {
						if (nRead > 0) {
							body.write(chunk, 0, nRead);
							total += nRead;
						}
					}
					// A stream that ends early fails the whole frame rather than passing on a
					// short body.
					if (total < streamLength) throw new IOException("Stream ended before Content-Length bytes were read");
					byte[] bs = body.toByteArray();
					// Unscrambles the body in place with the encrypt-key header bytes; with no key
					// the bytes pass through unchanged.
					if(!encryptKey.equals("")) ByteCipher.unscrambleBytes(bs, streamLength, encryptKey.getBytes());
					this.owner.onDataReceived(bs);
					break;					
				}
				i++;
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
			return flag;
		}
		// stopped is set by postUpdate, so a frame that completes during teardown still reports
		// false.
		if(!stopped) flag = true;
		return flag;
	}

	@Override
	public final void onDisconnect2()
	{
		Notifier.showMessageRes(86);
	}

	@Override
	public final void disconnect()
	{
		this.cancelTimeout();
		System.out.println("\u6240\u6709\u4ea4\u6613\u670d\u52a1\u5668\u90fd\u6ca1\u8fde\u4e0a\u5904\u7406\uff1a");
		Notifier.showMessageRes(87);
		this.cancelPolling();
		postUpdate();
		if(owner.isLoggedIn)
        {
            if(!owner.refreshing)
            {
            	Notifier.showMessageRes(34848);
            }
        } else
        {
        	Notifier.showMessageWithDuration("\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\uff0c\u4ea4\u6613\u670d\u52a1\u5668\u8fde\u63a5\u4e0d\u4e0a\uff0c\u8bf7\u8bbe\u7f6e\u7f51\u7edc\u3002", 34837);
        }	
	}

	@Override
	public final String[] getHosts()
	{
		return null;
	}

	/**
	 * Sends a heartbeat through the owner when the base client reports a stop.
	 */
	@Override
	public final void onStop()
	{
		Log.e("交易重连发送数据","交易重连发送数据");
		this.owner.sendHeartbeat();
	}
	
	public final boolean connectTo(String s)
    {
        return sendText(s);
    }
	
	@Override
	public final void postUpdate()
    {
        GlobalConfig.isPushEnabled = false;
        stopped = true;
        cancelPolling();
        this.cancelTimeout();
        if (connection != null)
        {
            connection.close();
            connection.haltThread();
            connection = null;
        }
    }

    @Override
    public final void run()
    {
    	GlobalConfig.reconnectCount = 2;
		this.restartTimeout();
		this.connect(this.hosts, this.ports, this.hostIndex, true, false, reconnectMode, 2);
		if(retryFlag)
        {
            owner.sendHeartbeat();
        } else
        {
        	this.owner.login(this.account, this.password);
        }
    }

    /**
     * Each call starts a new worker thread; retryFlag makes run send a heartbeat instead of
     * logging in again.
     */
    public final void reconnect()
    {
        Notifier.showMessageRes(86);
        reconnectRequested = true;
        retryFlag = true;
        reconnectMode = false;
        thread = new Thread(this);
        thread.start();
    }

    public final void cancelPolling()
    {
        if (pollTimer != null)
        {
            pollTimer.cancel();
            pollTimer = null;
            pollTask = null;
        }
    }
    
    /**
     * Routes to a single host and port at index 0; run reads these fields.
     */
    public final void setRoute(String svr, String port)
	{	
		this.hosts = new String[]{svr};
		this.ports = new String[]{port};
		this.hostIndex = 0;
	}
    
    /**
     * Clears both flags so run logs in with these credentials after connecting.
     */
    public final void connect(String account, String password)
	{
		this.reconnectMode = false;
		this.retryFlag = false;
		this.account = account;
		this.password = password;
		this.thread = new Thread(this);
		this.thread.start();
	}
    
}
