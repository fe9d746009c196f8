// Stand-in for the outside egame network library "Tube" (not served by any registry): the general request
// listener (S = what the transport delivers, T = what doInBackground makes of it); StringTubeListener is
// its String form.
package cn.egame.terminal.net.listener;

import cn.egame.terminal.net.exception.TubeException;

public interface TubeListener<S, T> {

	T doInBackground(S content) throws Exception;

	void onSuccess(T result);

	void onFailed(TubeException exception);
}
