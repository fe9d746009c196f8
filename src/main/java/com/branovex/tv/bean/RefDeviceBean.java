package com.branovex.tv.bean;

/**
 * A peripheral recommended on a game detail (JSON ref_device_list[]: type, device_name, image_sml_url,
 * image_big_url, device_price, update_time).
 */
public class RefDeviceBean {
	private int type;
	private String device_name;
	private String image_sml_url;
	private String image_big_url;
	private String device_price;
	private String update_time;

	public int getType() {
		return type;
	}

	public String getDevice_name() {
		return device_name;
	}

	public String getImage_sml_url() {
		return image_sml_url;
	}

	public String getImage_big_url() {
		return image_big_url;
	}

	public String getDevice_price() {
		return device_price;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
