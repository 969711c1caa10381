package com.bokecc.sdk.mobile.exception;

/**
 * Stand-in for the video service SDK's exception: what a failed request to the video service
 * reports.
 */
public class DreamwinException extends Exception {
	private static final long serialVersionUID = 1L;

	public DreamwinException(String message) {
		super(message);
	}
}
