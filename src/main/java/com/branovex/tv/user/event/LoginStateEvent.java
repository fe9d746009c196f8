package com.branovex.tv.user.event;

/**
 * Posted on the EventBus when the user logs in (state 0) or out (state 1); intoPay tells the pay flow to go on.
 */
public class LoginStateEvent {
	public final int state;
	public final boolean intoPay;

	public LoginStateEvent(int state, boolean intoPay) {
		this.state = state;
		this.intoPay = intoPay;
	}
}
