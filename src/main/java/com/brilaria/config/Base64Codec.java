/*
 * Converts bytes to and from standard Base64 text with '=' padding. encode packs each three bytes
 * into four alphabet characters. decode skips whitespace between four-character groups, maps each
 * character back through decodeChar, and stops at the first padding character.
 */
package com.brilaria.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec {
    private static final char[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps a character to its 6-bit value 0-63; '=' counts as 0 so padded groups still combine,
     * and any other character outside the alphabet throws.
     */
    private static int decodeChar(char code) {
        int result;
        if (code >= 'A' && code <= 'Z')
            result = code - 'A';
        else if (code >= 'a' && code <= 'z')
            result = 26 + (code - 'a');
        else if (code >= '0' && code <= '9')
            result = 26 + 26 + (code - '0');
        else {
            switch (code) {
                case '+':
                    result = 62;
                    break;
                case '=':
                    result = 0;
                    break;
                case '/':
                    result = 63;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + code);
            }
        }

        return result;
    }

    public static String encode(byte[] data) {
        int len = data.length;
        // This is only an initial capacity; the output takes four characters for each started
        // three-byte group.
        StringBuffer buf = new StringBuffer(
                (data.length * 3) / 2);

        // end is the last index where a full three-byte group still fits; it is negative for
        // inputs under three bytes, so the loop is skipped.
        int end = len - 3;
        int i = 0;

        while (i <= end) {
            int d = (((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 0x0ff) << 8)
                    | (data[i + 2] & 0x0ff));

            buf.append(alphabet[(d >> 18) & 0x3f]);
            buf.append(alphabet[(d >> 12) & 0x3f]);
            buf.append(alphabet[(d >> 6) & 0x3f]);
            buf.append(alphabet[d & 0x3f]);

            i += 3;
        }

        // Two leftover bytes give three characters plus '='; for example bytes 0x01 0x02 give d =
        // 0x010200, indices 0, 16 and 8, so "AQI=".
        if (i == len - 2) {
            int d = (((data[i] & 0x0ff) << 16)
                    | ((data[i + 1] & 255) << 8));

            buf.append(alphabet[(d >> 18) & 0x3f]);
            buf.append(alphabet[(d >> 12) & 0x3f]);
            buf.append(alphabet[(d >> 6) & 0x3f]);
            buf.append("=");
        } else if (i == len - 1) {
            int d = ((data[i] & 0x0ff) << 16);

            buf.append(alphabet[(d >> 18) & 0x3f]);
            buf.append(alphabet[(d >> 12) & 0x3f]);
            buf.append("==");
        }

        return buf.toString();
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {
        int i = 0;
        int len = s.length();

        for (; ; ) {
            // Every character up to space, including line breaks, is skipped before each group.
            while (i < len && s.charAt(i) <= ' ')
                i++;

            if (i == len)
                break;

            // Reads four characters past the skipped whitespace, so a tail shorter than four
            // characters throws StringIndexOutOfBoundsException.
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i + 1)) << 12)
                    + (decodeChar(s.charAt(i + 2)) << 6)
                    + (decodeChar(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            // '=' in third position means the group held one byte, in fourth position two bytes;
            // decoding ends there and ignores anything after.
            if (s.charAt(i + 2) == '=')
                break;
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break;
            out.write(tri & 255);

            i += 4;
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        try {
            decodeTo(s, bout);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        // The bytes are copied out before the stream is closed.
        byte[] result = bout.toByteArray();
        try {
            bout.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return result;
    }
}
