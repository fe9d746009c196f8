package com.branovex.tv.bean;

/**
 * One video of a game detail (JSON game_video[]: video_file, video_image).
 */
public class GameVideoBean {
	private String video_file;
	private String video_image;

	public String getVideo_file() {
		return video_file;
	}

	public String getVideo_image() {
		return video_image;
	}
}
