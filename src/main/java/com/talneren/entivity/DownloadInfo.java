/*
 * This mutable record is shared by DownloadServices and the download fragments through DataSet.
 * The constructor fixes the identity fields; only status, progress and progressText change later.
 * DownloadServices sets status to 200 when it starts a file and then to whatever Downloader
 * reports, and a tap in DownloadingFragment puts it back to 100 to queue it again.
 */
package com.talneren.entivity;

import java.util.Date;

/**
 * A video download: where it goes (path), its video-service id (videoId), the course and point
 * (jiedianId) it belongs to, and its state. status is 100 waiting, 200 downloading, 300 paused or
 * 400 finished.
 */
public class DownloadInfo {
	private int courseId;
	/**
	 * Passed with videoId when DownloadServices builds a new Downloader for this entry.
	 */
	private String ccuid;
	private String path;
	private String videoId;
	private int jiedianId;
	private String title;
	/**
	 * A whole percent, e.g. 25 after 512 of 2048 bytes, computed in DownloadServices.
	 */
	private int progress;
	private String courseLogo;
	/**
	 * Two formatted sizes joined by "/", done and total.
	 */
	private String progressText;
	private int status;
	private Date createTime;
	/**
	 * 0 when the shorter constructor is used.
	 */
	private int definition;

	public DownloadInfo(int courseId, String ccuid, String path, String videoId, int jiedianId,
			String title, int progress, String courseLogo, String progressText, int status,
			Date createTime) {
		// Delegates with definition 0.
		this(courseId, ccuid, path, videoId, jiedianId, title, progress, courseLogo,
				progressText, status, createTime, 0);
	}

	public DownloadInfo(int courseId, String ccuid, String path, String videoId, int jiedianId,
			String title, int progress, String courseLogo, String progressText, int status,
			Date createTime, int definition) {
		this.courseId = courseId;
		this.ccuid = ccuid;
		this.path = path;
		this.videoId = videoId;
		this.jiedianId = jiedianId;
		this.title = title;
		this.progress = progress;
		this.courseLogo = courseLogo;
		this.progressText = progressText;
		this.status = status;
		this.createTime = createTime;
		this.definition = definition;
	}

	public int getCourseId() {
		return courseId;
	}

	public String getCcuid() {
		return ccuid;
	}

	public String getPath() {
		return path;
	}

	public String getVideoId() {
		return videoId;
	}

	public int getJiedianId() {
		return jiedianId;
	}

	public String getTitle() {
		return title;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getCourseLogo() {
		return courseLogo;
	}

	public String getProgressText() {
		return progressText;
	}

	public void setProgressText(String progressText) {
		this.progressText = progressText;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public int getDefinition() {
		return definition;
	}

	public String getStatusInfo() {
		// Statuses other than these four give null, so such a row has no text.
		switch (status) {
		case 100:
			return "等待中";
		case 200:
			return "下载中";
		case 300:
			return "暂停中";
		case 400:
			return "已完成";
		}
		return null;
	}
}
