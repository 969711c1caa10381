/*
 * Holds one course as Activity_Allcourse.parseCourses reads it. Being Serializable, a course can
 * travel whole in an Intent extra.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

/**
 * A course of the course lists; subjectList and teacherList hold names.
 */
public class CourseAllEntivity implements Serializable {
	/**
	 * Fixed, so saved or passed forms stay readable while the fields keep their types.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Null when the answer's logo is null.
	 */
	private String logo;
	private String name;
	/**
	 * 0 when the answer lacks it or it is not a number.
	 */
	private int lessionnum;
	/**
	 * 0 when absent.
	 */
	private double currentPrice;
	/**
	 * Both lists are empty rather than null when the answer lacks them.
	 */
	private List<String> subjectList;
	private List<String> teacherList;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLessionnum() {
		return lessionnum;
	}

	public void setLessionnum(int lessionnum) {
		this.lessionnum = lessionnum;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public List<String> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(List<String> subjectList) {
		this.subjectList = subjectList;
	}

	public List<String> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<String> teacherList) {
		this.teacherList = teacherList;
	}
}
