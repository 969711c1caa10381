/*
 * Shows the guide layout and, on a tap of its guide view, opens Activity_Tabs.
 */
package com.talneren.myapp_android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The guide shown on the first launch; a tap opens the main tabs.
 */
public class Activity_Loads extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loads);
		findViewById(R.id.guide).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, Activity_Tabs.class));
		// Finishing takes the guide off the back stack, so Back from the tabs does not return to
		// it.
		finish();
	}
}
