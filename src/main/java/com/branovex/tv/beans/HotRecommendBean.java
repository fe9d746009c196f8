/*
 * Parses one recommendation entry: description, URL type, link and an image list whose entries map
 * an integer image_type to its URL. All reads use the throwing getters inside one try block, so
 * the first missing key stops parsing, logs the error and leaves the remaining fields null or the
 * map partly filled.
 */
package com.branovex.tv.beans;

import com.branovex.tv.interfaces.IData;
import com.branovex.tv.utils.L;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotRecommendBean  implements IData {
	/**
	 * code is never read from the JSON; it changes only through setCode.
	 */
	private int code;
	private String url_type;
	private String link_url;
	/**
	 * A later image entry with the same image_type replaces the earlier URL, since put overwrites
	 * the key.
	 */
	private HashMap<Integer, String> image_map = new HashMap<Integer, String>(); // image_type -> image_url
	private String description;

	public HotRecommendBean(JSONObject array_obj) {
		try {
			description = array_obj.getString("description");
			url_type= array_obj.getString("url_type");
			link_url= array_obj.getString("link_url");
			JSONArray image_array = array_obj.getJSONArray("image_list");
			for (int j = 0; j < image_array.length(); j++) {
				JSONObject image_array_obj = image_array.getJSONObject(j);
				int image_type = image_array_obj.getInt("image_type");
				String image_url = image_array_obj.getString("image_url");
				image_map.put(image_type, image_url);
			}
			L.d("image_map.size()" + image_map.size());
		} catch (JSONException e) {
			L.e(e);
		}
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getUrl_type() {
		return url_type;
	}

	public void setUrl_type(String url_type) {
		this.url_type = url_type;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public HashMap<Integer, String> getImage_map() {
		return image_map;
	}

	public void setImage_map(HashMap<Integer, String> image_map) {
		this.image_map = image_map;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
