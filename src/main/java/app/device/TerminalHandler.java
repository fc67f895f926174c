/*
 * Contract for a frame handler that can begin, pause, resume, cancel and release, and processes
 * byte payloads with session info.
 */
package app.device;

import com.game.net.records.SessionInfo;

public interface TerminalHandler {
    void begin();

    void cancel();

    boolean isActive();

    void pause();

    boolean processFrame(byte[] payload, SessionInfo session);

    void release();

    void resume();
}
