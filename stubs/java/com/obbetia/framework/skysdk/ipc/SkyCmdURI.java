// Stand-in for the TV system's framework SDK (outside code, not served by any registry): the address of a command to a system service,
// "<scheme>://<package>/<service class>?cmd=<command>".
package com.obbetia.framework.skysdk.ipc;

import java.net.URI;
import java.net.URISyntaxException;

public class SkyCmdURI {

	public static class SkyCmdPathErrorException extends Exception {
		private static final long serialVersionUID = 1L;

		public SkyCmdPathErrorException(String message) {
			super(message);
		}
	}

	private final String target;
	private final String cmd;

	public SkyCmdURI(String uri) throws URISyntaxException, SkyCmdPathErrorException {
		URI u = new URI(uri);
		String path = u.getPath();
		if (u.getAuthority() == null || path == null || path.length() <= 1) {
			throw new SkyCmdPathErrorException("no service in " + uri);
		}
		String query = u.getRawQuery();
		if (query == null || !query.startsWith("cmd=") || query.length() == 4) {
			throw new SkyCmdPathErrorException("no cmd in " + uri);
		}
		this.target = u.getAuthority() + path;
		this.cmd = query.substring(4);
	}

	/** "<package>/<service class>". */
	public String getTarget() {
		return target;
	}

	public String getCmd() {
		return cmd;
	}

	@Override
	public String toString() {
		return target + "?cmd=" + cmd;
	}
}
