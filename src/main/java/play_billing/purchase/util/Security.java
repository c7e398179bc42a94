/*
 * Verifies an RSA signature with SHA1 over the UTF-8 bytes of the signed data, using an X.509
 * public key given in Base64.
 */
package play_billing.purchase.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks a purchase's data against its signature with the app's public key. */
public class Security {

	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Any null or empty argument returns false without touching the crypto classes.
		if (base64PublicKey == null || base64PublicKey.length() == 0 || signedData == null
				|| signedData.length() == 0 || signature == null || signature.length() == 0) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Bad Base64, a malformed key or an unreadable signature all end as false, the same as
			// a mismatch.
			return false;
		}
	}
}
