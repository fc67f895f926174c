package com.game.net.records;

import com.belriren.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Written as the settings block followed by the message text, with no length prefix.
 */
public final class MessageBlock extends PacketWriter {
    public SettingsBlock settings;
    public String message = null;

    @Override
    public final void write(DataOutputStream stream) {

        this.settings.write(stream);
        try {
            // The text goes as UTF-8, as the other packets' text does. A null message throws a
            // NullPointerException, which the catch does not take; a missing settings block fails
            // in the line above.
            stream.write(this.message.getBytes("UTF-8"));
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }
}
