/*
 * Drives a push-message session over a PushConnection: it handles incoming frames by their session
 * userId, builds JSON request bodies and keeps a 20-second heartbeat timer running.
 * PushConnection.receive calls processFrame for each complete frame. A userId 4 frame marks the
 * session logged in and may start the heartbeat. A userId 5 frame carries a message that may be
 * broadcast and acknowledged. Every other userId except 8 supplies a new host and port and
 * triggers a reconnect. HeartbeatTask sends through sendHeartbeat and sendPacket, begin stops the
 * timer, and the connection calls begin and resume when it drops.
 */
package com.auth.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.device.TerminalHandler;
import app.log.Log2;
import app.util.AndroidUtils;
import app.util.CommonUtils;

import com.grid.db.InfoSaveIdDbHelper;
import com.game.net.records.MessageInfo;
import com.game.net.records.SessionInfo;
import com.game.net.records.SessionPacket;
import com.belriren.PacketWriter;
import com.brilaria.config.GlobalConfig;
import com.lorsaren.service.PushBundle;
import com.lorsaren.service.RecentItemStore;
import com.lorsaren.service.SuspendService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushClient implements TerminalHandler {
    private Context context;
    /**
     * The connection is created here, so it starts non-null; release sets it to null and pause
     * creates it again.
     */
    public PushClient(Context context){
        this.context=context;
        connection = new PushConnection(this);
    }
    private int messageId = -1;
    private JSONObject messageJson;
    private MessageInfo pushMessage;
    /**
     * Holds the message ids that were acknowledged; the shown code only adds to it.
     */
    private ArrayList sentIds = new ArrayList();
    private boolean loggedIn = false;
    private Timer timer;
    private HeartbeatTask heartbeatTask;


    /**
     * Field initializers run before the constructor body, so this null is replaced by the
     * PushConnection the constructor creates.
     */
    private PushConnection connection = null;

    /**
     * Sends only when the connection exists and is not idle. A missing connection just stops the
     * heartbeat, and an idle one is disconnected. Otherwise the heartbeat is stopped, the packet
     * is serialized and written, and the heartbeat is restarted on success. Returns true only in
     * that last case.
     */
    private boolean sendPacket(PacketWriter packet) {
        if (this.connection == null) {
            this.begin();
        } else if (this.connection.isIdle()) {
            this.connection.disconnect();
        } else {
            this.begin();
            if (packet != null) {
                ByteArrayOutputStream byteStream = null;
                DataOutputStream dataStream = null;
                boolean sent = false;

                try {
                    byteStream = new ByteArrayOutputStream();
                    dataStream = new DataOutputStream(byteStream);
                    packet.write(dataStream);
                    sent = this.connection.sendBytes(byteStream.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (byteStream != null) {
                            byteStream.close();
                        }

                        if (dataStream != null) {
                            dataStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An error while closing the streams returns false even if the bytes were
                        // already sent.
                        return false;
                    }
                }

                if (sent) {
                    this.startHeartbeat();
                    return true;
                }
            }
        }

        return false;
    }

    static boolean sendHeartbeat(PushClient client) {
        SessionPacket packet = new SessionPacket();
        packet.session = new SessionInfo();
        packet.session.userId = 7;
        packet.data = buildRegisterRequest();
        // sessionId is 32 plus the body length: a 90-byte body gives 122, which
        // PushConnection.receive turns back into 90.
        packet.session.sessionId = 32 + packet.data.length;
        return client.sendPacket(packet);
    }

    /**
     * Acknowledgement body: JSON with imei and the id as a string, plus version info from
     * AndroidUtils, encoded as UTF-8; returns null if building the JSON fails.
     */
    private static byte[] buildMessageAck(int id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("imei", GlobalConfig.lastError);
            obj.put("id", String.valueOf(id));

            obj = AndroidUtils.addVersionInfo(obj);

            return CommonUtils.toUtf8Bytes(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces any running heartbeat timer with a new one that fires first after 20000 ms and then
     * every 20000 ms; a cancelled Timer cannot be reused, so a new one is created.
     */
    private void startHeartbeat() {
        synchronized (this) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
                this.heartbeatTask = null;
            }

            this.timer = new Timer();
            this.heartbeatTask = new HeartbeatTask(this, (byte) 0);
            this.timer.schedule(this.heartbeatTask, 20000L, 20000L);
        }
    }

    /**
     * Register body: imei and user_name, both set from GlobalConfig.lastError, plus version info,
     * as UTF-8; returns null if building the JSON fails.
     */
    static byte[] buildRegisterRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("imei", GlobalConfig.lastError);
            obj.put("user_name", GlobalConfig.lastError);

            obj = AndroidUtils.addVersionInfo(obj);
            return CommonUtils.toUtf8Bytes(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void begin() {
        synchronized (this) {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
                this.heartbeatTask = null;
            }

        }
    }

    @Override
    public final boolean processFrame(byte[] data, SessionInfo session) {
        // userId 4: a non-empty body restarts the heartbeat, and the session counts as logged in
        // either way.
        if (session.userId == 4) {
            if (data != null && data.length != 0) {
                this.startHeartbeat();
            }

            this.loggedIn = true;
        } else if (session.userId == 5) {
            if (data != null && data.length != 0) {
                String text = CommonUtils.decodeUtf8Trimmed(data);

                try {
                    String extra1 = "";
                    String extra2 = "";

                    // info_id (a numeric string), title, content, create_time and info_type are
                    // required; if any is missing or not a string, the frame ends with true and
                    // nothing is broadcast.
                    this.messageJson = new JSONObject(text);
                    // extra_data is itself a JSON string with m and c keys; if it is absent or
                    // malformed, both extras stay empty.
                    try {
                        String extraData = this.messageJson.getString("extra_data");
                        JSONObject extraJson = new JSONObject(extraData);
                        extra1 = extraJson.getString("m");
                        extra2 = extraJson.getString("c");
                    } catch (Exception e) {
                    }
                    this.pushMessage = new MessageInfo(2, Integer.parseInt((String) this.messageJson.get("info_id")), (String) this.messageJson.get("title"), (String) this.messageJson.get("content"), (String) this.messageJson.get("create_time"), (String) this.messageJson.get("info_type"), extra1, extra2);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }

                Log.e("PushServer消息推送：", text);
                Log.e("PushServer消息推送：", "两个就说明ID不存在，一个就说明存在" + this.pushMessage.id);
                String idText = String.valueOf(this.pushMessage.id);
                new RecentItemStore();
                // Ids already in the database or in RecentItemStore are skipped, so each message
                // is handled once.
                if (!InfoSaveIdDbHelper.getInstance(this.context).hasSaveId(idText) && !RecentItemStore.containsEntry(idText)) {
                    Log.e("PushServer消息推送：", "广播" + this.pushMessage.id);
                    // Broadcast and acknowledgement happen only when foreground detection is
                    // unavailable or the app is in the background; in the foreground the id is not
                    // saved, so a later copy of the message is checked again.
                    if (!SuspendService.instance.isForegroundAvailable() || !SuspendService.instance.isAppOnForeground()) {
                        // The action is the package name followed by .action.PUSHMESSAGE.SHOW.
                        Intent intent = new Intent(String.valueOf(this.context.getPackageName()) + ".action.PUSHMESSAGE.SHOW");
                        this.messageId = this.pushMessage.id;
                        PushBundle bundle = new PushBundle();
                        bundle.setType(messageId);
                        bundle.setPushId(String.valueOf(messageId));
                        bundle.setSender("");
                        bundle.setCreateTime(pushMessage.createTime);
                        bundle.setContent(pushMessage.content);
                        bundle.setInfoId(this.pushMessage.id + "");
                        bundle.setInfoType(pushMessage.typeName);
                        bundle.setTitles(pushMessage.title);
                        bundle.setMarket(pushMessage.extra1);
                        bundle.setCode(pushMessage.extra2);
                        Log2.debugLogger.print("后台推送：");
                        Log2.debugLogger.print(bundle.toString());
                        intent.putExtras(bundle.getBundle());
                        this.context.sendBroadcast(intent);
                        int id=this.messageId;
                        SessionPacket pk = new SessionPacket();
                        pk.session = new SessionInfo();
                        pk.session.userId = 6;
                        pk.data = buildMessageAck(id);
                        // Acknowledges with a userId 6 packet carrying the id, sized with the same
                        // 32-plus-body rule as the heartbeat.
                        pk.session.sessionId = 32 + pk.data.length;
                        sendPacket(pk);
                        this.sentIds.add(this.messageId);
                        // Saving the id makes the check above skip this message from now on.
                        InfoSaveIdDbHelper.getInstance(this.context).insertSaveId(this.pushMessage.id);
                    }
                }
            }
        } else if (session.userId != 8) {
            if (data!=null && data.length!=0) {
                String dynHost = CommonUtils.decodeUtf8Trimmed(data);
                try {
                    JSONObject api = new JSONObject(dynHost);
                    GlobalConfig.loginAccount = (String) api.get("ip");
                    GlobalConfig.loginPassword = (String) api.get("port");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                    connection.connect();

            }
        }

        return true;
    }

    @Override
    public final void resume() {
        // Clears the flag that isActive reports; PushConnection.disconnect calls this.
        this.loggedIn = false;
    }

    @Override
    public final boolean isActive() {
        return this.loggedIn;
    }

    @Override
    public final void pause() {
        // Recreates the connection if release dropped it; connect starts a login only when a host
        // and port are configured.
        if (this.connection == null) {
            this.connection = new PushConnection(this);
        }

        this.connection.connect();
    }

    @Override
    public final void release() {
        // Cancels the inactivity timer before shutdown and drops the reference, so a later
        // sendPacket only stops the heartbeat.
        if (this.connection != null) {
            this.connection.cancelTimeout();
            this.connection.shutdown();
            this.connection = null;
        }
    }

    @Override
    public final void cancel() {
        if (this.connection != null) {
            // Sets the stopped flag that receive checks after each delivered frame.
            this.connection.setStopped();
        }
    }
}
