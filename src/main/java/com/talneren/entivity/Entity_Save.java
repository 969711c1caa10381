/*
 * The name and logo of one saved course as plain strings; both stay null until their setters run.
 */
package com.talneren.entivity;

/**
 * A saved course.
 */
public class Entity_Save {
	private String courseName;
	private String logo;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
