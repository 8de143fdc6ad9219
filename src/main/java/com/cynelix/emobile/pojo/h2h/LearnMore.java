package com.cynelix.emobile.pojo.h2h;

/**
 * One page of the H2H learn-more pager: an image resource, a title and a description.
 */
public class LearnMore {

	public String title;
	public String description;
	public int imageResource;

	public LearnMore(String title, String description, int imageResource) {
		this.title = title;
		this.description = description;
		this.imageResource = imageResource;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getImageResource() {
		return imageResource;
	}
}
