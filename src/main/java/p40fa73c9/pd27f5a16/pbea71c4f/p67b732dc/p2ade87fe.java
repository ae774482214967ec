/*
 * A single static helper that turns any string into the same fixed 64-character hex text every
 * time it is given the same input.
 */
package p40fa73c9.pd27f5a16.pbea71c4f.p67b732dc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class p2ade87fe {
	// one-way: the SHA-256 digest of the text, as lower-case hex
	public static String MashString(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				// A byte formatted with %02x prints as two unsigned digits, so -1 gives "ff"
				// rather than a sign.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must supply SHA-256, so this only turns the checked exception
			// into an unchecked one.
			throw new IllegalStateException(e);
		}
	}
}
