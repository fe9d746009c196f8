// Stand-in for the billing service's licence crypto of the pay SDK (its key is not in the project and none is made):
// it never decrypts and never verifies, so feeInfo.dat and coded channel ids are refused and the licence check stays in force.
package cn.egame.terminal.sdk.pay.tv.crypto;

public class CryptoUtil {

	/** No key: the signing key of feeInfo.dat is the billing service's. */
	public static final String KEY = "";

	public static byte[] decrypt(byte[] data, String key) {
		return new byte[0];
	}

	public static byte[] decryptData(byte[] data, String key) {
		return null;
	}

	public static boolean verify(byte[] data, String key, String sign) {
		return false;
	}
}
