/*
 * Holds one play record's course, point, teacher, time and logo as strings, each null until set.
 * With a fixed serialVersionUID, a record can be written whole with Java serialization, for
 * example as an Intent extra.
 */
package com.talneren.entivity;

import java.io.Serializable;

/**
 * A play record: the course and point (kpoint) studied.
 */
public class StudyEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String courseName;
	private String kpointName;
	private String teacherName;
	/**
	 * Kept as the given text; nothing here parses or checks it.
	 */
	private String updateTime;
	private String logo;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getKpointName() {
		return kpointName;
	}

	public void setKpointName(String kpointName) {
		this.kpointName = kpointName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
