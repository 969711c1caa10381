/*
 * Runs at most one download at a time: current holds its videoId, and startNext returns while it
 * is set. Downloader callbacks are posted through handler, so DataSet access and changes to
 * current happen on the main thread. A status report for the running video clears current and
 * calls startNext, so the queue drains by itself. When nothing waits, the service stops.
 */
package com.talneren.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;

import com.bokecc.sdk.mobile.download.DownloadListener;
import com.bokecc.sdk.mobile.download.Downloader;
import com.talneren.database.DataSet;
import com.talneren.entivity.DownloadInfo;
import com.talneren.util.Const;

import java.io.File;

/**
 * Downloads the waiting (status 100) entries of DataSet one after another, with the Downloader
 * that Const holds for each, and keeps their status, progress and progressText in DataSet. It
 * starts the next one on a start, on the "demo.service.downloading" broadcast and when one ends;
 * it sends "demo.service.progress" as a download goes on and "demo.service.downloaded" (extra
 * title: the videoId) when one finishes.
 */
public class DownloadServices extends Service {
	private DownloadBinder binder = new DownloadBinder();
	/**
	 * Created with the service on the main thread, so posted runnables run there.
	 */
	private Handler handler = new Handler();
	/** videoId of the running download, null when none runs. */
	private String current;

	/**
	 * isStop is true while no download runs.
	 */
	public class DownloadBinder extends Binder {
		public boolean isStop() {
			return current == null;
		}
	}

	/**
	 * Any such broadcast retries startNext, which does nothing while a download runs.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startNext();
		}
	};

	/** Called on the downloader's thread: handed on to the main thread, where DataSet is kept. */
	private DownloadListener listener = new DownloadListener() {
		// Example: start 512, end 2048 gives 512*100/2048 = 25. Computed in long, so large files
		// do not overflow, and an end of 0 gives 0 instead of dividing by zero.
		@Override
		public void handleProcess(final long start, final long end, final String videoId) {
			handler.post(new Runnable() {
				public void run() {
					DownloadInfo info = DataSet.getDownloadInfo(videoId);
					int progress = end > 0 ? (int) (start * 100 / end) : 0;
					// Updates only while the entry is running and the percent changed, so
					// broadcasts come at most once per percent, and a late report after a pause
					// does not overwrite the new status.
					if (info != null && info.getStatus() == 200 && progress != info.getProgress()) {
						info.setProgress(progress);
						info.setProgressText(Formatter.formatFileSize(DownloadServices.this, start)
								+ "/" + Formatter.formatFileSize(DownloadServices.this, end));
						DataSet.updateDownloadInfo(info, videoId);
						sendBroadcast(new Intent("demo.service.progress"));
					}
				}
			});
		}

		@Override
		public void handleStatus(final String videoId, final int status) {
			handler.post(new Runnable() {
				public void run() {
					// Only a report for the running video frees the slot; reports for other videos
					// leave current alone.
					if (videoId.equals(current)) {
						current = null;
					}
					// A download removed from the list meanwhile stays removed.
					DownloadInfo info = DataSet.getDownloadInfo(videoId);
					if (info != null) {
						info.setStatus(status);
						DataSet.updateDownloadInfo(info, videoId);
						// A finished download sends the downloaded broadcast with its videoId
						// under "title"; any other status sends progress, so lists redraw the
						// status.
						if (status == Downloader.FINISH) {
							Intent intent = new Intent("demo.service.downloaded");
							intent.putExtra("title", videoId);
							sendBroadcast(intent);
						} else {
							sendBroadcast(new Intent("demo.service.progress"));
						}
					}
					// Runs after every status, including a pause. The paused entry keeps the
					// status Downloader reported, so it is not picked again unless that status is
					// 100.
					startNext();
				}
			});
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired with the unregister in onDestroy.
		registerReceiver(receiver, new IntentFilter("demo.service.downloading"));
	}

	/** The extras title, videoId and ccUid name the entry just queued; it waits in DataSet. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start only retries the queue. START_NOT_STICKY means the service is not recreated
		// after its process is killed; waiting entries then stay in DataSet until the next start.
		startNext();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void startNext() {
		if (current != null) {
			return;
		}
		for (DownloadInfo info : DataSet.getDownloadInfos()) {
			// The first waiting entry in DataSet order runs next.
			if (info != null && info.getStatus() == 100) {
				Downloader downloader = Const.get(info.getVideoId());
				if (downloader == null) {
					// Queued before the app last started: the definition picked then is not
					// stored, so the file starts again rather than mixing two definitions.
					new File(info.getPath()).delete();
					downloader = new Downloader(new File(info.getPath()), info.getVideoId(),
							info.getCcuid(), null);
					// Stored so that a later pause or delete finds it through Const.get.
					Const.set(info.getVideoId(), downloader);
				}
				current = info.getVideoId();
				// Set to 200 before start, so the first progress reports pass the status check in
				// handleProcess.
				info.setStatus(200);
				DataSet.updateDownloadInfo(info, current);
				// The listener is attached before start, so no early report is missed.
				downloader.setDownloadListener(listener);
				downloader.start();
				return;
			}
		}
		// Reached only when nothing waits; a later startService creates the service again.
		stopSelf();
	}
}
