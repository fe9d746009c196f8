package cn.egame.terminal.sdk.pay.tv.model;

/**
 * Kind of distribution channel: the egame channel itself or another one.
 */
public enum ChannelType {
	EGAME, OTHER;

	/** Channel ids "0" and those starting with "0" (the comment-coded egame ids) are the egame channel. */
	public static ChannelType getChannelType(String channelId) {
		if (channelId != null && channelId.length() > 0 && channelId.charAt(0) == '0') {
			return EGAME;
		}
		return OTHER;
	}
}
