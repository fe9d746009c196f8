// Stand-in for the outside Changhong launcher data SDK (not served by any registry): one entry (title,
// description, image, link and the intent to send) a data service gives the launcher.
package com.changhong.data.service.aidl;

import android.content.Intent;

public class Info {

	private String title;
	private String description;
	private String imageUrl;
	private String linkCode;
	private String linkType;
	private Intent intent;
	private int imageWidth;
	private int imageHeight;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLink_code(String linkCode) {
		this.linkCode = linkCode;
	}

	public void setLink_type(String linkType) {
		this.linkType = linkType;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setImageSize(int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
	}

	@Override
	public String toString() {
		return "Info{" + title + ", " + description + ", " + imageUrl + " " + imageWidth + "x" + imageHeight + ", "
				+ linkType + " " + linkCode + ", " + intent + "}";
	}
}
