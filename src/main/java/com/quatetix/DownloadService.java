/*
 * Downloads content records in a background Android service, streaming each file to local storage
 * and saving a byte offset and percentage in the database so that a later run can resume. onStart
 * chooses an action from the intent's "tag" extra: pause a named task, start one given task, pick
 * the next task from the database, fetch the RO file and then pick, or kill the first listed
 * worker. A DownloadThread streams one record over HTTP and stores its status through DBHelper.
 * When it ends it usually posts message 2 to mHandler, which reads the records again on the main
 * thread and starts the next worker. The threads list, the record lists and the flags mDestroyed
 * and isStart are shared by the main thread, the workers and the connectivity receiver.
 */
package com.quatetix;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.HttpDownloader;
import com.quatetix.XMLParse.log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

public class DownloadService extends Service {

	private static final String TAG = "[DownloadService::]";
	/**
	 * Counts connectivity broadcasts so that the first one received after registration can be
	 * skipped.
	 */
	private int isConnect = 0;
	/**
	 * Stays 0 until startDownloadTask first runs, which sets it to 1 on entry and adds 1 on exit;
	 * a value of 2 or more tells the receiver that at least one call has completed.
	 */
	private int isStart = 0;

	/**
	 * These three lists are replaced wholesale by database queries for status 1, status 0 and
	 * DOWN_FAIL records; they are never edited in place.
	 */
	private ArrayList<ContentInfo> cInfos = new ArrayList<ContentInfo>();
	private ArrayList<ContentInfo> wait_cInfos = new ArrayList<ContentInfo>();
	private ArrayList<ContentInfo> fail_cInfos = new ArrayList<ContentInfo>();

	private DBHelper mDB;

	private String homeDir;
	private String terminalId;
	private String specId;
	private String userId;
	private String m_sSubjectId;

	/**
	 * Workers register here only once their input stream is open; index 0 is treated as the
	 * current download.
	 */
	private ArrayList<DownloadThread> threads = new ArrayList<DownloadThread>();

