// Stand-in for the TV system's web SDK (outside code, not served by any registry): one favourite ("collect") record.
package com.obbetia.webSDK.webservice.user.Collection;

import java.io.Serializable;

public class CollectionDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type = "";
	public String uri = "";
	/** The JSON content the client stored with it. */
	public String content = "";
	public long collectTime = System.currentTimeMillis();

	/** Same record: same type, uri and time. */
	public boolean isSame(CollectionDomain other) {
		return other != null && collectTime == other.collectTime && type.equals(other.type) && uri.equals(other.uri);
	}
}
