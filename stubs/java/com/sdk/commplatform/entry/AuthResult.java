// Stand-in for the outside Tianjin Unicom payment SDK (not served by any registry): the answer of
// Commplatform.authPermission (whether the user holds the ordered product).
package com.sdk.commplatform.entry;

public class AuthResult {

	private final boolean authorized;

	public AuthResult(boolean authorized) {
		this.authorized = authorized;
	}

	@Override
	public String toString() {
		return "AuthResult{authorized=" + authorized + "}";
	}
}
