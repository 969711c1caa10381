/*
 * Pairs a video's URL with its course name; Scarde_Entity keeps lists of these. Both fields start
 * null.
 */
package com.talneren.entivity;

public class Course_childListEntity {
	private String videoUrl;
	private String courseStringName;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getCourseStringName() {
		return courseStringName;
	}

	public void setCourseStringName(String courseStringName) {
		this.courseStringName = courseStringName;
	}
}
