// Stand-in for the Alipay client's partner settings (outside billing SDK, not served by any registry): it only keeps
// what the pay tasks hand it; no key is made and nothing is signed.
package com.branovex.tv.alipay;

public class PartnerConfig {

	public static String PARTNER;
	public static String SELLER;
	public static String RSA_PRIVATE;
	public static String RSA_ALIPAY_PUBLIC;
}
