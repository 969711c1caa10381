/*
 * Registered as the shadow of the context implementation, it intercepts stopService calls made
 * during the tests.
 */
package com.talneren;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android lets an app that targets SDK 19, as this one does, stop a service by an implicit intent:
 * it only logs a warning. Robolectric refuses that on SDK 35 whatever the target; this stops
 * nothing for such an intent, as Android does when no service answers it.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowTargetSdk19Context extends ShadowContextImpl {

	@Implementation
	@Override
	protected boolean stopService(Intent name) {
		// An intent with neither a component nor a package is implicit, so it answers false
		// without reaching the shadowed call; any explicit intent goes on to the normal stop.
		return name.getComponent() == null && name.getPackage() == null ? false : super.stopService(name);
	}
}
