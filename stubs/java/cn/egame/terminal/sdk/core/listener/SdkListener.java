// Stand-in for the outside egame core account SDK (not served by any registry): its callbacks.
package cn.egame.terminal.sdk.core.listener;

public class SdkListener {

	public interface CodeCallback {
		void onSuccess(int responseCode);

		void onFailure(int errCode, String errDesc);
	}
}
