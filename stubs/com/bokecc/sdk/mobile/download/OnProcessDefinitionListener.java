package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

import java.util.HashMap;

/**
 * Stand-in for the video service SDK's listener: receives a video's definitions (key to name), or
 * the failure of that request, on the downloader's own thread.
 */
public interface OnProcessDefinitionListener {
	void onProcessDefinition(HashMap<Integer, String> definitionMap);

	void onProcessException(DreamwinException exception);
}
