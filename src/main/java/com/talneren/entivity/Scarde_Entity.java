/*
 * Groups a course name, a video name and the Course_childListEntity items under them. Every field
 * starts null. The list is kept by reference, so later changes the caller makes to it show here
 * too.
 */
package com.talneren.entivity;

import java.util.List;

public class Scarde_Entity {
	private String courseNameString;
	private String vieoNameString;
	private List<Course_childListEntity> childList;

	public String getCourseNameString() {
		return courseNameString;
	}

	public void setCourseNameString(String courseNameString) {
		this.courseNameString = courseNameString;
	}

	public String getVieoNameString() {
		return vieoNameString;
	}

	public void setVieoNameString(String vieoNameString) {
		this.vieoNameString = vieoNameString;
	}

	public List<Course_childListEntity> getChildList() {
		return childList;
	}

	public void setChildList(List<Course_childListEntity> childList) {
		this.childList = childList;
	}
}
