// Stand-in for the outside egame core account SDK (not served by any registry): asks the user server
// (GET <USER_URL>/api/v1/user/valid/get_code.json?phone=&type=) to text a verification code; answer {code, text}.
package cn.egame.terminal.sdk.core.sms;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branovex.tv.configs.Urls;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.egame.terminal.sdk.core.listener.SdkListener;

public class SendCodeRequest {
	private final String phone;
	private final int type;

	public SendCodeRequest(Context context, String phone, String extra, int type) {
		this.phone = phone;
		this.type = type;
	}

	public void send(final SdkListener.CodeCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code;
				String text;
				try {
					URL url = new URL(Urls.USER_URL + "/api/v1/user/valid/get_code.json?phone=" + URLEncoder.encode(phone, "UTF-8") + "&type=" + type);
					HttpURLConnection c = (HttpURLConnection) url.openConnection();
					c.setConnectTimeout(15000);
					c.setReadTimeout(15000);
					InputStream in = c.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					in.close();
					JSONObject o = new JSONObject(out.toString("UTF-8"));
					code = o.optInt("code", -1);
					text = o.optString("text");
				} catch (Exception e) {
					code = -1;
					text = String.valueOf(e);
				}
				final int fc = code;
				final String ft = text;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (fc == 0) {
							callback.onSuccess(fc);
						} else {
							callback.onFailure(fc, ft);
						}
					}
				});
			}
		}).start();
	}
}
