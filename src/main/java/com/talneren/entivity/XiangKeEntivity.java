/*
 * Holds a related course's name, lesson count, teachers, picture URL and price. Unlike
 * CourseAllEntivity, whose teacher list holds plain names, its teachers are TeacherEntity objects.
 */
package com.talneren.entivity;

import java.util.List;

/**
 * A related course.
 */
public class XiangKeEntivity {
	private String courseName;
	/**
	 * 0 until set.
	 */
	private int lessionnum;
	private List<TeacherEntity> teacherList;
	private String picterUrl;
	/**
	 * Kept as a double with no rounding.
	 */
	private double currentPrice;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getLessionnum() {
		return lessionnum;
	}

	public void setLessionnum(int lessionnum) {
		this.lessionnum = lessionnum;
	}

	public List<TeacherEntity> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<TeacherEntity> teacherList) {
		this.teacherList = teacherList;
	}

	public String getPicterUrl() {
		return picterUrl;
	}

	public void setPicterUrl(String picterUrl) {
		this.picterUrl = picterUrl;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}
}
