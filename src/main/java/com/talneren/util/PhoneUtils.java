/*
 * Reads the device brand and model from Build, and finds the device's IPv4 address by walking its
 * network interfaces.
 */
package com.talneren.util;

import android.content.Context;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class PhoneUtils {

	public PhoneUtils(Context context) {
	}

	public String getPhoneBrand() {
		return Build.BRAND;
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	/** The first IPv4 address of this device that is not loopback, or null. */
	public static String GetHostIp() {
		try {
			// Interfaces and addresses are visited in the order the platform lists them. With
			// several non-loopback IPv4 addresses, such as Wi-Fi and mobile, the first one listed
			// wins; IPv6 addresses are skipped.
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
