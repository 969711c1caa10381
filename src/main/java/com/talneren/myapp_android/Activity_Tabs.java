/*
 * Hosts the app's four-tab main screen: a ViewPager of four fragments sits under a row of tab
 * buttons, and their icons, backgrounds and text colours are restyled whenever a page is chosen by
 * click or by swipe. onCreate starts a DRM server and stores its port on the application object.
 * Then, only if the Vitamio check passes, it reads the installed version, initialises DataSet,
 * builds the views and asks the server for the latest version. A receiver registered in onResume
 * switches tabs on two actions and posts download details on a third. Back press shows a confirm
 * dialog whose left button clears stored login data and ends the process.
 */
package com.talneren.myapp_android;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talneren.apliction.DemoApplication;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.util.Address;
import com.talneren.util.Constant;
import com.talneren.util.HttpManager;
import com.talneren.util.PhoneUtils;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_Tabs extends FragmentActivity implements View.OnClickListener {
	/**
	 * Created and registered on the first onResume only; the null checks in onResume and onDestroy
	 * key off this field, so it also records whether registration happened.
	 */
	private myReceiver myReceiver;
	/**
	 * Refilled from the "userId" preferences file on each download-finished broadcast; it is 0
	 * when no id is stored.
	 */
	private int userId;
	/**
	 * Holds the tab fragments in page order, and Myadapter serves pages from it, so list index
	 * equals pager position, which is tab number minus one.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private PackageManager manager;
	/**
	 * Set in onCreate and read only for versionName in the upgrade check; it stays null if the
	 * package lookup fails.
	 */
	private PackageInfo info;
	/**
	 * One dialog is built in initview over the inflated view and reused on every back press.
	 */
	private Dialog dialog;
	private Button dialog_left_button,dialog_right_button;
	private TextView dialog_title,dialog_message;
	private View view;
	
	private AsyncHttpClient httpClient;
	private PhoneUtils phoneUtil;
	private DisplayMetrics dm; 
	/**
	 * Pixel size as "width*height", e.g. a 720 by 1280 display gives "720*1280"; it is captured
	 * once in initview and sent as the size field of download reports.
	 */
	private String screenSize;
	
	/**
	 * Started in onCreate and stopped in onDestroy.
	 */
	private DRMServer drmServer;
	private DemoApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The server starts and its port is stored before the Vitamio check, so it runs even when
		// the check fails and the rest of setup is skipped.
		drmServer = new DRMServer();
		drmServer.start();
		app = (DemoApplication) getApplication();
		app.setDrmServerPort(drmServer.getPort());
		// When this returns false, no layout, views or upgrade check are set up, and fields such
		// as pager, dialog and httpClient stay null.
		if(LibsChecker.checkVitamioLibs(this)){
		manager = this.getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		DataSet.init(this);
		setContentView(R.layout.activity_tabsmenu);
		// Inflated before initview, because initview looks up the dialog's title, message and
		// buttons inside this view.
		view = getLayoutInflater().inflate(R.layout.activity_dialog, null);
		initview();
		// Must follow the package lookup above, since the response handler compares against
		// info.versionName.
		getUpgradeInfo();
		}
	}
	@Override
		protected void onResume() {
		super.onResume();
		// onResume runs on every return to the screen; the null check makes registration happen
		// once per activity instance.
		if(myReceiver==null){
				myReceiver = new myReceiver();
				// "guangbo" selects page 1, "shouye" selects page 0, and "demo.service.downloaded"
				// triggers the download report, as handled in myReceiver.onReceive.
				IntentFilter filter = new IntentFilter();
				filter.addAction("guangbo");
				filter.addAction("shouye");
				filter.addAction("demo.service.downloaded"); 
				registerReceiver(myReceiver, filter);
		}
		}
	
	/**
	 * Expects a plain-text reply of the form "versionName,url". When the name differs from the
	 * installed one it opens UpdateEditionActivity with the extras name, url and flag 1; failures
	 * are ignored.
	 */
	private void getUpgradeInfo() {//查询更新信息
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(Address.UPDATA_URL, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String data) {
				Log.i("infd", data);
				// Splits at the first comma only, so a reply "a,b,c" gives versionName "a" and
				// updateUrl "b,c".
				int comma = data.indexOf(",");
				String versionName = data.substring(0, comma);
				String updateUrl = data.substring(comma+1, data.length());
				Log.i("infd", versionName+"---"+updateUrl); 
				if(versionName!=null&&updateUrl!=null){
					// Versions are compared as exact strings, so any difference opens the update
					// screen, whether the server's name is higher or lower.
					if(!versionName.equals(info.versionName)){
						Intent intent = new Intent();
						intent.setClass(Activity_Tabs.this, UpdateEditionActivity.class);
						intent.putExtra("name", versionName);
						intent.putExtra("url", updateUrl);
						intent.putExtra("flag", 1);
						startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if onResume registered a receiver.
		if(myReceiver!=null){
			unregisterReceiver(myReceiver);
		}
		// Stops the server started at the top of onCreate, which runs whatever the Vitamio check
		// returned.
		drmServer.stop();
		
	}
	private LinearLayout lin_tab1, lin_tab2, lin_tab3, lin_tab4;

	private ImageView rb_tab1, rb_tab2, rb_tab3, rb_tab4;
	private ViewPager pager;

	private TextView shouye_textView, kecheng_textView, zixun_textView,
			wo_TextView;

	/**
	 * Looks up the tab views, builds the pager over four fragments, prepares the exit dialog and
	 * wires swipe handling; tab 1 starts highlighted to match the pager's initial page 0.
	 */
	private void initview() {
		httpClient = new AsyncHttpClient();
		phoneUtil = new PhoneUtils(Activity_Tabs.this);
		dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		screenSize = dm.widthPixels+"*"+dm.heightPixels;
		
		lin_tab1 = (LinearLayout) this.findViewById(R.id.lin_tab1);
		lin_tab1.setBackgroundResource(R.color.color_e7e9fe);
		lin_tab2 = (LinearLayout) this.findViewById(R.id.lin_tab2);
		lin_tab3 = (LinearLayout) this.findViewById(R.id.lin_tab3);
		lin_tab4 = (LinearLayout) this.findViewById(R.id.lin_tab4);

		rb_tab1 = (ImageView) this.findViewById(R.id.rb_tab1);
		rb_tab2 = (ImageView) this.findViewById(R.id.rb_tab2);
		rb_tab3 = (ImageView) this.findViewById(R.id.rb_tab3);
		rb_tab4 = (ImageView) this.findViewById(R.id.rb_tab4);

		// All four tab layouts share this activity's onClick, which dispatches by view id.
		this.addListener();

		pager = (ViewPager) this.findViewById(R.id.viewpage);

		// A limit of 5 covers all four pages, so once a fragment has been created the pager keeps
		// it alive and switching tabs does not rebuild it.
		pager.setOffscreenPageLimit(5);

		fragmentList.add(new Activity_One());
		fragmentList.add(new Activity_Allcourse());
		fragmentList.add(new Activity_Three());
		fragmentList.add(new Activity_Four());

		// The adapter reads fragmentList, so the list has to be filled before this call.
		pager.setAdapter(new Myadapter(getSupportFragmentManager()));

		shouye_textView = (TextView) findViewById(R.id.shouye_textView);
		kecheng_textView = (TextView) findViewById(R.id.kecheng_textView);
		zixun_textView = (TextView) findViewById(R.id.zixun_textView);
		wo_TextView = (TextView) findViewById(R.id.wo_textView);

		// The first highlight uses lanse, while every later selection uses lanse1.
		shouye_textView.setTextColor(getResources().getColor(R.color.lanse));
		
		dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		dialog_message = (TextView) view.findViewById(R.id.dialog_message);
		dialog_left_button = (Button) view.findViewById(R.id.dialog_left_button);
		dialog_right_button = (Button) view.findViewById(R.id.dialog_right_button);
		
		dialog = new Dialog(Activity_Tabs.this, R.style.custom_dialog);
		dialog.setContentView(view);
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Swipes and programmatic setCurrentItem calls land here. Each case resets all four
			// tabs, so only the selected tab shows the active icon, the e7e9fe background and the
			// lanse1 text colour.
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					pager.setCurrentItem(0);
					rb_tab1.setImageResource(R.drawable.newshou);
					rb_tab2.setImageResource(R.drawable.newkeno);
					rb_tab3.setImageResource(R.drawable.newzino);
					rb_tab4.setImageResource(R.drawable.newwono);
					
					lin_tab1.setBackgroundResource(R.color.color_e7e9fe);
					lin_tab2.setBackgroundResource(R.color.White);
					lin_tab3.setBackgroundResource(R.color.White);
					lin_tab4.setBackgroundResource(R.color.White);

					shouye_textView.setTextColor(getResources().getColor(R.color.lanse1));
					kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					wo_TextView.setTextColor(getResources().getColor(R.color.color_textcolor));
					break;
				case 1:
					pager.setCurrentItem(1);
					rb_tab1.setImageResource(R.drawable.newshowno);
					rb_tab2.setImageResource(R.drawable.newke);
					rb_tab3.setImageResource(R.drawable.newzino);
					rb_tab4.setImageResource(R.drawable.newwono);
					lin_tab2.setBackgroundResource(R.color.color_e7e9fe);
					lin_tab1.setBackgroundResource(R.color.White);
					lin_tab3.setBackgroundResource(R.color.White);
					lin_tab4.setBackgroundResource(R.color.White);

					shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(R.color.lanse1));
					zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					wo_TextView.setTextColor(getResources().getColor(R.color.color_textcolor));
					break;
				case 2:
					pager.setCurrentItem(2);
					rb_tab1.setImageResource(R.drawable.newshowno);
					rb_tab2.setImageResource(R.drawable.newkeno);
					rb_tab3.setImageResource(R.drawable.newzi);
					rb_tab4.setImageResource(R.drawable.newwono);
					lin_tab3.setBackgroundResource(R.color.color_e7e9fe);
					lin_tab1.setBackgroundResource(R.color.White);
					lin_tab2.setBackgroundResource(R.color.White);
					lin_tab4.setBackgroundResource(R.color.White);

					shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(R.color.lanse1));
					wo_TextView.setTextColor(getResources().getColor(R.color.color_textcolor));
					break;
				case 3:
					pager.setCurrentItem(3);
					rb_tab1.setImageResource(R.drawable.newshowno);
					rb_tab2.setImageResource(R.drawable.newkeno);
					rb_tab3.setImageResource(R.drawable.newzino);
					rb_tab4.setImageResource(R.drawable.newwo);
					lin_tab4.setBackgroundResource(R.color.color_e7e9fe);
					lin_tab1.setBackgroundResource(R.color.White);
					lin_tab2.setBackgroundResource(R.color.White);
					lin_tab3.setBackgroundResource(R.color.White);

					shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
					wo_TextView.setTextColor(getResources().getColor(R.color.lanse1));
					break;
				}
			}

			

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void addListener() {

		lin_tab1.setOnClickListener(this);
		lin_tab2.setOnClickListener(this);
		lin_tab3.setOnClickListener(this);
		lin_tab4.setOnClickListener(this);
	}

	/**
	 * Mirrors onPageSelected: it moves the pager and then restyles the tabs itself. A page change
	 * also fires onPageSelected, so both paths apply the same styling, and they have to be edited
	 * together when tab styles change.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lin_tab1:
			pager.setCurrentItem(0);

			lin_tab1.setBackgroundResource(R.color.color_e7e9fe);
			lin_tab2.setBackgroundResource(R.color.White);
			lin_tab3.setBackgroundResource(R.color.White);
			lin_tab4.setBackgroundResource(R.color.White);

			rb_tab1.setImageResource(R.drawable.newshou);
			rb_tab2.setImageResource(R.drawable.newkeno);
			rb_tab3.setImageResource(R.drawable.newzino);
			rb_tab4.setImageResource(R.drawable.newwono);

			shouye_textView.setTextColor(getResources().getColor(R.color.lanse1));
			kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			wo_TextView.setTextColor(getResources().getColor(R.color.color_textcolor));
			break;
		case R.id.lin_tab2:
			pager.setCurrentItem(1);

			rb_tab1.setImageResource(R.drawable.newshowno);
			rb_tab2.setImageResource(R.drawable.newke);
			rb_tab3.setImageResource(R.drawable.newzino);
			rb_tab4.setImageResource(R.drawable.newwono);

			lin_tab2.setBackgroundResource(R.color.color_e7e9fe);
			lin_tab1.setBackgroundResource(R.color.White);
			lin_tab3.setBackgroundResource(R.color.White);
			lin_tab4.setBackgroundResource(R.color.White);

			shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(R.color.lanse1));
			zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			wo_TextView.setTextColor(getResources().getColor(R.color.color_textcolor));
			break;
		case R.id.lin_tab3:
			pager.setCurrentItem(2);

			rb_tab1.setImageResource(R.drawable.newshowno);
			rb_tab2.setImageResource(R.drawable.newkeno);
			rb_tab3.setImageResource(R.drawable.newzi);
			rb_tab4.setImageResource(R.drawable.newwono);

			lin_tab3.setBackgroundResource(R.color.color_e7e9fe);
			lin_tab1.setBackgroundResource(R.color.White);
			lin_tab2.setBackgroundResource(R.color.White);
			lin_tab4.setBackgroundResource(R.color.White);

			shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(R.color.lanse1));
			wo_TextView.setTextColor(getResources().getColor(R.color.color_textcolor));
			break;
		case R.id.lin_tab4:
			pager.setCurrentItem(3);

			lin_tab4.setBackgroundResource(R.color.color_e7e9fe);
			lin_tab1.setBackgroundResource(R.color.White);
			lin_tab2.setBackgroundResource(R.color.White);
			lin_tab3.setBackgroundResource(R.color.White);

			rb_tab1.setImageResource(R.drawable.newshowno);
			rb_tab2.setImageResource(R.drawable.newkeno);
			rb_tab3.setImageResource(R.drawable.newzino);
			rb_tab4.setImageResource(R.drawable.newwo);

			shouye_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			kecheng_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			zixun_textView.setTextColor(getResources().getColor(R.color.color_textcolor));
			wo_TextView.setTextColor(getResources().getColor(R.color.lanse1));
			break;
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when the manager has no fragment yet for a position;
	 * it then gets the pre-built instance at that index.
	 */
	class Myadapter extends FragmentPagerAdapter {

		public Myadapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);

		}

		@Override
		public int getCount() {

			return fragmentList.size();

		}

	}
	@Override
	public void onBackPressed() {
		Log.i("inff", "次数");
		  // super is never called, so back never closes the activity directly. The button
		  // listeners below are reassigned on every press, replacing the previous ones.
		  dialog.show();
	        dialog_title.setText("温馨提示");
	        dialog_message.setText("您确定要退出吗?");
	        dialog_left_button.setOnClickListener(new View.OnClickListener() {
	        @Override
	            public void onClick(View arg0) {
	        	// Reads the stored user id, 0 when absent. The exit report is sent only for a
	        	// stored user while the network is available.
	        	int userId = Constant.getSharedPreferencesUserId(Activity_Tabs.this, "userId", 0, "id", 0);
	        	boolean networkAvailable = HttpManager.isNetworkAvailable(Activity_Tabs.this);
				if(userId!=0 && networkAvailable){
					Constant.upData(Activity_Tabs.this,userId, Constant.getPhoneType(), Constant.getPhoneBrand(),2, getPhoneSize());
				}
	        	Intent intent = new Intent();
		    	// Stops the service matched by this action before the stored login is cleared.
		    	intent.setAction("com.education268.action.MY_SERVICE");
		    	stopService(intent);
		    	SharedPreferences prefs = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor = prefs.edit();
			    // Clears the user id and name to empty strings in "UserInfo", a different
			    // preferences file from the "userId" file that myReceiver reads.
			    editor.putString("userId", "");
			    editor.putString("userName", "");
			    editor.commit();
			    // Removes the WebView database files from the app's storage.
			    deleteDatabase("WebView.db");
			    deleteDatabase("WebViewCache.db");
			    // Sends the user to the home screen. System.exit then ends the process at once, so
			    // onDestroy and its unregister and server-stop steps do not run.
			    Intent startMain = new Intent(Intent.ACTION_MAIN);
			    startMain.addCategory(Intent.CATEGORY_HOME);
			    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    startActivity(startMain);
			    System.exit(0);
	        	 }
	        });
	        dialog_right_button.setOnClickListener(new View.OnClickListener() {
	        @Override
	            public void onClick(View arg0) {
	                // Dismisses the dialog and leaves the activity as it was.
	                dialog.cancel();
	                }
	        	});
	}
	
	/**
	 * Returns the display size in the same width*height form as screenSize, e.g. 720*1280.
	 */
	public String getPhoneSize(){
        WindowManager wm = this.getWindowManager();
 
        // Read fresh on each call, unlike screenSize, which is fixed in initview, so the two can
        // differ if the display size changes during this instance's life.
        int width = wm.getDefaultDisplay().getWidth();
 
        int height = wm.getDefaultDisplay().getHeight();
        String phoneSize = width + "*" + height;
         
        return phoneSize;
	}

	/**
	 * Inner receiver, so it can drive the pager and read this activity's preferences, DataSet
	 * records and HTTP client directly.
	 */
	class myReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals("guangbo")) {
				pager.setCurrentItem(1);
			} else if (action.equals("shouye")) {
				pager.setCurrentItem(0);
			}else if (action.equals("demo.service.downloaded")) {
				// Any exception while building or sending the report is caught and dropped, so a
				// failed report has no visible effect.
				try{
				// Reads key "id" from the "userId" file; the default of 0 is what gets sent when
				// no id is stored.
				SharedPreferences sp = getSharedPreferences("userId", Activity_Tabs.MODE_PRIVATE);
				userId = sp.getInt("id", 0);
				// The video id arrives in the "title" extra and is the key for the stored
				// DownloadInfo that supplies the course and jiedian ids.
				String videoId = intent.getStringExtra("title");
				DownloadInfo downloadInfo = DataSet.getDownloadInfo(videoId);
				int courseId = downloadInfo.getCourseId();
				int jiedianId = downloadInfo.getJiedianId();
				Log.i("lala", courseId+"....."+jiedianId);
				RequestParams params = new RequestParams();
				params.put("websiteDowncou.ip", PhoneUtils.GetHostIp());
				params.put("websiteDowncou.brand", phoneUtil.getPhoneBrand());
				params.put("websiteDowncou.type", phoneUtil.getPhoneModel());
				params.put("websiteDowncou.size", screenSize);
				params.put("websiteDowncou.userId", userId);
				params.put("websiteDowncou.courseId", courseId);
				params.put("websiteDowncou.kpointId", jiedianId);
				Log.i("lala", Address.COURSEDOWNLOAD+"?"+params.toString());
				// Posted through the shared client created in initview; the reply is only logged
				// and failures are ignored.
				httpClient.post(Address.COURSEDOWNLOAD,params, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, String data) {
						Log.i("lala", data);
						
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
						
					}
				
				});
				}catch(Exception e){
					
				}
			}
		}

	

	}

}
