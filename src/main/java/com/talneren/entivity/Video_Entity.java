/*
 * Bean for one catalog node: a video name, isParent and isfree flags, and a list of Childe_Entity
 * children.
 */
package com.talneren.entivity;

import java.util.List;

public class Video_Entity {
	private String videoName ;
	private boolean isParent;
	private boolean isfree;
	private List<Childe_Entity> childList ;
	

	public boolean isIsfree() {
		return isfree;
	}

	public void setIsfree(boolean isfree) {
		this.isfree = isfree;
	}

	public List<Childe_Entity> getChildList() {
		return childList;
	}

	public void setChildList(List<Childe_Entity> childList) {
		this.childList = childList;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	/**
	 * The field isParent gets the getter isParent() and the setter setParent(), bean style for a
	 * boolean whose name already begins with "is".
	 */
	public boolean isParent() {
		return isParent;
	}

	public void setParent(boolean isParent) {
		this.isParent = isParent;
	}
	
	
	
	
}
