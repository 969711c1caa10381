/*
 * Shows the videos of one catalog entry of a course, passed in as JSON, as a checkable list and
 * queues the checked ones for offline download. onCreate binds DownloadServices, reads the
 * selection limit and the intent extras, then parseCourse builds one row per video. Each row's
 * click handler adds or removes a DownLoadEntity in list, within a limit shared with unfinished
 * stored downloads. The definition and download buttons both ask a Downloader for the first
 * selected video's definition map, and the listener hands the result to handler, which shows a
 * definition dialog. Picking a definition, or a failed lookup, calls save(), which records every
 * selected video in DataSet, registers its Downloader in Const, and starts or notifies the service
 * before closing the screen.
 */
package com.talneren.myapp_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.download.Downloader;
import com.bokecc.sdk.mobile.download.OnProcessDefinitionListener;
import com.bokecc.sdk.mobile.exception.DreamwinException;
import com.talneren.adapter.MyBaseAdapter;
import com.talneren.database.DataSet;
import com.talneren.entivity.Course_childListEntity;
import com.talneren.entivity.DownLoadEntity;
import com.talneren.entivity.DownloadInfo;
import com.talneren.entivity.Scarde_Entity;
import com.talneren.service.DownloadServices;
import com.talneren.util.Const;
import com.talneren.util.MediaUtil;
import com.talneren.util.ShowUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DownLoad_Course extends Activity implements
		OnClickListener {
	private LinearLayout back, downloadListview;
	private Button definition, downloadbtn;
	String jsonStr;
	private TextView textview_down_title;

	private JSONObject jsonObject;
	private boolean success;
	private JSONArray array_catalogList;
	private JSONArray array;
	private JSONObject jsonObjectEntity;
	private String kpointName;
	private List<Course_childListEntity> courseEntity_list;
	private Course_childListEntity course_childListEntity;
	/**
	 * Every video parsed for the chosen catalog entry, in row order, so row k reads its name, URL,
	 * ccUid and id from nameList.get(k).
	 */
	private List<DownLoadEntity> nameList;
	private DownloadServices.DownloadBinder binder;
	private JSONArray childArray;
	private Scarde_Entity scarde_Entity;
	private DownLoadEntity downLoadEntity, downLoadEntity_down;
	/**
	 * Makes the search for the definition keyed 10 run only for the first definition map this
	 * screen shows.
	 */
	private boolean isFirst = true;
	private LayoutInflater layoutInflater;
	private int courseId;
	private String courseLogo, videourl;
	/**
	 * Videos the user has checked, in click order; save() walks it, and both buttons read its
	 * first entry's URL for the definition lookup.
	 */
	private List<DownLoadEntity> list = new ArrayList<DownLoadEntity>();
	private File file;

	private View view;
	private Dialog dialog;

	/**
	 * -1 means no definition was picked, and save() then builds the Downloader without
	 * setDownloadDefinition; a dialog row click sets it from definitionMapKeys.
	 */
	private int definitionPosition = -1;
	private List<Scarde_Entity> scarde_List = new ArrayList<Scarde_Entity>();
	private TextView id_text;
	private ListView text_list;
	private HashMap<Integer, String> definitionMap;
	/**
	 * Keys of definitionMap in the same order as the dialog rows, so dialog row p stands for
	 * definitionMapKeys[p].
	 */
	private int[] definitionMapKeys;
	private AlertDialog definitionDialog;
	private MyBaseAdapter adapter;
	final String POPUP_DIALOG_MESSAGE = "dialogMessage";
	final String GET_DEFINITION_ERROR = "getDefinitionError";
	private Downloader downloader;
	private SharedPreferences preferences;
	/**
	 * Upper bound on checked videos plus unfinished stored downloads; read from the "numb"
	 * preferences in onCreate.
	 */
	private int select_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Binding completes asynchronously, so binder stays null until onServiceConnected runs;
		// save() treats a null binder like a stopped service and starts it.
		Intent service = new Intent(getApplicationContext(),
				DownloadServices.class);
		bindService(service, serviceConnection, Service.BIND_AUTO_CREATE);
		super.onCreate(savedInstanceState);
		layoutInflater = LayoutInflater.from(this);

		setContentView(R.layout.activity_download);

		// The definition dialog is inflated once and reused; initview looks up id_text and
		// text_list inside this view, so it must exist before initview() runs.
		view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
		dialog = new Dialog(Activity_DownLoad_Course.this, R.style.custom_dialog);
		dialog.setContentView(view);

		preferences = getSharedPreferences("numb", MODE_PRIVATE);
		// Falls back to 2 when no value was ever stored under "select_number".
		select_number=preferences.getInt("select_number", 2);

		// groId, chiId and jsonStr must be read before initview(), because parseCourse() parses
		// jsonStr and indexes the catalog with groId and chiId.
		Intent intent = getIntent();
		chiId = intent.getIntExtra("chiId", 0);
		groId = intent.getIntExtra("groId", 0);
		jsonStr = intent.getStringExtra("jsonStr");
		Log.i("lala", groId + "....." + chiId);
		initview();
		initData();
	}

	/**
	 * 获取下载一览数据库缓存数量
	 */
	private List<DownloadInfo> downloadingInfos;

	/**
	 * Collects stored downloads whose status is not finished; their count is added to the selection
	 * when checking select_number. The list is created before the read, so a failing read leaves
	 * it empty, not null.
	 */
	private void initData() {
		try {
			downloadingInfos = new ArrayList<DownloadInfo>();
			List<DownloadInfo> listDownloadInfos = DataSet.getDownloadInfos();
			for (DownloadInfo downloadInfo : listDownloadInfos) {
				if (downloadInfo.getStatus() != Downloader.FINISH) {
					downloadingInfos.add(downloadInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int groId, chiId;

	/**
	 * Queues each selected video in list order and stops at the first one already recorded in
	 * DataSet or whose file cannot be created, leaving the earlier ones queued and the activity
	 * open. For example, with three selected videos where the second already exists, the first is
	 * queued, "文件已存在" is shown, and the screen does not finish.
	 */
	public void save() {
		// 根据url生成本地文件
		try {
			// An empty selection does nothing and keeps the screen open.
			if (list == null || list.size() == 0) {

			} else {
				for (int i = 0; i < list.size(); i++) {
					String title = list.get(i).getName();
					String videoId = list.get(i).getVideourl();
					int jiedianId = list.get(i).getVideoId();
					String ccUid = list.get(i).getCcUid();
					// 如果此视频已经下载，则提示文件已存在
					if (DataSet.hasDownloadInfo(videoId)) {
						Toast toast = Toast.makeText(Activity_DownLoad_Course.this, "文件已存在",
								Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					// Videos under the first account are stored with a .pcm extension, all others
					// with .mp4; the file is named from the videoId.
					if (ccUid.equals("YOUR_CC_USER_ID")) {
						file = MediaUtil.createFile(videoId, ".pcm");
					} else {
						file = MediaUtil.createFile(videoId, ".mp4");
					}
					if (file == null) {
						Toast toast = Toast.makeText(Activity_DownLoad_Course.this,
								"创建文件失败", Toast.LENGTH_LONG);
						toast.show();
						return;
					}
					if (ccUid.equals("YOUR_CC_USER_ID")) {
						// Only downloads under the first account get the chosen definition; the
						// second account's Downloader always uses its own default.
						if (definitionPosition != -1) {
							downloader = new Downloader(file, videoId,
									"YOUR_CC_USER_ID",
									"YOUR_CC_API_KEY");
							downloader.setDownloadDefinition(definitionPosition);
						} else {
							downloader = new Downloader(file, videoId,
									"YOUR_CC_USER_ID",
									"YOUR_CC_API_KEY");
						}

					} else {
						downloader = new Downloader(file, videoId,
								"YOUR_CC_USER_ID_2",
								"YOUR_CC_API_KEY_2");
					}
					// The record is keyed by videoId, which makes hasDownloadInfo report it as
					// existing on any later save of the same video.
					DataSet.addDownloadInfo(new DownloadInfo(courseId, list
							.get(i).getCcUid(), file.toString(), videoId,
							jiedianId, title, 0, courseLogo, null, 100,
							new Date()));
					// Registers the Downloader under its videoId in Const, then persists DataSet
					// after the new record has been added.
					Const.set(videoId, downloader);
					DataSet.saveData();

					// With no bound binder, or one reporting it is stopped, the service is started
					// with this video's title, videoId and ccUid; otherwise only the
					// "demo.service.downloading" broadcast is sent.
					if (binder == null || binder.isStop()) {
						// 如果服务没有启动
						Intent service = new Intent(Activity_DownLoad_Course.this,
								DownloadServices.class);
						service.putExtra("title", title);
						service.putExtra("videoId", videoId);
						service.putExtra("ccUid", ccUid);
						startService(service);
					} else {
						// 发出已加入下载缓存的广播
						Intent intent = new Intent("demo.service.downloading");
						sendBroadcast(intent);
					}
				}
				// Reached only when every selected video was queued without an early return.
				ShowUtils.showMsg(Activity_DownLoad_Course.this,"已将视频加入离线下载,请前往查看!");
				Activity_DownLoad_Course.this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("lala", "出错了。。。。");
		}
	}

	private void addListener() {
		back.setOnClickListener(this);
		downloadbtn.setOnClickListener(this);
		definition.setOnClickListener(this);
	}

	private void initview() {
		textview_down_title = (TextView) findViewById(R.id.textview_down_title);
		back = (LinearLayout) findViewById(R.id.back);

		downloadbtn = (Button) findViewById(R.id.downloadbtn);
		definition = (Button) findViewById(R.id.definition);
		downloadListview = (LinearLayout) findViewById(R.id.download);
		id_text = (TextView) view.findViewById(R.id.id_text);
		text_list = (ListView) view.findViewById(R.id.text_list);
		parseCourse(jsonStr);
		addListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Both buttons do the same thing: build a Downloader for the first selected video's URL
		// only to fetch its definition map; save() later replaces this downloader with one per
		// video.
		case R.id.definition:
			if (!list.isEmpty()) {
				String videoUrl = list.get(0).getVideourl();
				downloader = new Downloader(videoUrl, "YOUR_CC_USER_ID",
						"YOUR_CC_API_KEY");
				downloader.setOnProcessDefinitionListener(onProcessDefinitionListener);
				downloader.getDefinitionMap();
			} else {
				ShowUtils.showMsg(this, "请选择要下载的视频");
			}
			break;
		case R.id.downloadbtn:
			if (!list.isEmpty()) {
				String videoUrl = list.get(0).getVideourl();
				downloader = new Downloader(videoUrl, "YOUR_CC_USER_ID",
						"YOUR_CC_API_KEY");
				downloader.setOnProcessDefinitionListener(onProcessDefinitionListener);
				downloader.getDefinitionMap();
			} else {
				ShowUtils.showMsg(this, "请选择要下载的视频");
			}
		default:
			break;

		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i("service disconnected", name + "");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Reuses a binder already stored in Const; the first connection stores its own binder
			// there, so later instances of this screen share it.
			if (Const.getBinder() != null) {
				binder = Const.getBinder();
			} else {
				binder = (DownloadServices.DownloadBinder) service;
				Const.setBinder(binder);
			}
		}

	};

	@Override
	protected void onDestroy() {
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	private int select = 0;

	/**
	 * Both callbacks only post a message whose obj is one of the two string tags, so the dialog
	 * and save() run inside handleMessage; a null map is only logged, so neither the dialog nor
	 * save() follows.
	 */
	private OnProcessDefinitionListener onProcessDefinitionListener = new OnProcessDefinitionListener() {

		@Override
		public void onProcessDefinition(HashMap<Integer, String> definitionMap) {
			Activity_DownLoad_Course.this.definitionMap = definitionMap;
			// 循环显示清晰度列表
			if (definitionMap != null) {
				Message msg = new Message();
				msg.obj = POPUP_DIALOG_MESSAGE;
				handler.sendMessage(msg);
			} else {
				// 当definitionMap为null时给定提示
				Log.e("get definition error", "视频清晰度获取失败");
			}
		}

		// 当获取不到清晰度数组时,调用该方法
		@Override
		public void onProcessException(DreamwinException exception) {
			Message msg = new Message();
			msg.obj = GET_DEFINITION_ERROR;
			handler.sendMessage(msg);
		}
	};
	/**
	 * 
	 * 当前清晰度所显示的序号
	 */
	private int currentDefinition = 0;
	/**
	 * For POPUP_DIALOG_MESSAGE, copies definitionMap into parallel key and value arrays in the
	 * map's iteration order, fills text_list with the values and shows the dialog at the bottom.
	 * For example, a map iterated as 20→"b", 10→"a" gives keys [20,10] and values ["b","a"], and
	 * on the first map select becomes 1.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			if (message.equals(POPUP_DIALOG_MESSAGE)) {
				String[] definitionMapValues = new String[definitionMap.size()];
				definitionMapKeys = new int[definitionMap.size()];
				Set<Map.Entry<Integer, String>> set = definitionMap.entrySet();
				Iterator<Map.Entry<Integer, String>> iterator = set.iterator();
				int i = 0;
				while (iterator.hasNext()) {
					Map.Entry<Integer, String> entry = iterator.next();
					definitionMapKeys[i] = entry.getKey();
					definitionMapValues[i] = entry.getValue();
					i++;
				}
				// On the first map only, stores the row index whose key is 10 in select.
				if (isFirst) {
					for (int k = 0; k < definitionMapValues.length; k++) {
						if (definitionMapKeys[k]==10) {
							select = k;
							break;
						}
					}
					isFirst = false;
				}
				// Tapping id_text closes the dialog without saving anything.
				id_text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				adapter = new MyBaseAdapter(Activity_DownLoad_Course.this,
						definitionMapValues, currentDefinition);
				text_list.setAdapter(adapter);
				// A row pick records its definition key, moves the highlight, then calls save(),
				// which may finish the activity, before dismissing the dialog.
				text_list.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						currentDefinition = position;
						definitionPosition = definitionMapKeys[position];
						Log.i("lala", definitionPosition + ".....");
						adapter.setcurrentDefinition(currentDefinition);
						adapter.notifyDataSetChanged();
						save();
						dialog.dismiss();
					}
				});
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				// Not cancelable, so the back key cannot close it; only id_text or a row pick
				// does.
				dialog.setCancelable(false);
				dialog.show();
			}
			// When the definition lookup fails, save() runs straight away with whatever
			// definitionPosition already holds, -1 if nothing was ever picked.
			if (message.equals(GET_DEFINITION_ERROR)) {
				save();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Expects success, entity.course (courseId, courseLogo, name) and entity.catalogList.
	 * catalogList[groId] is an array whose element 0 carries courseName and whose element chiId+1
	 * is the chosen entry; for example groId 0, chiId 2 reads catalogList[0][3]. Any missing key
	 * throws JSONException, which is printed, leaving whatever rows were already added.
	 */
	public void parseCourse(String data) {
		try {
			jsonObject = new JSONObject(data);
			success = jsonObject.getBoolean("success");
			if (success) {
				jsonObjectEntity = jsonObject.getJSONObject("entity");
				JSONObject object = jsonObjectEntity.getJSONObject("course");
				courseId = object.getInt("courseId");
				courseLogo = object.getString("courseLogo");
				array_catalogList = jsonObjectEntity
						.getJSONArray("catalogList");
				nameList = new ArrayList<DownLoadEntity>();
				array = array_catalogList.getJSONArray(groId);
				courseEntity_list = new ArrayList<Course_childListEntity>();
				scarde_Entity = new Scarde_Entity();
				scarde_Entity.setCourseNameString(array.getJSONObject(0)
						.getString("courseName"));
				childArray = array.getJSONObject(chiId + 1).getJSONArray(
						"childList");
				// An entry with children gets one row per child, plus one for itself if it has its
				// own URL; an entry without children gets a single row built from the entry.
				if (childArray.length() != 0) {
					String ccUid = childArray.getJSONObject(0)
							.getString("ccUid");
					scarde_Entity.setVieoNameString(array.getJSONObject(
							chiId + 1).getString("videoName"));
					// A non-empty videoUrl on the entry makes it nameList[0], ahead of its
					// children; an entry with a URL and two children therefore gives three rows.
					if (!array.getJSONObject(chiId + 1).getString("videoUrl")
							.equals("")) {
						downLoadEntity = new DownLoadEntity();
						downLoadEntity.setVideourl(array.getJSONObject(
								chiId + 1).getString("videoUrl"));
						downLoadEntity.setName(array.getJSONObject(chiId + 1)
								.getString("videoName"));
						downLoadEntity.setCcUid(array.getJSONObject(chiId + 1)
								.getString("ccUid"));
						downLoadEntity.setVideoId(array.getJSONObject(
								chiId + 1).getInt("videoId"));
						nameList.add(downLoadEntity);
					} else {
						if (childArray.length() == 0) {
							ShowUtils.showMsg(this, "该目录下无视频！");
							return;
						}
					}
					for (int j2 = 0; j2 < childArray.length(); j2++) {
						downLoadEntity = new DownLoadEntity();
						course_childListEntity = new Course_childListEntity();
						course_childListEntity.setVideoUrl(childArray
								.getJSONObject(j2).getString("videoUrl"));
						kpointName = childArray.getJSONObject(j2).getString(
								"videoName");
						course_childListEntity
								.setCourseStringName(kpointName);
						courseEntity_list.add(course_childListEntity);
						downLoadEntity.setVideourl(childArray
								.getJSONObject(j2).getString("videoUrl"));
						downLoadEntity
								.setCcUid(childArray.getJSONObject(j2)
										.getString("ccUid"));
						downLoadEntity
								.setVideoId(childArray.getJSONObject(j2)
										.getInt("videoId"));
						downLoadEntity.setName(kpointName);
						nameList.add(downLoadEntity);
					}
					scarde_Entity.setChildList(courseEntity_list);
					scarde_List.add(scarde_Entity);
					// holder.position = k ties each row to nameList[k], and the same number is
					// stored in DownLoadEntity.positions so unchecking can find its entry in list.
					for (int k = 0; k < nameList.size(); k++) {
						final ViewHolder holder = new ViewHolder();
						View view = layoutInflater.inflate(
								R.layout.item_downloadnow, null);
						holder.texttitle = (TextView) view
								.findViewById(R.id.download_textView);
						holder.texttitle
								.setText(nameList.get(k).getName());
						holder.checkBox = (CheckBox) view.findViewById(R.id.iamge_downImage);
						holder.position =k;
						downloadListview.addView(view);
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Unchecking removes the matching entries from list and
								// selectedPositions by comparing stored positions with this row's
								// position.
								if (holder.checkBox.isChecked()) {
									holder.checkBox.setChecked(false);
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i).getPositions()==holder.position) {
											list.remove(i);
										}
									}
									for (int j = 0; j < selectedPositions.size(); j++) {
										if (selectedPositions.get(j)==holder.position) {
											selectedPositions.remove(j);
										}
									}
								}else{
									// Checking is allowed only while checked plus unfinished
									// downloads stay below the limit. With select_number 2 and one
									// unfinished download, the first check passes (0+1<2) and the
									// next fails (1+1<2 is false) and shows the limit message.
									if (list.size()+downloadingInfos.size()<select_number) {
										holder.checkBox.setChecked(true);
										selectedPositions.add(holder.position);
										downLoadEntity_down = new DownLoadEntity();
										videourl=nameList.get(holder.position).getVideourl();
										downLoadEntity_down.setName(nameList.get(holder.position).getName());
										downLoadEntity_down.setPositions(holder.position);
										downLoadEntity_down.setVideourl(videourl);
										downLoadEntity_down.setCcUid(nameList.get(holder.position).getCcUid());
										downLoadEntity_down.setVideoId(nameList.get(holder.position).getVideoId());
										list.add(downLoadEntity_down);
									}else{
										ShowUtils.showMsg(getApplicationContext(), "最大缓冲数:"+select_number+"条！");
									}
								}
							}
						});
					}
					textview_down_title.setText(jsonObjectEntity.getJSONObject(
							"course").getString("name"));
				} else {
					// With a single row, holder.position stays 0 and list can hold at most this
					// one entry, so unchecking removes list's first element.
					textview_down_title.setText(array.getJSONObject(chiId + 1)
							.getString("videoName"));
					final ViewHolder holder = new ViewHolder();
					View view = layoutInflater.inflate(
							R.layout.item_downloadnow, null);
					holder.texttitle = (TextView) view
							.findViewById(R.id.download_textView);
					holder.texttitle
							.setText(array.getJSONObject(chiId + 1).getString(
									"videoName"));
					holder.checkBox = (CheckBox) view
							.findViewById(R.id.iamge_downImage);
					downloadListview.addView(view);
					
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (holder.checkBox.isChecked()) {
								holder.checkBox.setChecked(false);
								list.remove(0);
							}else{
								try {
									if (list.size()+downloadingInfos.size()<select_number) {
										selectedPositions.add(holder.position);
										downLoadEntity_down = new DownLoadEntity();
										downLoadEntity_down.setName(array.getJSONObject(chiId + 1).getString("videoName"));
										downLoadEntity_down.setPositions(holder.position);
										downLoadEntity_down.setVideourl(array.getJSONObject(chiId + 1).getString("videoUrl"));
										downLoadEntity_down.setCcUid(array.getJSONObject(chiId + 1).getString("ccUid"));
										// In this branch the id stored for the download comes from
										// the entry's "kpointId", while the other branch reads
										// "videoId".
										downLoadEntity_down.setVideoId(array.getJSONObject(chiId + 1).getInt("kpointId"));
										list.add(downLoadEntity_down);
										holder.checkBox.setChecked(true);
									}else{
										ShowUtils.showMsg(getApplicationContext(), "最大缓冲数:"+select_number+"条！");
									}
								} catch (Exception e) {
								}

							}
						}
					});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Positions of the currently checked rows, kept in step with list by the row click handlers.
	 */
	List<Integer> selectedPositions=new ArrayList<Integer>();

	/**
	 * One per row; the row's click listener captures it to reach that row's checkbox and nameList
	 * index.
	 */
	class ViewHolder {
		private TextView texttitle;
		private CheckBox checkBox ;
		private int position;
	}
}
