/*
 * Contract for a channel that can be opened, closed and reset, reports whether it is connected,
 * checks keys and passwords, saves credentials, and sends bytes along with an auth request.
 */
package app.device;

import app.feed.xml.ParseResult;

import com.game.net.records.AuthRequest;
import com.game.net.records.QuoteServer;

public interface DeviceChannel {
    void close();

    boolean checkKey(String key, String value);

    boolean checkPassword(String password, String value);

    ParseResult getSession();

    QuoteServer[] getCommands();

    boolean isConnected();

    void open();

    void reset();

    boolean sendData(byte[] data, AuthRequest request);

    void saveCredential(String key, String value);
}
