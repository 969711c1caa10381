package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for the Vitamio player's check of its native decoder libraries: it answers that they
 * are present.
 */
public class LibsChecker {
	/**
	 * In this stub the check always returns true; Vitamio's returns false when its native
	 * libraries are not yet set up.
	 */
	public static boolean checkVitamioLibs(Activity context) {
		return true;
	}
}
