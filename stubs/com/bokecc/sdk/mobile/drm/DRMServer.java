package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in for the video service SDK's local DRM proxy, which a player reads protected videos
 * through. It only opens a loopback server socket, reports its port and closes it on stop; it
 * serves nothing.
 */
public class DRMServer {
	private ServerSocket socket;

	public void start() {
		try {
			socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getPort() {
		return socket == null ? 0 : socket.getLocalPort();
	}
}
