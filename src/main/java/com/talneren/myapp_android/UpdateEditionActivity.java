/*
 * Reuses the generic activity_dialog layout. It fills in the title and message, labels the two
 * buttons, and routes both clicks to onClick, which opens url only for the left button.
 */
package com.talneren.myapp_android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Offers the new version (extras name and url): 立即更新 opens url, 以后再说 closes.
 */
public class UpdateEditionActivity extends Activity implements View.OnClickListener {
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Read once at creation; onClick uses this copy.
		url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.dialog_title)).setText("版本更新");
		((TextView) findViewById(R.id.dialog_message)).setText("发现新版本"
				+ getIntent().getStringExtra("name") + "，是否更新？");
		Button update = (Button) findViewById(R.id.dialog_left_button);
		update.setText("立即更新");
		update.setOnClickListener(this);
		Button later = (Button) findViewById(R.id.dialog_right_button);
		later.setText("以后再说");
		later.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_left_button) {
			// ACTION_VIEW hands the address to whatever app can show it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		// Either button closes the dialog.
		finish();
	}
}
