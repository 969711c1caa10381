/*
 * Bean pairing a course name with its list of Video_Entity items, set and read through plain
 * accessors.
 */
package com.talneren.entivity;

import java.util.List;

public class CatalogList_Entity {
	private String courseName;
	private List<Video_Entity> vedioList;
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public List<Video_Entity> getVedioList() {
		return vedioList;
	}
	public void setVedioList(List<Video_Entity> vedioList) {
		this.vedioList = vedioList;
	}

	
	

}
