package com.dortetor.demo.rsa;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 商户私钥签名（SHA1withRSA）
 */
public class RSATool {
	/**
	 * Set by init; sign needs init to have run first. A failed init keeps the key that was there
	 * before.
	 */
	private static PrivateKey sPrivateKey;

	/**
	 * 读取PEM格式（PKCS#8）的私钥
	 */
	public static void init(InputStream pem) throws IOException {
		StringBuilder body = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				pem, StandardCharsets.US_ASCII))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Skips the armour lines; the remaining lines are the Base64 body, joined with
				// their whitespace trimmed.
				if (!line.startsWith("-----")) {
					body.append(line.trim());
				}
			}
		}
		try {
			byte[] der = Base64.decode(body.toString(), Base64.DEFAULT);
			sPrivateKey = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(der));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// Bad Base64 and a key that is not PKCS#8 RSA both surface as IOException.
			throw new IOException("Bad private key", e);
		}
	}

	/**
	 * 对src签名，返回Base64签名；失败返回null
	 */
	public static String sign(String src) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(sPrivateKey);
			signature.update(src.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the signature on a single line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}
}
