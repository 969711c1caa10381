/*
 * Bean for one video entry: a uid, a numeric videoId, a url, a cname and an isfree value.
 */
package com.talneren.entivity;

public class ChildeData {
	
	private String uid;
	private int  videoId;
	private int isfree;
	private String videoUrl;
	private String cname;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getVideoId() {
		return videoId;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	/**
	 * isfree is an int here, unlike the boolean isfree in Video_Entity, so callers compare numbers
	 * rather than test a flag.
	 */
	public int getIsfree() {
		return isfree;
	}
	public void setIsfree(int isfree) {
		this.isfree = isfree;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	

}
