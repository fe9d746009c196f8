package com.branovex.tv.view.widget.slideshow;

/**
 * One picture of an ImageSlideshow: its address and optional title.
 */
public class SlideItem {
	private String url;
	private String title;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
