/*
 * Main bookshelf screen: it lists the downloaded and queued content items stored for the current
 * subject, lets the user open, pause, resume or retry them, and lets them delete items in an edit
 * mode. The database record list is the shared state: nearly every action writes a status to the
 * database, reloads the list for the subject and rebuilds the adapter through initListView.
 * Download work is handed to a service through intents tagged with a string code. While the screen
 * is resumed, a timer posts a message every 3000 ms, and the handler compares each visible row
 * with its database record to refresh the list or the progress bar. Finished items are decrypted
 * when needed and handed to an external viewer, the reader screen or a video player.
 */
package com.quatetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetix.DRMAgent.DRMAgent;
import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.org.xhrd.android.fbreader.FBReader;
import com.jaltatia.btrb.R;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity {
	private TextView myText;
	private ListView lv;
	/**
	 * Built in onCreate from the device certificate and key paths; decryptFile uses it to verify a
	 * PIN and decrypt .dcf files.
	 */
	private DRMAgent m_pDRMAgent;// 读取密钥
	private DBHelper mDB;
	private Button btnDelete, btnCancel, btnRefresh, btnEdit, btnSelectAll;
	private ImageButton btn_mybookshelf, btn_mysubscrition, btn_aboutus,
			btn_latestNews;
	private Timer timer;

	/**
	 * Shared item list for the current subject. Each reload replaces it with a fresh database
	 * query, so the row objects the adapter holds change after every initListView.
	 */
	private ArrayList<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
	private ContentItemAdapter myAdapter;
	/**
	 * View holders of the current adapter, read by updateUI. This stays null until initListView
	 * first runs, so timer ticks before that do nothing.
	 */
	private ArrayList<ContentItemAdapter.ContentItemViewHolder> hodlers = null;
	/**
	 * Edit mode flag. While it is true, item taps are ignored and timer ticks skip updateUI, so
	 * the rebuilt list cannot undo the user's checkbox choices.
	 */
	private boolean bIsManager = false;
	
	private int aaa=0;
	/**
	 * The handler is created on the UI thread, so messages posted from the timer thread are
	 * handled there, and updateUI can touch views.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (bIsManager == false)
				{
					updateUI();
				}
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Rebuilds the adapter from the current contentInfoList and re-captures its holders. Call it
	 * after every reassignment of the list, otherwise updateUI and the item taps work on stale
	 * rows.
	 */
	private void initListView() {
		myAdapter = new ContentItemAdapter(Main.this, contentInfoList);
		hodlers = myAdapter.getHolders();
		lv.setAdapter(myAdapter);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// 检测是否有SD卡
		if (ConfigInfo.getHomeDir().equals("/sdcard/xhrd2/")
				&& avaiableMedia() == false)
		{
			new AlertDialog.Builder(Main.this)
			.setTitle("提示")
			.setMessage("没有插入SD存储卡，无法下载或阅读本地内容，请检查安装后重试！")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							finish();
						}
					}).show();
		}
		
		// 完成底部Menu的处理
		System.out.println("[main:]---->on create");
		initMenu();
		mDB = DBHelper.getInstance(this);
		contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo
				.getSubjectID());
		// 判断从网上下载的内容是否为空
		if (contentInfoList.isEmpty()) {
			// The download browser opens only when there is no local content and storage is
			// usable: either the home directory is not the SD card path, or the card is mounted.
			if (false == ConfigInfo.getHomeDir().equals("/sdcard/xhrd2/") || avaiableMedia())
			{
				Intent intent = new Intent(Main.this, WebBrowser.class);
				startActivity(intent);
			}
		}
		myText = (TextView) findViewById(R.id.TextViewUserName);
		myText.setText(ConfigInfo.getMainTitle());

		m_pDRMAgent = new DRMAgent(ConfigInfo.getCertBasePath() + "DeviceCert",
				ConfigInfo.getCertBasePath() + "DeviceKey");
		lv = (ListView) findViewById(R.id.ListViewContents);
		// The adapter is set directly here, so hodlers stays null until onResume calls
		// initListView.
		lv.setAdapter(new ContentItemAdapter(Main.this, contentInfoList));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Taps act by the row's status. A finished item is decrypted and opened. A waiting
				// item is paused if the database still says waiting. A downloading item is paused,
				// and the service gets tag "1". A paused item resumes with tag "2". A failed item
				// is retried with tag "2" if the database still says failed.
				if (bIsManager == false) {
					// The position indexes contentInfoList, which has to be the same list the
					// current adapter was built from.
					ContentInfo cInfo = contentInfoList.get(arg2);
					if (cInfo.getStatus() == ContentInfo.DOWN_DONE) {
						String file = decryptFile(cInfo);
						if (file != null)
						{
						    openFile(file, cInfo.getOriginFileType());
						}
					} else if (cInfo.getStatus() == ContentInfo.DOWN_WAIT) {
						// The database copy is checked first, because the in-memory row can lag
						// behind what the download service has already written.
						ArrayList<ContentInfo> ccInfos = mDB
								.getContentRecordByGuid(cInfo.getProductGuid());
						if (ccInfos.isEmpty() == false) {
							ContentInfo ccInfo = ccInfos.get(0);
							if (ccInfo.getStatus() == ContentInfo.DOWN_WAIT) {
								cInfo.setStatus(ContentInfo.DOWN_PAUSE);
								mDB.updateContentRecord(
										cInfo.getProductGuid(), "Status",
										cInfo.getStatus());
								System.out.println(arg2 + " WAIT------>PAUSE");
							}
							System.out.println(arg2 + " not really wait.");
						}
					} else if (cInfo.getStatus() == ContentInfo.DOWN_ING) {
						cInfo.setStatus(ContentInfo.DOWN_PAUSE);
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Status", cInfo.getStatus());
						Intent intent = new Intent();
						intent.putExtra("tag", "1");
						// The extra carries the row object after its status has been set to
						// paused, so the service receives the new status.
						intent.putExtra("cInfo", (Serializable) contentInfoList.get(arg2));
						intent.putExtra("Apk_Subject",ConfigInfo.getSubjectID());
						intent.setAction("com.quatetix.DownloadService");
						intent.setPackage(getPackageName());
						startService(intent);
						System.out.println(arg2 + " DOWNING------>PAUSE");
					} else if (contentInfoList.get(arg2).getStatus() == ContentInfo.DOWN_PAUSE) {
						cInfo.setStatus(ContentInfo.DOWN_ING);
						mDB.updateContentRecord(cInfo.getProductGuid(),
								"Status", cInfo.getStatus());
						Intent intent = new Intent();
						intent.putExtra("tag", "2");
						intent.putExtra("cInfo", (Serializable) contentInfoList.get(arg2));
						intent.putExtra("Apk_Subject",ConfigInfo.getSubjectID());
						intent.setAction("com.quatetix.DownloadService");
						intent.setPackage(getPackageName());
						startService(intent);
						System.out.println(arg2 + " PAUSE------>DOWNING");
					} else if (contentInfoList
							.get(arg2).getStatus() == ContentInfo.DOWN_FAIL) {
						ArrayList<ContentInfo> ccInfos = mDB
								.getContentRecordByGuid(cInfo.getProductGuid());
						if (ccInfos.isEmpty() == false) {
							ContentInfo ccInfo = ccInfos.get(0);
							if (ccInfo.getStatus() == ContentInfo.DOWN_FAIL) {
								cInfo.setStatus(ContentInfo.DOWN_ING);
								mDB.updateContentRecord(
										cInfo.getProductGuid(), "Status",
										cInfo.getStatus());
								// 通知DownloadService进行下载
								Intent intent = new Intent();
								intent.putExtra("tag", "2");
								intent.putExtra("Apk_Subject", ConfigInfo
										.getSubjectID());
								intent.putExtra("cInfo", (Serializable) contentInfoList
										.get(arg2));
								intent.setAction("com.quatetix.DownloadService");
								intent.setPackage(getPackageName());
								startService(intent);
								System.out.println(arg2 + " fail------>DOWNING");
							}
						}
					}

					// Reloading after every branch makes the list show the status just written,
					// even when no branch matched.
					contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo.getSubjectID());
					initListView();
				}
			}
		});

		btnRefresh = (Button) findViewById(R.id.ImageButtonRefresh);
		btnRefresh.setVisibility(View.VISIBLE);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo.getSubjectID());
				initListView();
			}
		});
		btnEdit = (Button) findViewById(R.id.ImageButtonEdit);
		btnEdit.setText(" 编辑 ");
		btnEdit.setVisibility(View.VISIBLE);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Entering edit mode swaps the toolbar buttons and reloads the list with
				// checkboxes shown and all unchecked.
				bIsManager = true;
				btnDelete.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				btnSelectAll.setVisibility(View.VISIBLE);
				btnEdit.setVisibility(View.GONE);
				btnRefresh.setVisibility(View.GONE);
				
				contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo.getSubjectID());
				for (int i = 0; i < contentInfoList.size(); i++) {
					contentInfoList.get(i).setisShowCheckBox(true);
					contentInfoList.get(i).setIsChecked(false);
				}
				initListView();
			}
		});
		btnSelectAll = (Button) findViewById(R.id.ButtonSelectAll);
		btnSelectAll.setText(" 全选 ");
		btnSelectAll.setVisibility(View.GONE);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Selecting all only marks the in-memory rows; nothing is written to the database
				// until delete is pressed.
				for (int i = 0; i < contentInfoList.size(); i++) {
					contentInfoList.get(i).setIsChecked(true);
				}
				initListView();
			}
		});
		btnDelete = (Button) findViewById(R.id.ImageButtonOK);
		btnDelete.setText(" 删除 ");
		btnDelete.setVisibility(View.GONE);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For each checked row, the database record is removed first. Then, if the item is
				// not finished, a background thread reports the failure to the server. Finally,
				// the item's files are removed under the home directory.
				for (int i = 0; i < contentInfoList.size(); i++) {
					ContentInfo cInfo = contentInfoList.get(i);
					if (true == cInfo.getIsChecked()) {
						mDB.deleteContentRecord(cInfo.getProductGuid());
						
						if (cInfo.getStatus() != ContentInfo.DOWN_DONE)
						{
						    UDSThread uds = new UDSThread(cInfo);
						    uds.start();
						}
						// 删除文件
						FileDirectory.deleteContent(ConfigInfo.getHomeDir(),
								contentInfoList.get(i));
						System.out.println("remove " + i);
					}
				}
				// After deletion the list is reloaded, and the checkboxes are shown again,
				// unchecked, so the screen stays in edit mode.
				contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo
						.getSubjectID());
				for (int i = 0; i < contentInfoList.size(); i++) {
					contentInfoList.get(i).setisShowCheckBox(true);
					contentInfoList.get(i).setIsChecked(false);
				}
				initListView();
			}
		});
		btnCancel = (Button) findViewById(R.id.ImageButtonCancel);
		btnCancel.setText(" 取消 ");
		btnCancel.setVisibility(View.GONE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaving edit mode restores the normal buttons and reloads the list from the
				// database, which drops any checkbox state.
				bIsManager = false;
				btnDelete.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnSelectAll.setVisibility(View.GONE);
				btnEdit.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.VISIBLE);
				contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo.getSubjectID());
				initListView();
			}
		});
	}

	/**
	 * 初始化底部导航Menu按钮
	 */
	private void initMenu() {
		// Wires the bottom navigation bar. Each button starts another screen, and no button here
		// finishes this one.
		btn_mybookshelf = (ImageButton) findViewById(R.id.ImageButtonMyBookshelf);
		btn_mysubscrition = (ImageButton) findViewById(R.id.ImageButtonMySubscription);
		btn_aboutus = (ImageButton) findViewById(R.id.ImageButtonAboutUs);
		btn_latestNews = (ImageButton) findViewById(R.id.ImageButtonLatestNews);

		btn_latestNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, HomeActivity.class);
				// 清除该Activity以上的Activity,让它成为home
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}

		});

		btn_aboutus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, AboutUs.class);
				// REORDER_TO_FRONT brings an existing instance forward rather than creating
				// another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});

		btn_mysubscrition.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, WebBrowser.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
	}

	// 文件解密操作
	private String decryptFile(ContentInfo cInfo) {
		// Returns the path to open, or null after showing an error dialog. The plaintext target is
		// the CO directory plus product GUID plus original extension; for example, GUID "abc" with
		// type ".pdf" gives <coPath>abc.pdf. The source file name comes from the CO URL, and the
		// rights file name comes from the RO URL.
		int rv = 0;
		String filePath = FileDirectory.getCOPath(ConfigInfo.getHomeDir(), cInfo.getCategoryId())
				+ cInfo.getProductGuid() + cInfo.getOriginFileType();
		String sCOFile = FileDirectory.getCOPath(ConfigInfo.getHomeDir(), cInfo.getCategoryId())
				+ FileDirectory.getFileNameByURL(cInfo.getCoUrl());
		String sROFile = FileDirectory.getRoPath(ConfigInfo.getHomeDir())
				+ FileDirectory.getFileNameByURL(cInfo.getRoUrl());
		
		File roFile = new File(sROFile);
		// The rights file is required for every item, even one whose content file is not a .dcf
		// and is returned without decryption.
		if (roFile.exists() == false)
		{
			System.out.println(sROFile + "  ROFILE dosenot exist.");
			System.out.println("DRM:DRM_VerifyPIN error:"
					+ rv);
			new AlertDialog.Builder(Main.this)
			.setTitle("错误")
			.setMessage("文件损坏或不完整，请删除后重新下载...")
			.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}).show();
			filePath = null;
		}
		else
		{
		   
		    // Only .dcf content goes through the DRM agent. Any other content file is returned as
		    // its own path, unchanged.
		    if (sCOFile.endsWith(".dcf")) {
			System.out.println("DRM " + sCOFile + sROFile);
			try {
				// PIN verification has to succeed before decryption. A nonzero return code is
				// shown to the user and aborts with null.
				rv = m_pDRMAgent.DRM_VerifyPIN("123456".getBytes());
				if (rv != 0) {
					System.out.println("DRM:DRM_VerifyPIN error:"
							+ rv);
					new AlertDialog.Builder(Main.this)
							.setTitle("错误")
							.setMessage("系统错误码" + rv + ", 请联系客服解决...")
							.setPositiveButton("返回",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).show();
					filePath = null;
				} else {

					// Decrypts the whole content file into filePath using the rights file. A
					// nonzero code aborts with null, and a thrown exception also returns null.
					rv = m_pDRMAgent.DRM_DecryptWholeFile(sCOFile, sROFile,
							filePath);
					if (rv != 0) {
						System.out.println("DRM:DecryptWholeFile error:" + rv);
						new AlertDialog.Builder(Main.this)
								.setTitle("错误")
								.setMessage("系统错误码" + rv + ", 请联系客服解决...")
								.setPositiveButton("返回",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).show();
						filePath = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				filePath = null;
			}
		} else {
			filePath = new String(sCOFile);
		}
		}
		return filePath;
	}

	// 启动相关文件初次打开
	private void openFile(String file, String fileType) {
		System.out.println("openfile:PATH:" + file);
		// Types are matched case-insensitively on a prefix of the extension, so ".PDF" is handled
		// like ".pdf". PDF and video are sent to any app that handles the MIME type. EPUB goes to
		// the bundled reader. Any other type only shows a toast.
		if (fileType.regionMatches(true, 0, ".pdf", 0, 4)) {
			String type = "application/pdf";
			File f = new File(file);
			Intent intent1 = new Intent();
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setAction("android.intent.action.VIEW");
			intent1.setDataAndType(Uri.fromFile(f), type);
			try {
				// With no app able to view PDFs, startActivity throws ActivityNotFoundException,
				// and that is turned into a dialog asking the user to install a reader.
				startActivity(intent1);
			} catch (ActivityNotFoundException e) {
				new AlertDialog.Builder(Main.this).setTitle("提醒")
						.setMessage("您尚未安装pdf阅读器，无法开启该文档，请您安装后再试")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
			}
		} else if (fileType.regionMatches(true, 0, ".epub", 0, 5)) {
			// EPUB is passed as a parsed path URI to the in-app reader instead of a file URI with
			// a MIME type.
			Uri uri = Uri.parse(file);

			Intent intent2 = new Intent(Main.this, FBReader.class);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.setAction("android.intent.action.VIEW");
			intent2.setData(uri);
			startActivity(intent2);
		} else if (fileType.regionMatches(true, 0, ".mp4", 0, 4)
				|| fileType.regionMatches(true, 0, ".3gp", 0, 4)) {
			String type = null;
			String filetype = null;
			// The MIME type and the name shown in the dialog both follow the matched extension:
			// ".mp4" gives video/mp4, and ".3gp" gives video/3gpp.
			if (fileType.regionMatches(true, 0, ".mp4", 0, 4)) {
				type = "video/mp4";
				filetype = "mp4";
			} else {
				type = "video/3gpp";
				filetype = "3gp";
			}
			File f = new File(file);
			Intent intent1 = new Intent();
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.setAction("android.intent.action.VIEW");
			intent1.setDataAndType(Uri.fromFile(f), type);
			try {
				startActivity(intent1);
			} catch (ActivityNotFoundException e) {
				new AlertDialog.Builder(Main.this)
						.setTitle("提醒")
						.setMessage(
								"您尚未安装" + filetype + "播放器，无法播放该视频，请您安装后再试")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).show();
			}
		} else {
			// The extension shown in the toast is taken from the last dot in the file path.
			Toast.makeText(
					Main.this,
					"文件格式暂不支持（格式为"
							+ file.substring(file.lastIndexOf("."),
									file.length()) + "）", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Runs on each timer tick outside edit mode. It compares every visible holder's cached status
	 * with the database record. Any change that ends or redirects a download (for example, waiting
	 * to downloading, downloading to failed, paused or done) reloads the whole list. A row that is
	 * still downloading only gets its progress bar updated.
	 */
	private void updateUI() {

		if (hodlers == null || hodlers.isEmpty()) {
			return;
		}

		// The loop walks the holder list it started with; initListView assigns a new list to
		// hodlers but does not alter the list being iterated.
		for (ContentItemAdapter.ContentItemViewHolder oneHolder : hodlers) {
			ContentInfo ccInfo = oneHolder.getCInfo();

			// A waiting or failed row is refreshed only once the service has moved it to
			// downloading or done. Other statuses stay as shown until the next tick.
			if (ccInfo.getStatus() == ContentInfo.DOWN_WAIT) {
				ArrayList<ContentInfo> cInfos = mDB
						.getContentRecordByGuid(ccInfo.getProductGuid());
				if (cInfos.isEmpty() == false) {
					ContentInfo cInfo = cInfos.get(0);
					if (cInfo.getStatus() == ContentInfo.DOWN_ING) {
						System.out.println("[Main:------>]wait----ing");

						contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo
								.getSubjectID());
						initListView();
					} else if (cInfo.getStatus() == ContentInfo.DOWN_DONE) {
						contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo
								.getSubjectID());
						initListView();

					}
				}
			} else if (ccInfo.getStatus() == ContentInfo.DOWN_FAIL) {
				ArrayList<ContentInfo> cInfos = mDB
						.getContentRecordByGuid(ccInfo.getProductGuid());
				if (cInfos.isEmpty() == false) {

					ContentInfo cInfo = cInfos.get(0);
					if (cInfo.getStatus() == ContentInfo.DOWN_ING) {
						System.out.println("[Main:------>]fail----ing");
						contentInfoList = mDB
								.getContentRecordBySubjectId(ConfigInfo
										.getSubjectID());
						initListView();
					} else if (cInfo.getStatus() == ContentInfo.DOWN_DONE) {
						contentInfoList = mDB
								.getContentRecordBySubjectId(ConfigInfo
										.getSubjectID());
						initListView();
					}
				}
			} else if (ccInfo.getStatus() == ContentInfo.DOWN_ING) {
				ArrayList<ContentInfo> cInfos = mDB
						.getContentRecordByGuid(ccInfo.getProductGuid());
				if (cInfos.isEmpty() == false) {

					ContentInfo cInfo = cInfos.get(0);
					if (cInfo.getStatus() == ContentInfo.DOWN_FAIL) {
						contentInfoList = mDB
								.getContentRecordBySubjectId(ConfigInfo
										.getSubjectID());
						initListView();
					} else if (cInfo.getStatus() == ContentInfo.DOWN_ERROR_RES) {
						contentInfoList = mDB
								.getContentRecordBySubjectId(ConfigInfo
										.getSubjectID());
						initListView();

					} else if (cInfo.getStatus() == ContentInfo.DOWN_DONE) {
						contentInfoList = mDB
								.getContentRecordBySubjectId(ConfigInfo
										.getSubjectID());
						initListView();

					} else if (cInfo.getStatus() == ContentInfo.DOWN_PAUSE) {
						contentInfoList = mDB
								.getContentRecordBySubjectId(ConfigInfo
										.getSubjectID());
						initListView();
					} else {
						// 仍在下载中，只更新进度条
						oneHolder.prgBar.setProgress(cInfo.getProgress());
					}
				}
			}
		}
	}

	/**
	 * Runs on the timer's own thread, so it only posts message 1 and leaves every view change to
	 * the handler.
	 */
	private class MyTask extends TimerTask {
		public void run() {
			Message myMessage = new Message();
			myMessage.what = 1;
			myHandler.sendMessage(myMessage);
		}
	}

	@Override
	protected void onPause() {
		// The timer is cancelled here and a new one is created in onResume, because a cancelled
		// Timer cannot schedule again; the pair keeps one timer alive only while the screen is in
		// front.
		timer.cancel();
		System.out.println(" Main-----> on Pause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		myText = (TextView) findViewById(R.id.TextViewUserName);
		myText.setText(ConfigInfo.getMainTitle());

		// Returning to the screen always leaves edit mode, so the buttons match the flag cleared
		// here.
		if (bIsManager == true) {
			bIsManager = false;

			btnDelete.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			btnSelectAll.setVisibility(View.GONE);
			btnEdit.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.VISIBLE);
		}

		ArrayList<ContentInfo> wait_cInfos = null;
		ArrayList<ContentInfo> ing_cInfos = null;
		ArrayList<ContentInfo> fail_cInfos = null;

		// The waiting list is read before failed records are reset, so items that were just reset
		// are not in it.
		wait_cInfos = mDB.getContentRecordByStatusAndSubject(
				ContentInfo.DOWN_WAIT, ConfigInfo.getSubjectID());
		fail_cInfos = mDB.getContentRecordByStatusAndSubject(
				ContentInfo.DOWN_FAIL, ConfigInfo.getSubjectID());

		// Failed downloads are moved back to waiting, and their download time is set to now, so
		// the service can pick them up again.
		if (fail_cInfos != null && fail_cInfos.isEmpty() == false) {
			for (ContentInfo cInfo : fail_cInfos) {
				System.out
						.println("[Main---DownService]-------failInfos");
				mDB.updateContentRecord(cInfo.getProductGuid(),
						"DownloadTime", System.currentTimeMillis());
				mDB.updateContentRecord(cInfo.getProductGuid(),
						"Status", ContentInfo.DOWN_WAIT);
			}
		}
		
		// 将等待状态更新下载时间为当前时间
		if (wait_cInfos != null && wait_cInfos.isEmpty() == false) {

			// Waiting items get their download time refreshed to the current time.
			for (ContentInfo cInfo : wait_cInfos) {
				System.out
						.println("[Main---DownService]-------waitInfos");
				mDB.updateContentRecord(cInfo.getProductGuid(),
						"DownloadTime", System.currentTimeMillis());
			}
		}
		
		ing_cInfos = mDB.getContentRecordByStatusAndSubject(
				ContentInfo.DOWN_ING, ConfigInfo.getSubjectID());
		// The service is kicked with tag "6" only when nothing is downloading and at least one
		// item is waiting. The waiting list is queried again so that it includes the failures
		// reset above.
		if (ing_cInfos == null || ing_cInfos.isEmpty()) {

			wait_cInfos = mDB.getContentRecordByStatusAndSubject(
					ContentInfo.DOWN_WAIT, ConfigInfo.getSubjectID());
			if (wait_cInfos != null && wait_cInfos.isEmpty() == false) {
				System.out.println("ing_cInfos is empty.  wait_cInfos"
						+ " is not empty.");
				
				Intent intent = new Intent();
				intent.putExtra("tag", "6");
				intent.setAction("com.quatetix.DownloadService");
				intent.setPackage(getPackageName());
				startService(intent);
			}
		}

		contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo
				.getSubjectID());
		initListView();
		System.out.println(" Main-----> on Resume");
		// Polling starts right away, with zero delay, and repeats every 3000 ms at a fixed rate
		// until onPause cancels it.
		timer = new Timer();
		// 每隔一段时间重新加载一次
		timer.scheduleAtFixedRate(new MyTask(), 0, 3000);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handler is called first, but false is always returned, whatever the key.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves edit mode and reloads the list. Only when not in edit mode does it
			// close the screen.
			if (bIsManager == true) {
				bIsManager = false;

				btnDelete.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnSelectAll.setVisibility(View.GONE);
				btnEdit.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.VISIBLE);
				contentInfoList = mDB.getContentRecordBySubjectId(ConfigInfo
						.getSubjectID());
				initListView();
			}

			else {
				finish();
				System.out.println("press fanhui.");
			}
		}
		return false;
	}

	@Override
	protected void onStop() {
		System.out.println(" Main-----> on Stop");
		super.onStop();
	}

	@Override
	protected void onStart() {
		System.out.println(" Main-----> on Start");
		super.onStart();
	}
	
	/**
	 * 检测是否有SD卡
	 */
	private boolean avaiableMedia() {
		// Storage counts as usable only in the MEDIA_MOUNTED state. Read-only or unmounted states
		// return false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))

		{
			return true;
		}
		return false;
	}
	
	/**
	 * 通知服务器该下载任务失败
	 */
	class UDSThread extends Thread {
		private ContentInfo cInfo;

		public UDSThread(ContentInfo cInfo) {
			this.cInfo = cInfo;
		}

		@Override
		public void run() {
			super.run();
			// The request URL is built by ConfigInfo from the item and the failure platform code.
			String reponseUrl = ConfigInfo.getResUrl(cInfo, ContentInfo.PLAT_FAIL);

			System.out.println("the responseUrl is " + reponseUrl);

			try {
				// 连接源URL
				URL rurl = new URL(reponseUrl);
				HttpURLConnection conRespon = (HttpURLConnection) rurl
						.openConnection();
				// Reading the response code sends the request. The body is never read, and the
				// connection is closed right after.
				int responnum = conRespon.getResponseCode();
				System.out.println("the responseCode of the updateDownloadTask is  "
						+ responnum);
				conRespon.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("the responseCode of the updateDownloadTask --- Exception  ");
			}

		}
	}
}
