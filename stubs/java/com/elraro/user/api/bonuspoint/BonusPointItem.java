// Stand-in for a bean of the TV system's user service (outside code, not served by any registry): the coins and points of
// one client (clientId 0 = the user's total).
package com.elraro.user.api.bonuspoint;

import java.io.Serializable;

public class BonusPointItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int clientId;
	public String clientName;
	public int coins;
	public int points;

	@Override
	public String toString() {
		return "BonusPointItem [clientId=" + clientId + ", clientName=" + clientName + ", coins=" + coins
				+ ", points=" + points + "]";
	}
}
