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
            // writeBytes keeps only the low byte of each char, so non-Latin text is truncated per
            // character. A null message throws before the try, and a missing settings block fails
            // in the line above.
            stream.writeBytes(this.message);
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }
}
