// Stand-in for a bean of the TV system's user service (outside code, not served by any registry): the user's level.
package com.elraro.user.api.bonuspoint;

import java.io.Serializable;

public class BonusPointLevelEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
