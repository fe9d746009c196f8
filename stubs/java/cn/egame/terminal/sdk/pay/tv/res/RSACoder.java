// Stand-in for the billing service's RSA licence coder of the older pay SDK copies (its public key is not in the
// project and none is made): it never decrypts and never verifies, so the licence check stays in force.
package cn.egame.terminal.sdk.pay.tv.res;

public class RSACoder {

	/** No key: the public key of feeInfo.dat is the billing service's. */
	public static final String publicKey = "";

	public static byte[] decryptByPublicKey(byte[] data, String key) {
		return new byte[0];
	}

	public static byte[] decryptByPublicKey4Part(byte[] data, String key) {
		return null;
	}

	public static boolean verify(byte[] data, String key, String sign) {
		return false;
	}
}
