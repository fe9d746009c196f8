package cn.egame.terminal.sdk.pay.tv.utils;

/**
 * The pay SDK's log helper: the Tube library's Logger (same IS_DEBUG_MODE switch) plus lazy(Throwable).
 */
public class Logger extends cn.egame.terminal.net.utils.Logger {

	public static void lazy(Throwable e) {
		lazy(String.valueOf(e));
	}
}
