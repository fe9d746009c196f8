// Stand-in for the outside egame network library "Tube" (not served by any registry): builds RequestParams.
package cn.egame.terminal.net.request;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RequestParamsBuilder {

	private final RequestParams params = new RequestParams();

	public RequestParamsBuilder setTimeout(int timeout) {
		params.timeout = timeout;
		return this;
	}

	public RequestParamsBuilder setRetryTimes(int retryTimes) {
		params.retryTimes = retryTimes;
		return this;
	}

	public RequestParamsBuilder setClientId(String clientId) {
		params.clientId = clientId;
		return this;
	}

	@SuppressWarnings("unchecked")
	public RequestParamsBuilder setHeaders(Map headers) {
		params.headers = headers;
		return this;
	}

	@SuppressWarnings("unchecked")
	public RequestParamsBuilder setPostParams(List nvPairs, String charset) {
		params.postParams = (List<NameValuePair>) nvPairs;
		params.charset = charset;
		return this;
	}

	public RequestParams build() {
		return params;
	}
}
