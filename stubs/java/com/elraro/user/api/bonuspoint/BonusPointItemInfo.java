// Stand-in for a bean of the TV system's user service (outside code, not served by any registry): a registered scoring item.
package com.elraro.user.api.bonuspoint;

import java.io.Serializable;

public class BonusPointItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String itemName;
	public String itemTag;
}
