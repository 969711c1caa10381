/*
 * Serializable bean grouping a course list, an indexCenterBanner list, a study list and two page
 * counters, each set and read through plain accessors with no checks.
 */
package com.talneren.entivity;

import java.io.Serializable;
import java.util.List;

public class PlayRecordEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<CourseAllEntivity> courseList;
	private List<CourseEntitivs> indexCenterBanner;
	/**
	 * totalPage and totalPageSize are plain ints that stay 0 until set, and nothing here ties them
	 * to the sizes of the lists.
	 */
	private int totalPage;
	private int totalPageSize;
	private List<StudyEntity> studylist;
	
	

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<CourseAllEntivity> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CourseAllEntivity> courseList) {
		this.courseList = courseList;
	}

	public List<CourseEntitivs> getIndexCenterBanner() {
		return indexCenterBanner;
	}

	public void setIndexCenterBanner(List<CourseEntitivs> indexCenterBanner) {
		this.indexCenterBanner = indexCenterBanner;
	}

	public int getTotalPageSize() {
		return totalPageSize;
	}

	public void setTotalPageSize(int totalPageSize) {
		this.totalPageSize = totalPageSize;
	}

	public List<StudyEntity> getStudylist() {
		return studylist;
	}

	public void setStudylist(List<StudyEntity> studylist) {
		this.studylist = studylist;
	}
	
	
	
}
