// Stand-in for the outside egame network library "Tube" (not served by any registry): the options of one
// FastTube request (headers and HTTP method: 0 GET, 1 POST).
package cn.egame.terminal.net.core;

import java.util.HashMap;
import java.util.Map;

public class TubeOptions {

	public static final int HTTP_METHOD_GET = 0;
	public static final int HTTP_METHOD_POST = 1;

	private final Map<String, String> headers;
	private final int httpMethod;

	private TubeOptions(Builder builder) {
		this.headers = builder.headers;
		this.httpMethod = builder.httpMethod;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public int getHttpMethod() {
		return httpMethod;
	}

	public static class Builder {
		private Map<String, String> headers = new HashMap<String, String>();
		private int httpMethod = HTTP_METHOD_GET;

		public Builder setHeaders(Map<String, String> headers) {
			this.headers = headers == null ? new HashMap<String, String>() : headers;
			return this;
		}

		public Builder setHttpMethod(int httpMethod) {
			this.httpMethod = httpMethod;
			return this;
		}

		public TubeOptions create() {
			return new TubeOptions(this);
		}
	}
}
