/*
 * Serializable bean holding a video url, a name, ccUid, mStringName, a position index and a
 * numeric videoId, so instances can be passed where Java serialization is needed.
 */
package com.talneren.entivity;

import java.io.Serializable;

 /**
  * 下载实体类
  */
public class DownLoadEntity implements Serializable{

	/**
	 * A fixed serialVersionUID of 1 lets serialized instances stay readable across compatible
	 * field changes. getSerialversionuid returns this same constant through a static getter.
	 */
	private static final long serialVersionUID = 1L;
	
	private String videourl;
	private String name;
	private String ccUid;	
	private String mStringName;
	private int positions;
	private int videoId;
	
	public String getCcUid() {
		return ccUid;
	}
	public void setCcUid(String ccUid) {
		this.ccUid = ccUid;
	}
	public String getmStringName() {
		return mStringName;
	}
	public void setmStringName(String mStringName) {
		this.mStringName = mStringName;
	}
	public int getPositions() {
		return positions;
	}
	public void setPositions(int positions) {
		this.positions = positions;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVideourl() {
		return videourl;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public int getVideoId() {
		return videoId;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

}
