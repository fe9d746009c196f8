// Stand-in for the TV system's user-data library (outside code, not served by any registry): the commands of the system user service.
package com.elraro.user.data;

public class UserCmdDefine {

	public enum UserAddressCmd {
		ADD_ADDRESS("com.elraro.user.address_add"),
		UPDATE_ADDRESS("com.elraro.user.address_update"),
		DELETE_ADDRESS("com.elraro.user.address_delete"),
		SET_DEFAULT_ADDRESS("com.elraro.user.address_set_default"),
		GET_ADDRESSES("com.elraro.user.address_get");

		private final String cmd;

		UserAddressCmd(String cmd) {
			this.cmd = cmd;
		}

		@Override
		public String toString() {
			return cmd;
		}
	}

	public enum BonusPointCmd {
		BONUS_POINT_ADD("com.elraro.user.bonus_point_add"),
		BONUS_POINT_GET("com.elraro.user.bonus_point_get"),
		BONUS_SIGN_IN("com.elraro.user.bonus_sign_in"),
		BONUS_HAS_SIGNED("com.elraro.user.bonus_has_signed"),
		BONUS_SIGN_IN_DAYS("com.elraro.user.bonus_sign_in_days");

		private final String cmd;

		BonusPointCmd(String cmd) {
			this.cmd = cmd;
		}

		@Override
		public String toString() {
			return cmd;
		}
	}
}
