/*
 * Shows a download screen with two fragments declared in the layout, one for items still
 * downloading and one for finished items, with only one visible at a time. Two tab images switch
 * between them, and a back control closes the screen. An edit label toggles a shared edit mode:
 * each tap flips a boolean field and broadcasts it under the "edit" action for any registered
 * receiver to read. Setup must run after the layout is inflated, because it looks up the views and
 * the fragments by id.
 */
package com.talneren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talneren.myapp_android.R;

/**
 * 下载列表界面（下载中 / 已下载）
 */
public class DownloadListActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Index 0 is the downloading fragment and index 1 the downloaded one; every show/hide
	 * transaction relies on this order.
	 */
	private Fragment[] fragments;
	private LinearLayout back_fragment;
	private ImageView btn_downloading_fragment;
	private ImageView btn_downloaded_fragment;
	private TextView editTextView;
	/**
	 * Current edit mode. It starts false, so the first tap sends true and changes the label to
	 * "完成".
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		// Must follow setContentView, or findViewById and findFragmentById would find nothing.
		initView();

	}
	private void initView(){
		back_fragment=(LinearLayout) findViewById(R.id.back_fragment);
		btn_downloading_fragment=(ImageView) findViewById(R.id.btn_downloading_fragment);
		btn_downloaded_fragment=(ImageView) findViewById(R.id.btn_downloaded_fragment);
		editTextView=(TextView) findViewById(R.id.downloadlist_edit);
		addListener();
	}
	private void addListener(){
		fragments=new Fragment[2];
		fragments[0]=getSupportFragmentManager().findFragmentById(R.id.fragment_downloading);
		fragments[1]=getSupportFragmentManager().findFragmentById(R.id.fragment_downloaded);
		
		// Hides both fragments and then shows index 0, so the screen opens on the downloading tab.
		getSupportFragmentManager().beginTransaction().hide(fragments[0])
		.hide(fragments[1]).show(fragments[0])
		.commit();
		
		back_fragment.setOnClickListener(this);
		btn_downloading_fragment.setOnClickListener(this);
		btn_downloaded_fragment.setOnClickListener(this);
		editTextView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_fragment:
				finish();
				break;
			case R.id.downloadlist_edit:
				// 通知列表切换编辑状态
				Intent intent = new Intent();    
		        // The extra "editStatus" carries the new mode, so receivers set their state from
		        // it rather than toggling their own.
		        intent.setAction("edit");    
		         if(flag){
		        	 flag=false;
		        	 intent.putExtra("editStatus", false);
		        	 editTextView.setText("编辑");
		         }else{
		        	 flag=true;
		        	 intent.putExtra("editStatus", true);
		        	 editTextView.setText("完成");
		         }
		        sendBroadcast(intent); 
				break;
			case R.id.btn_downloading_fragment:
				btn_downloading_fragment.setBackgroundResource(R.drawable.download_options1);
				btn_downloaded_fragment.setBackgroundResource(R.drawable.download_options4);
				// Hiding both before showing one leaves exactly one fragment visible, whichever
				// was shown before.
				getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).show(fragments[0])
				.commit();
				break;
			case R.id.btn_downloaded_fragment:
				btn_downloading_fragment.setBackgroundResource(R.drawable.download_options2);
				btn_downloaded_fragment.setBackgroundResource(R.drawable.download_options3);
				getSupportFragmentManager().beginTransaction().hide(fragments[0])
				.hide(fragments[1]).show(fragments[1])
				.commit();
				break;
		}
		
	}
	@Override
	public void onBackPressed() {
		Log.i("inff", "----");
		finish();
	}
	
}
