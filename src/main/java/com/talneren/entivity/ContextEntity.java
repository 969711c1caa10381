/*
 * Holds one news row filled by Activity_Three's parser. picture is null when the answer's value is
 * null, and updateTime stays the server's text without parsing.
 */
package com.talneren.entivity;

/**
 * A news item; updateTime is "yyyy-MM-dd HH:mm:ss".
 */
public class ContextEntity {
	private String picture;
	private String title;
	private String updateTime;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
