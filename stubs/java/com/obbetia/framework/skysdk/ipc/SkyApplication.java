// Stand-in for the TV system's framework SDK (outside code, not served by any registry): the command channel to the system services.
// Commands run one after another on one worker thread: execCommand waits for the service's answer,
// sendCommand does not and hands the answer to the listener on the main thread. The only system service
// here is the user service stand-in com.elraro.user.UserService.
package com.obbetia.framework.skysdk.ipc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elraro.user.UserService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SkyApplication {

	private static final String TAG = "SkyApplication";

	/** Receives the answers of sendCommand. */
	public interface SkyCmdConnectorListener {
		void onResult(String cmd, byte[] result);
	}

	/** A system service: answers one command (null when it has no answer). */
	public interface SkyCmdHandler {
		byte[] onCommand(String cmd, byte[] body);
	}

	private static SkyApplication sInstance;

	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<String, SkyCmdHandler> services = new HashMap<String, SkyCmdHandler>();

	private SkyApplication() {
		services.put(UserService.TARGET, new UserService());
	}

	public static synchronized SkyApplication getApplication() {
		if (sInstance == null) {
			sInstance = new SkyApplication();
		}
		return sInstance;
	}

	public byte[] execCommand(SkyCmdConnectorListener listener, final SkyCmdURI uri, final byte[] body) {
		Future<byte[]> f = worker.submit(new Callable<byte[]>() {
			@Override
			public byte[] call() {
				return dispatch(uri, body);
			}
		});
		try {
			return f.get();
		} catch (Exception e) {
			Log.e(TAG, uri + ": " + e);
			return null;
		}
	}

	public void sendCommand(final SkyCmdConnectorListener listener, final SkyCmdURI uri, final byte[] body) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final byte[] result = dispatch(uri, body);
				if (listener != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onResult(uri.getCmd(), result);
						}
					});
				}
			}
		});
	}

	private byte[] dispatch(SkyCmdURI uri, byte[] body) {
		SkyCmdHandler service = services.get(uri.getTarget());
		if (service == null) {
			Log.w(TAG, "no service " + uri.getTarget());
			return null;
		}
		return service.onCommand(uri.getCmd(), body);
	}
}
