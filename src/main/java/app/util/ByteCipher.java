package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Undoes the body encodings of the two servers.
 * <p>
 * Layouts decided here (a stand-in server must encode the same way):
 * <ul>
 * <li>Trade server, body with an encrypt-key header: the sender XORs byte i with key[i % len] + 1
 * and then swaps bits 0-3, 1-5, 2-7 and 4-6 of every byte (as SocketConnection does);
 * unscrambleBytes swaps the bits back and then XORs.</li>
 * <li>Quote server, high nibble of the header flag set: every byte had its two nibbles swapped
 * and was XORed with 0x5E (the frame's start byte); swapNibblesAndXor reverses both.</li>
 * <li>Quote server, low nibble of the header flag set: the body is a zlib (RFC 1950) stream;
 * readStreamBytes inflates its first n bytes.</li>
 * </ul>
 */
public final class ByteCipher {

	/** XOR key of the quote body cipher: the quote header's start byte. */
	private static final int QUOTE_KEY = 0x5E;

	private static void swapBits(byte[] bits, int a, int b) {
		byte t = bits[a];
		bits[a] = bits[b];
		bits[b] = t;
	}

	/**
	 * Decodes the first len bytes of a scrambled trade reply in place: bits swapped back, then
	 * each byte XORed with key[i % key.length] + 1.
	 */
	public static boolean unscrambleBytes(byte[] data, int len, byte[] key) {
		if (data == null || key == null || key.length == 0)
			return false;
		// A len beyond the array is capped at data.length, and a negative len decodes nothing. A
		// null or empty key returns false with data untouched.
		int n = Math.min(len, data.length);
		byte[] bits = new byte[8];
		for (int i = 0; i < n; i++) {
			for (int b = 0; b < 8; b++)
				bits[b] = (byte) (data[i] >> b & 1);
			// Each swap is its own inverse, so the same four swaps undo the sender's, in any
			// order.
			swapBits(bits, 0, 3);
			swapBits(bits, 1, 5);
			swapBits(bits, 2, 7);
			swapBits(bits, 4, 6);
			int v = 0;
			for (int b = 0; b < 8; b++)
				v |= bits[b] << b;
			// The key byte is signed, so 0x10 XORs with 0x11 and 0xFF (-1) with 0, which leaves
			// the byte as it was. The byte cast keeps only the low 8 bits.
			data[i] = (byte) (v ^ (key[i % key.length] + 1));
		}
		return true;
	}

	/** Deciphers a quote body: XOR with 0x5E, then the two nibbles of each byte swapped back. */
	public static byte[] swapNibblesAndXor(byte[] data) {
		if (data == null)
			return null;
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The mask drops sign extension so that >>> 4 brings down only the high nibble. For
			// example, 0x5F ^ 0x5E = 0x01 becomes 0x10, and the byte cast drops the bits shifted
			// past bit 7.
			int v = (data[i] ^ QUOTE_KEY) & 0xFF;
			out[i] = (byte) ((v << 4) | (v >>> 4));
		}
		return out;
	}

	/** Inflates the zlib stream held in the first length bytes of data. */
	public static byte[] readStreamBytes(byte[] data, int length) {
		if (data == null)
			return null;
		// A negative length gives an empty input, which fails inside the try and yields an empty
		// array.
		int n = Math.max(0, Math.min(length, data.length));
		InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data, 0, n));
		ByteArrayOutputStream out = new ByteArrayOutputStream(n * 4 + 16);
		byte[] buf = new byte[4096];
		try {
			int r;
			while ((r = in.read(buf)) > 0)
				out.write(buf, 0, r);
			in.close();
		} catch (Exception e) {
			// A truncated or corrupt stream is only logged; the bytes inflated before the error
			// are still returned.
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}
