/*
 * Contract for a handler that is started, stopped and released, and is fed bytes with settings.
 */
package app.device;

import com.game.net.records.SettingsBlock;

public interface ProtocolHandler {
    boolean isReady();

    void release();

    boolean processData(byte[] data, SettingsBlock settings);

    void start();

    void stop();
}
