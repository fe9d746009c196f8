package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;

import org.json.JSONObject;

/**
 * Boot memo (get_memory.json ext): id, title, description, image and the time span in ms in
 * which it is shown.
 */
public class BootMemoBean implements IData {
	private int id;
	private String title;
	private String description;
	private String imgurl;
	private long start_time;
	private long end_time;

	public BootMemoBean(JSONObject obj) {
		if (obj == null) {
			return;
		}
		this.id = obj.optInt("id");
		this.title = obj.optString("title");
		this.description = obj.optString("description");
		this.imgurl = obj.optString("imgurl");
		this.start_time = obj.optLong("start_time");
		this.end_time = obj.optLong("end_time");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImgurl() {
		return imgurl;
	}

	public long getStart_time() {
		return start_time;
	}

	public long getEnd_time() {
		return end_time;
	}
}