	private ConnectionChangeReceiver connReceiver;
	/**
	 * Set in onDestroy and checked by the posted runnable and by mHandler, so no new worker starts
	 * after the service is gone.
	 */
	private boolean mDestroyed = false;
	 

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver();
	}
 

	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("DownloadService:----->onStart");
		super.onStart(intent, startId);

		if (intent != null && intent.getStringExtra("tag") != null) {
			String tag = intent.getStringExtra("tag");

			// stop the download task!
			if (tag.equals("1")) {
				ContentInfo cInfo = (ContentInfo) intent
						.getSerializableExtra("cInfo");
				String id = cInfo.getProductGuid();
				// pauseTask only finds workers already in threads, so a task still resolving its
				// RO or connecting returns false here.
				boolean x = pauseTask(id);

				System.out.println("stop the download Task success?----->" + x);
			} else {

				if (tag.equals("2")) {// single task.
					// homeDir and mDB are set here because the worker reads both, and
					// startDownloadTask may not have run yet; this start ignores the threads list.
					homeDir = ConfigInfo.getHomeDir();
					mDB = DBHelper.getInstance(this);
					ContentInfo cInfo = (ContentInfo) intent
							.getSerializableExtra("cInfo");
					DownloadThread downloadThread = new DownloadThread(cInfo);
					downloadThread.setName(cInfo.getProductGuid());
					downloadThread.start();
				} else if (tag.equals("3")) {// all unfinished task.
					startDownloadTask();
				} else if (tag.equals("5")) {// fetch the RO, then resume tasks
					// The "url" array must hold at least two entries. Only the first is used as
					// the RO address.
					// The RO is fetched on a thread of its own, as the network may not be used on
					// the main thread, and the queue is then resumed back on the main thread.
					String[] urls = intent.getStringArrayExtra("url");
					final String RoUrl = urls[0];
					String s = urls[1];

					new Thread() {
						public void run() {
							String ROfileName = FileDirectory.getFileNameByURL(RoUrl);
							String ROpath = FileDirectory.getRoPath(ConfigInfo
									.getHomeDir());
							int downNum = HttpDownloader.downFile(RoUrl, ROpath, ROfileName);
							log.log(TAG, ROpath + ROfileName);
							log.log(TAG, RoUrl);
							log.log(TAG, "download:ROfileName" + ROfileName + downNum);
							System.out.println(ROpath + ROfileName);
							System.out.println(RoUrl);
							System.out.println("download:ROfileName" + ROfileName
									+ downNum);
							// Handler.post runs the runnable on the looper mHandler was created
							// on, keeping startDownloadTask off the worker thread.
							mHandler.post(new Runnable() {
								public void run() {
									if (!mDestroyed) {
										startDownloadTask();
									}
								}
							});
						}
					}.start();

				} else if (tag.equals("6")) {// killThread
					// The worker is removed before it is signalled; killThread only sets flags, so
					// the thread finishes its current chunk and then stores DOWN_WAIT.
					if (!threads.isEmpty()) {
						DownloadThread mThread = threads.get(0);
						threads.remove(0);
						if (mThread.isAlive()) {
							mThread.killThread();
						}
					}
				}
			}

		}
	}

	class DownloadThread extends Thread {
		private ContentInfo cInfo = null;
		/**
		 * Checked after each read; once set, the read loop ends and the chunk just read is not
		 * written.
		 */
		boolean isStop = false;
		/**
		 * Decides the status stored after the loop stops early: DOWN_WAIT when killed, DOWN_PAUSE
		 * when only paused.
		 */
		boolean isKillThread = false;
		int progress; // download progress..
		/**
		 * Bytes written during this run, counted from breakpoint.
		 */
		long downlength;
		long breakpoint; // bytes already downloaded before this run
		/**
		 * Bytes written since the last save of breakpoint and progress; reset to 0 after each
		 * save.
		 */
		long readlength;
		long contentSize;
		long lasttime;

		public Handler mChildHandler;
		public Handler mMainHandler;


		public DownloadThread(ContentInfo cInfo) {
			this.cInfo = cInfo;
		}

		public void killThread() {
			try {
				isStop = true;
				isKillThread = true;
				System.out.println("[DownloadService:]---->killThread."
						+ isStop + isKillThread);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setIsStop(boolean isStop) {
			this.isStop = isStop;
		}

		/**
		 * Any RO result other than -1 or 2 lets the download go on. Each early failure stores a
		 * status, drops the thread from threads, and posts message 2 so the queue keeps moving.
		 */
		@Override
		public void run() {
			//if RO isn't exist ,download again 
			String roName = FileDirectory.getRoName(cInfo);
			// A null RO name is treated as a missing file.
			if(roName == null || !(new File(roName).exists())){
				int i = HttpDownloader.downloadRO(cInfo);
				if(i == -1){
					System.out.println("download ro again. failure.");
					cInfo.setStatus(ContentInfo.DOWN_FAIL);
					mDB.updateContentRecord(cInfo.getProductGuid(), "Status", cInfo.getStatus());

					threads.remove(Thread.currentThread());
					Thread.currentThread().interrupt();

					// Message 2 is only sent when status 0 records wait, since otherwise mHandler
					// would pick the DOWN_FAIL record just stored and retry it at once.
					wait_cInfos = mDB.getContentRecordByStatus(0);
					if (wait_cInfos != null && !wait_cInfos.isEmpty()) {
						Message mChiledMessage = mHandler.obtainMessage();
						mChiledMessage.what = 2;

						mHandler.sendMessage(mChiledMessage);
					}
					
					return;
				}else if(i==2){
					System.out.println("the ro resource is error.");
					cInfo.setStatus(ContentInfo.DOWN_ERROR_RES);
					mDB.updateContentRecord(cInfo.getProductGuid(), "Status", cInfo.getStatus());

					threads.remove(Thread.currentThread());
					Thread.currentThread().interrupt();

					Message mChiledMessage = mHandler.obtainMessage();
					mChiledMessage.what = 2;

					mHandler.sendMessage(mChiledMessage);
					return;
				}
				
			}

			System.out.println(TAG+"the downloading url is "+cInfo.getCoUrl());
			
			System.out.println("the content" + cInfo.getProductGuid()
					+ " is downloading ;");

			// get break point
			breakpoint = cInfo.getBreakPoint();
			System.out.println("the breakpoint is :---->" + breakpoint);

			String strUrl = cInfo.getCoUrl();

			String coDir = FileDirectory.getCOPath(homeDir,
					cInfo.getCategoryId());
			String fileUrl = coDir
					+ FileDirectory.getFileNameByURL(cInfo.getCoUrl());

			// Canonical paths catch file names taken from the URL that leave coDir, for example
			// through ".." segments; homeDir is only checked when it is set.
			if (!isInsideDir(coDir, fileUrl)
					|| (homeDir != null && !isInsideDir(homeDir, fileUrl))) {
				System.out.println("co file path is outside the co directory.");
				cInfo.setStatus(ContentInfo.DOWN_ERROR_RES);
				mDB.updateContentRecord(cInfo.getProductGuid(), "Status",
						cInfo.getStatus());

				threads.remove(Thread.currentThread());
				Thread.currentThread().interrupt();

				Message mChiledMessage = mHandler.obtainMessage();
				mChiledMessage.what = 2;

				mHandler.sendMessage(mChiledMessage);
				return;
			}

			// The file must exist before RandomAccessFile opens it below.
			FileDirectory.creatFileByFilename(FileDirectory
					.getFileNameByURL(cInfo.getCoUrl()),
					FileDirectory.getCOPath(homeDir, cInfo.getCategoryId()));
			System.out.println("downloadPath:------->" + fileUrl);

			try {

				URL url;
				try {
					url = new URL(strUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					System.out.println("co url malformed.");
					cInfo.setStatus(ContentInfo.DOWN_ERROR_RES);
					mDB.updateContentRecord(cInfo.getProductGuid(), "Status",
							cInfo.getStatus());

					threads.remove(Thread.currentThread());
					Thread.currentThread().interrupt();

					Message mChiledMessage = mHandler.obtainMessage();
					mChiledMessage.what = 2;

					mHandler.sendMessage(mChiledMessage);
					return;
				}

				HttpURLConnection urlcon;
				try {
					// openConnection returns a non-HTTP connection for schemes such as file:, and
					// the cast then fails.
					urlcon = (HttpURLConnection) url.openConnection();
				} catch (ClassCastException e) {
					System.out.println("url classcastexception.");
					cInfo.setStatus(ContentInfo.DOWN_ERROR_RES);
					mDB.updateContentRecord(cInfo.getProductGuid(), "Status",
							cInfo.getStatus());

					threads.remove(Thread.currentThread());
					Thread.currentThread().interrupt();

					Message mChiledMessage = mHandler.obtainMessage();
					mChiledMessage.what = 2;

					mHandler.sendMessage(mChiledMessage);
					return;
				}
				// A read that stalls for 30 seconds raises SocketTimeoutException, caught after
				// the loop.
				urlcon.setConnectTimeout(30 * 1000);
				urlcon.setReadTimeout(30 * 1000);

				// get the contentSize
				contentSize = cInfo.getContentSize();
				System.out.println("the contenSize is:-->" + contentSize);

				// contentSize is not known yet
				if (contentSize <= 0) {
					contentSize = urlcon.getContentLength();

					// check the local file,if file size equals contentSize,
					// make it done.
					long lSize = FileDirectory.getFileSize(fileUrl);
					System.out.println("[downloadservice:]the lSize is ."
							+ lSize);
					// For example, no stored size, a reported length of 2048 and a local file of
					// 2048 bytes mark the task done without transferring anything.
					if (lSize > 0 && lSize == contentSize) {
						System.out.println("[downloadservice:]done again.");

						cInfo.setStatus(ContentInfo.DOWN_DONE);
						cInfo.setProgress(100);
						// update record
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Progress", cInfo.getProgress());
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Status", cInfo.getStatus());
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"DownloadTime",
								System.currentTimeMillis());

						threads.remove(Thread.currentThread());
						Thread.currentThread().interrupt();
						// report the finished download
						String reponseUrl = "http://www.downloads.example:7001/web/boss/downloadTaskSts.do?TerminalSpecID="
								+ ConfigInfo.getTerminalSpecID()
								+ "&TerminalID="
								+ ConfigInfo.getTerminalID()
								+ "&DownloadItemID="
								+ cInfo.getDownloadItemId()
								+ "&DownloadStatus=" + ContentInfo.PLAT_DONE + "&SubjectId=" + cInfo.getSubjectId();

						System.out.println("the responseUrl is "
								+ reponseUrl);

						// The done status is reported with a plain GET; the response code is only
						// logged.
						HttpURLConnection conRespon = (HttpURLConnection) new URL(
								reponseUrl).openConnection();
						int responnum = conRespon.getResponseCode();
						System.out
								.println("the responseCode of the updateDownloadTask is  "
										+ responnum);
						conRespon.disconnect();

						Message mChiledMessage = mHandler.obtainMessage();
						mChiledMessage.what = 2;

						mHandler.sendMessage(mChiledMessage);
						return;
					}

					System.out.println("the co url rescode is "
							+ urlcon.getResponseCode());
					// Any status other than 200 marks the resource as bad rather than as a network
					// failure, so mHandler does not pick it again as DOWN_FAIL.
					if (urlcon.getResponseCode() != 200) {
						cInfo.setStatus(ContentInfo.DOWN_ERROR_RES);
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Status", cInfo.getStatus());

						threads.remove(Thread.currentThread());
						Thread.currentThread().interrupt();

						Message mChiledMessage = mHandler.obtainMessage();
						mChiledMessage.what = 2;

						mHandler.sendMessage(mChiledMessage);
						return;
					}

					System.out.println("contentsize:" + contentSize);
					long l = contentSize / 1024;
					cInfo.setContentSize(contentSize);
					mDB.updateContentRecord(cInfo.getProductGuid(),
							"ContentSize", cInfo.getContentSize());

				} else {

					// contentSize != 0 && contentsize =BreakPoint,make
					// it done. No need to download
					if (contentSize == breakpoint) {
						cInfo.setStatus(ContentInfo.DOWN_DONE);
						cInfo.setProgress(100);
						// update record
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Progress", cInfo.getProgress());
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Status", cInfo.getStatus());
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"DownloadTime",
								System.currentTimeMillis());

						threads.remove(Thread.currentThread());
						Thread.currentThread().interrupt();
						// report the finished download
						String reponseUrl = "http://www.downloads.example:7001/web/boss/downloadTaskSts.do?TerminalSpecID="
								+ ConfigInfo.getTerminalSpecID()
								+ "&TerminalID="
								+ ConfigInfo.getTerminalID()
								+ "&DownloadItemID="
								+ cInfo.getDownloadItemId()
								+ "&DownloadStatus=" + ContentInfo.PLAT_DONE + "&SubjectId=" + cInfo.getSubjectId();

						System.out.println("the responseUrl is "
								+ reponseUrl);

						HttpURLConnection conRespon = (HttpURLConnection) new URL(
								reponseUrl).openConnection();
						int responnum = conRespon.getResponseCode();
						System.out
								.println("the responseCode of the updateDownloadTask is  "
										+ responnum);
						conRespon.disconnect();

						Message mChiledMessage = mHandler.obtainMessage();
						mChiledMessage.what = 2;

						mHandler.sendMessage(mChiledMessage);

						return;
					}

					// HTTP range ends are inclusive, so this names one byte past the last index;
					// for breakpoint 51200 and size 102400 it sends "bytes=51200-102400", which
					// servers cap at the file length.
					urlcon.setRequestProperty("Range", "bytes="
							+ breakpoint + "-" + contentSize);

				}

				// A server that ignores the Range header answers 200 with the whole file, so the
				// file is written again from byte 0.
				if (breakpoint > 0 && urlcon.getResponseCode() == 200) {
					breakpoint = 0;
				}
				InputStream input = urlcon.getInputStream();
				// update the record.
				cInfo.setStatus(ContentInfo.DOWN_ING);
				mDB.updateContentRecord(cInfo.getProductGuid(), "Status",
						cInfo.getStatus());

				// From here on, pauseTask, tag 6, onDestroy and startDownloadTask can see this
				// worker.
				threads.add((DownloadThread) Thread.currentThread());
				System.out.println("the thread's name is "
						+ Thread.currentThread().getName());

				// prepare the local file
				byte[] buffer = new byte[1024 * 1];

				// Mode "rwd" writes file content through to storage on each write; seeking to
				// breakpoint keeps the bytes already on disk.
				RandomAccessFile out = new RandomAccessFile(new File(
						fileUrl), "rwd");

				out.seek(breakpoint);
				int offset = 0;
				try {

					while ((offset = input.read(buffer, 0, 1024)) != -1
							&& !isStop) {
						out.write(buffer, 0, offset);
						downlength += offset;
						readlength += offset;

						// Progress is saved every 51200 bytes until only the last partial block is
						// left. For size 130000 and breakpoint 0 the limit is 130000 - 27600 =
						// 102400, with saves at about 51200 and 102400 bytes. Since each read adds
						// at most 1024 bytes, readlength always passes through the 51200 to 52223
						// window that readlength / 1024 == 50 tests.
						if (downlength <= contentSize - breakpoint
								- (contentSize - breakpoint) % (1024 * 50)) {

							if (readlength / 1024 == 50) {
								progress = (int) ((breakpoint + downlength)
										* 100 / contentSize);
								cInfo.setBreakPoint(breakpoint
										+ downlength);

								log.log(TAG,
										cInfo.getProductGuid() + "  "
												+ progress + threads.size());
								cInfo.setProgress(progress);
								mDB.updateContentRecord(
										cInfo.getProductGuid(),
										"BreakPoint", cInfo.getBreakPoint());
								mDB.updateContentRecord(
										cInfo.getProductGuid(), "Progress",
										cInfo.getProgress());
								readlength = 0;
							}
						} else {

							// In the tail block, the save happens when readlength equals the
							// remainder; in the example that is 27600 bytes, giving a breakpoint
							// of 130000 and a progress of 130000 * 100 / 130000 = 100.
							if (readlength == contentSize % (1024 * 50)) {
								long endTime = System.currentTimeMillis();
								int speed = (int) (downlength
										/ (endTime - lasttime) * 1000 / 1024);

								progress = (int) ((breakpoint + downlength)
										* 100 / contentSize);
								cInfo.setBreakPoint(breakpoint
										+ downlength);
								cInfo.setProgress(progress);
								mDB.updateContentRecord(
										cInfo.getProductGuid(),
										"BreakPoint", cInfo.getBreakPoint());
								mDB.updateContentRecord(
										cInfo.getProductGuid(), "Progress",
										cInfo.getProgress());
								log.log(TAG, cInfo.getProductGuid() + "  "
										+ progress + "the threads' size "
										+ threads.size());
								readlength = 0;
							}
						}

						// A pause of 5 ms per chunk of up to 1024 bytes holds throughput near 200
						// KB per second at most.
						Thread.sleep(5);
					}
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					
					System.out.println("SocketTimeoutException-------");
					System.out.println("the download task is failure.");
					cInfo.setStatus(ContentInfo.DOWN_FAIL);
					mDB.updateContentRecord(cInfo.getProductGuid(),
							"Status", cInfo.getStatus());

					threads.remove(Thread.currentThread());
					Thread.currentThread().interrupt();

					wait_cInfos = mDB
							.getContentRecordByStatus(0);
					if (wait_cInfos != null && !wait_cInfos.isEmpty()) {
						Message mChiledMessage = mHandler.obtainMessage();
						mChiledMessage.what = 2;

						mHandler.sendMessage(mChiledMessage);

					}
					
					return;

				}
				// The loop ended on end of stream rather than on isStop, so the file is complete.
				if (!isStop) {

					System.out.println("download:" + cInfo.getContentName()
							+ "success");

					cInfo.setStatus(ContentInfo.DOWN_DONE);
					cInfo.setProgress(100);
					mDB.updateContentRecord(cInfo.getProductGuid(),
							"Progress", cInfo.getProgress());
					mDB.updateContentRecord(cInfo.getProductGuid(),
							"Status", cInfo.getStatus());
					mDB.updateContentRecord(cInfo.getProductGuid(),
							"DownloadTime", System.currentTimeMillis());

					// report the finished download
					String reponseUrl = ConfigInfo.getResUrl(cInfo, ContentInfo.PLAT_DONE);

					System.out.println("the responseUrl is "
							+ reponseUrl);

					HttpURLConnection conRespon = (HttpURLConnection) new URL(
							reponseUrl).openConnection();
					int responnum = conRespon.getResponseCode();
					System.out
							.println("the responseCode of the updateDownloadTask is  "
									+ responnum);
					conRespon.disconnect();
				
				}

				else {// interruption

					if (isKillThread) {
						System.out
								.println("[DownService:]-------->killThread.");
						cInfo.setStatus(ContentInfo.DOWN_WAIT);
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Status", cInfo.getStatus());
					} else {
						cInfo.setStatus(ContentInfo.DOWN_PAUSE);
						cInfo.setSpeed(0);

						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Speed", cInfo.getSpeed());
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Status", cInfo.getStatus());
					}

				}
				 
				input.close();
				out.close();

				// Interrupting itself sets the flag tested below, so every path reaching here also
				// removes the thread and posts message 2, including after a pause.
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
				cInfo.setStatus(ContentInfo.DOWN_FAIL);
				mDB.updateContentRecord(cInfo.getProductGuid(), "Status",
						cInfo.getStatus());

				threads.remove(Thread.currentThread());
				Thread.currentThread().interrupt();

				wait_cInfos = mDB
						.getContentRecordByStatus(0);
				if (wait_cInfos != null && !wait_cInfos.isEmpty()) {
					Message mChiledMessage = mHandler.obtainMessage();
					mChiledMessage.what = 2;

					mHandler.sendMessage(mChiledMessage);
				}
				System.out.println("[DownloadService--DownloadThread]:"
						+ "--exception ......");
				e.printStackTrace();
				return;
				
			}

			if (Thread.currentThread().isInterrupted()) {
				threads.remove(Thread.currentThread());
				System.out.println(threads.size());

				Message mChiledMessage = mHandler.obtainMessage();
				mChiledMessage.what = 2;

				mHandler.sendMessage(mChiledMessage);

				log.log("ChildThread", "child thread exit..........send message");
				log.log("ChildThread", "the threads' size is "
						+ threads.size());
			}

		}
	}

	// start the next pending download task
	public void startDownloadTask() {
		// Set to 1 before the work so the receiver does not start the queue during this call; see
		// the exit step below.
		isStart = 1;
		System.out.println("start download task " + " ing...");

		// A new worker starts only when no worker is registered. Status 1 records come first, then
		// status 0, then DOWN_FAIL, and the first record of the chosen list is used.
		if (threads.isEmpty()) {
			System.out.println("the threads is Empty!");

			mDB = DBHelper.getInstance(this);

			homeDir = ConfigInfo.getHomeDir();
			userId = ConfigInfo.getUserInfo()[0];

			wait_cInfos = mDB.getContentRecordByStatus(0);
			cInfos = mDB.getContentRecordByStatus(1);
			fail_cInfos = mDB
					.getContentRecordByStatus(ContentInfo.DOWN_FAIL);

			if (cInfos.isEmpty()) {
				System.out.println("the status==1 is Empty.");

				if (wait_cInfos.isEmpty()) {
					System.out.println("the status==0 is Empty.");

					if (fail_cInfos.isEmpty()) {
						System.out.println("the status=4 is Empty.");
						System.out.println("all the download task "
								+ " :--->success!");
					} else {
						System.out.println("the status=4 is not Empty.");
						ContentInfo cInfo = fail_cInfos.get(0);
						DownloadThread downloadThread = new DownloadThread(
								cInfo);
						downloadThread.setName(cInfo.getProductGuid());
						downloadThread.start();

					}
				} else {
					System.out.println("the status==0 is not Empty.");
					ContentInfo cInfo = wait_cInfos.get(0);
					DownloadThread downloadThread = new DownloadThread(cInfo);
					downloadThread.setName(cInfo.getProductGuid());
					downloadThread.start();

				}

			} else {
				System.out.println("the status==1 is not Empty.");
				DownloadThread downloadThread = new DownloadThread(
						cInfos.get(0));
				downloadThread.setName(cInfos.get(0).getProductGuid());
				downloadThread.start();

			}

		} else {
			System.out.println("the threads is not Empty.");

			Thread mThread = threads.get(0);
			if (mThread.isAlive()) {

				System.out
						.println("the download thread is active!waiting.! ");
			} else {
				System.out
						.println("the mThread is not alive,though the threads is not empty.");
				// A dead thread left in the list is cleared and the call repeats once; the repeat
				// finds an empty list and stops there.
				threads.clear();
				System.out.println("the threads 's size is "
						+ threads.size());
				startDownloadTask();
			}

		}
		// After a single call isStart is 2; after the repeat above, the inner call leaves 2 and
		// this step makes it 3.
		isStart = isStart + 1;
		System.out.println("start donwload task. " + " done..." + isStart);

	}

	

	/**
	 * Canonical paths resolve ".." and symbolic links. The separator is appended so that base
	 * "/data/co" does not accept "/data/cobra/x". If the paths cannot be resolved, the result is
	 * false and the file is rejected.
	 */
	private static boolean isInsideDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public boolean pauseTask(String taskId) {
		boolean result = false;
		DownloadThread thread = null;
		// If several workers share the name, the last one wins.
		for(DownloadThread threada:threads){
			if(threada.getName().equals(taskId)){
				thread = threada;
			}
		}
		if (thread != null) {
			System.out.println("name of this thread is------>"+thread.getName());
			// Only the flag is set here; the worker stores DOWN_PAUSE itself when its loop ends.
			thread.setIsStop(true);
			result = true;
		}
			
		return result;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println(TAG + "------>onDestroy");
		// Set before the worker is killed, so the message 2 it sends later starts nothing.
		mDestroyed = true;
		
		// Only the first listed thread is killed. At most one is started per selection. Its
		// message 2 then finds the service destroyed and starts nothing.
		if (!threads.isEmpty()) {
			DownloadThread mThread = threads.get(0);
			threads.remove(0);
			if (mThread.isAlive()) {
				mThread.killThread();
			}
		}

		// Paired with the registration in onCreate; the null check covers a receiver that was
		// never created.
		unregisterReceiver();
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		connReceiver = new ConnectionChangeReceiver();
		registerReceiver(connReceiver, filter);
	}

	private void unregisterReceiver() {
		if (connReceiver != null) {
			unregisterReceiver(connReceiver);
		}
	}

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the very first broadcast is skipped; every later one checks the network.
			if (isConnect == 0) {
				
				System.out.println("the first time connect.");
				isConnect = isConnect + 1;
				
			} else {

				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI.
				NetworkInfo mobileNetInfo = cm.getNetworkInfo(0);
				NetworkInfo wifiNetInfo = cm.getNetworkInfo(1);

				// a device may lack one of the network types
				if ((mobileNetInfo == null || !mobileNetInfo.isConnected())
						&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
					System.out.println("can not connect the network.");
					if (threads.isEmpty()) {
						System.out.println("threads is Empty.");
					} else {
						DownloadThread mThread = threads.get(0);
						if (mThread.isAlive()) {

						}
					}

				} else {
					System.out.println("connect the network.");
					System.out.println("the isStart is " + isStart);

					// The queue is restarted only after startDownloadTask has finished at least
					// once, and not while it is running.
					if (isStart == 0 || isStart == 1) {

					} else {
						startDownloadTask();
					}

				}
			}

		}
	}
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Created with no looper argument during construction, so messages run on the main thread. Any
	 * message, whatever its what value, triggers a new pick.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			log.log(TAG, "handleMessage, msg.what : " + msg.what);
			if (mDestroyed) {
				return;
			}

			// mDB must already be set, by tag 2 or by startDownloadTask, since a worker only posts
			// after one of them has run.
			wait_cInfos = mDB
					.getContentRecordByStatus(0);
			cInfos = mDB.getContentRecordByStatus(1);
			fail_cInfos = mDB
					.getContentRecordByStatus(ContentInfo.DOWN_FAIL);
			// With no status 0 record, a DOWN_FAIL record is retried even while status 1 records
			// exist; status 1 records only hold back a waiting record.
			if (wait_cInfos.isEmpty()) {

				if (fail_cInfos.isEmpty()) {
					System.out.println("all the download task " + " :--->success!");
				} else {
					ContentInfo cInfo = fail_cInfos.get(0);
					DownloadThread downloadThread = new DownloadThread(cInfo);
					downloadThread.setName(cInfo.getProductGuid());
					downloadThread.start();

				}
			} else {

				if (cInfos.size() >= 1) {
					System.out.println("there has task downloading,please wait");
					
				} else {

					ContentInfo cInfo = wait_cInfos.get(0);
					DownloadThread downloadThread = new DownloadThread(cInfo);
					downloadThread.setName(cInfo.getProductGuid());
					downloadThread.start();

				}
			}

		}

	};
}
