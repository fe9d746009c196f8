// Stand-in for the outside egame network library "Tube" (not served by any registry): the settings of one
// HttpRequestManager request (timeout, retries, client id, headers, form body for POST).
package cn.egame.terminal.net.request;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class RequestParams {

	int timeout;
	int retryTimes;
	String clientId;
	Map<String, String> headers;
	List<NameValuePair> postParams;
	String charset;

	RequestParams() {
	}

	/** Milliseconds; 0 means the library default. */
	public int getTimeout() {
		return timeout;
	}

	public int getRetryTimes() {
		return retryTimes;
	}

	public String getClientId() {
		return clientId;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public List<NameValuePair> getPostParams() {
		return postParams;
	}

	public String getCharset() {
		return charset;
	}
}
