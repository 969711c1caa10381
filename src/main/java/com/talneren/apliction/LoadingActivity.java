/*
 * Shows a splash layout, then after a delay posted on a Handler opens either the guide screen or
 * the main tab screen and finishes itself. A boolean under "boolean" in the private "file"
 * SharedPreferences records whether the guide is still due. On first launch it reads true, is
 * written false at once, and Activity_Loads opens after 1 second; on later launches Activity_Tabs
 * opens after 5 seconds.
 */
package com.talneren.apliction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.talneren.myapp_android.Activity_Loads;
import com.talneren.myapp_android.Activity_Tabs;
import com.talneren.myapp_android.R;

public class LoadingActivity extends Activity {

	private Handler handler;
	private SharedPreferences preferences;
	private boolean showGuide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 实例化
		preferences = this.getSharedPreferences("file", Context.MODE_PRIVATE);
		// 通过 preferences 获取标志
		showGuide = preferences.getBoolean("boolean", true);
		if(showGuide){//判断是否需要显示引导页
			handler = new Handler();
			handler.postDelayed(new MyAction(), 1000);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putBoolean("boolean", false);
			// commit writes synchronously; showGuide keeps the value read before this write, which
			// is what MyAction checks when it runs.
			edit.commit();//将改变的数据提交到xml文件中去
		}else{
			handler = new Handler();
			handler.postDelayed(new MyAction(), 5000);
		}
	}

	class MyAction implements Runnable {

		@Override
		public void run() {
			if(showGuide){
				Intent intent=new Intent();
				intent.setClass(LoadingActivity.this, Activity_Loads.class);
				startActivity(intent);
				finish();
			}else{//显示主页
				Intent intent = new Intent(LoadingActivity.this,
						Activity_Tabs.class);
				startActivity(intent);
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping every pending callback cancels a queued MyAction, so leaving during the delay
		// does not start the next screen from a destroyed activity.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {

			}
		default:
			break;
		}
		// The back branch does nothing and falls into default, super.onKeyDown is not called, and
		// false is returned for every key.
		return false;
	}
}
