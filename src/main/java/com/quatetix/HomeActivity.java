/*
 * Shows the home screen: online news parsed from a cached MainInfo.xml, a refresh button, and menu
 * buttons that open other activities. onCreate starts an UPDATE_MAIN_Thread, which downloads the
 * XML and thumbnails and then posts 0 or 1 to mHandler. On the UI thread, mHandler closes the
 * progress dialog and either rebuilds the list through initUI or shows a failure toast. The
 * refresh button starts a new download only while isUpdating is false. Pressing back asks for
 * confirmation before cleaning up and stopping the download service.
 */
package com.quatetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.MainInfoUtil;
import com.quatetix.XMLParse.xmlpull;
import com.quatetix.quatetixWeb.QuatetixWebView;
import com.jaltatia.btrb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends Activity {
	private Context mContext;
	private TextView myTextViewUserName;
	private ArrayList<HashMap<String,Object>> newsItem;
	private ArrayList<NewsInfo> newsInfos;
	/**
	 * True between onResume and the next onPause or onStop.
	 */
	private boolean bVisiable = false;
	private Button btn_refresh;
	private ImageButton btn_latestNews;
	private ImageButton btn_mybookshelf;
	private ImageButton btn_mysubscrition;
	private ImageButton btn_aboutus;
	/**
	 * Written only inside UPDATE_MAIN_Thread.run and read by the refresh listener on the UI
	 * thread.
	 */
	private boolean isUpdating = false;
	private String specId;
	private String terminalId;
	private String MainInfoUrl;
	
	/**
	 * Shown only when no cached XML exists and a network is connected; both handler cases dismiss
	 * it.
	 */
	private ProgressDialog myDialog=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		
		specId = ConfigInfo.getTerminalSpecID();
		terminalId = ConfigInfo.getTerminalID();
		
		// Requests 26 news items and no hot or advert items, tagged with this terminal's spec and
		// terminal IDs from ConfigInfo.
		MainInfoUrl = "http://www.newsportal.example:7001/web/boss/mainPageInfo.do?method=getNewsAndSalesInfo"
				+ "&PageNewsSize=26"
				+ "&PageHotsSize=0"
				+ "&PageAdvertsSize=0"
				+ "&TerminalSpecID="+ specId +""
				+ "&TerminalID="+ terminalId +""
				+ "&JsQuotedMak=IPad"
				+ "&SubjectCode=OnlineNews";
		System.out.println("the mainInfourl is "+MainInfoUrl);
		String fileUrl = ConfigInfo.getAppFilePath()+"MainInfo/MainInfo.xml";
		File mainFile = new File(fileUrl);
		// Started before any widget is looked up; its result reaches the screen only through
		// mHandler.
		UPDATE_MAIN_Thread updateThread = new UPDATE_MAIN_Thread(MainInfoUrl);
		updateThread.start();	
		
		myTextViewUserName = (TextView)findViewById(R.id.TextViewUserName);
		btn_refresh = (Button)findViewById(R.id.ImageButtonRefresh);
		btn_refresh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				System.out.println("click the refresh btn .isUpdating is "+isUpdating);
				if(!isUpdating){
					System.out.println("the newsUrl is "+MainInfoUrl);
					UPDATE_MAIN_Thread updateThread = new UPDATE_MAIN_Thread(MainInfoUrl);
					updateThread.start();		
				}
				
			}		
		});
		
		boolean isNet = isConnectNetwork();
		if(!isNet){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);		   
			builder.setTitle("提示").setMessage("网络异常，请检查网络后重试...").setPositiveButton("关闭", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).show();	
		}
		// The dialog appears only when there is nothing cached to show and a download can run;
		// with no network, the alert above is shown instead.
		if(!mainFile.exists()){
			if(isNet){
				myDialog = ProgressDialog.show(this, "提示", "正在更新首页，请稍等...", true);
			}
		}	
		
		initMenu();

		// Shows whatever XML is already cached right away; a successful update calls initUI again
		// with the new file.
		initUI();
	}	
	
	
	private void initUI(){
		DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        System.out.println("The device Metrics is: " +"widthPixels="+ dm.widthPixels +" heightPixels="+ dm.heightPixels);
        
		String mainInfopath = ConfigInfo.getAppFilePath()+"MainInfo/MainInfo.xml";
		ListView newsList = (ListView)findViewById(R.id.ListViewOnlineNews);
		newsItem = new ArrayList<HashMap<String,Object>>();		
	
		// When parsing gives null or an empty list, the old adapter and newsInfos stay in place,
		// so the previous news remains on screen.
		ArrayList<NewsInfo> parsedInfos = xmlpull.getNewsInfos(mainInfopath);
		if(parsedInfos!=null && !parsedInfos.isEmpty()){
			newsInfos = parsedInfos;
			for(NewsInfo newsInfo : newsInfos){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("NewsItemTitle", newsInfo.getNewsTitle());
				map.put("NewsItemTime", newsInfo.getNewsTime());
				// The date text gets a fixed suffix appended after the date.
				map.put("NewsItemDate", newsInfo.getNewsDate()+" 来源：新华社");
				map.put("NewsItemContent", newsInfo.getNewsContent());	
				newsItem.add(map);
			}
			// The key and id arrays are paired by index, so each map value lands in the view of
			// the same name; reordering one array without the other swaps the fields.
			SimpleAdapter newsItemAdapter = new SimpleAdapter(this, newsItem, R.layout.news_item, 
					new String[] {"NewsItemTime","NewsItemTitle", "NewsItemDate", "NewsItemContent"},
					new int[] {R.id.NewsItemTime,R.id.NewsItemTitle, 
						R.id.NewsItemDate, R.id.NewsItemContent});
			newsList.setAdapter(newsItemAdapter);		
			newsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position lines up with newsInfos because newsItem was filled from it in the
					// same order.
					NewsInfo newsInfo = newsInfos.get(position);
					Intent intent = new Intent();
					intent.putExtra("url", newsInfo.getNewsUrl());
					System.out.println("the click url is "+newsInfo.getNewsUrl());
					intent.putExtra("flag", "1");
					intent.setClass(HomeActivity.this, WebBrowser.class);
					HomeActivity.this.startActivity(intent);
				}
			
			});
		}

	}
  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			   
	        builder.setTitle(R.string.notice)
	               .setMessage(R.string.message)
	               .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = null;
						intent = new Intent(HomeActivity.this,AboutUs.class);
						// On confirm, the handler cleans the Content folder, tears down the web
						// view connection and finishes this activity. It then stops the download
						// service by explicit action and package, and stopService reports whether
						// a running service was stopped.
						FileDirectory.deleteFileExpectType(ConfigInfo.getHomeDir()+"Content", "dcf", "pep2");
						QuatetixWebView sanweb = new QuatetixWebView();
						sanweb.destoryConnection();
						HomeActivity.this.finish();		
						intent = new Intent();
						intent.setAction("com.quatetix.DownloadService");
						intent.setPackage(getPackageName());
						boolean y = stopService(intent);
						System.out.println("stop service "+y);
					}
				})
				 .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	        System.out.println("press fanhui.");
		}
		// Returns false for every key, back included, after super.onKeyDown has already run.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		bVisiable = false;
		super.onPause();
	}

	
	@Override
	protected void onResume() {
		bVisiable = true;
		// Read again on every resume, so a title changed while another activity was in front shows
		// on return.
		myTextViewUserName.setText(ConfigInfo.getMainTitle());
		super.onResume();
	}

	@Override
	protected void onStop() {
		bVisiable = false;
		super.onStop();
	}
	
	
	class UPDATE_MAIN_Thread extends Thread
	{		
		
		private String mainInfoUrl;
		
		public UPDATE_MAIN_Thread(String mainInfoUrl){
			this.mainInfoUrl= mainInfoUrl;
		}
    	@Override
		public void run() {
			super.run();
			// Raised when the thread starts running and cleared after its message is posted,
			// whatever the outcome.
			isUpdating = true;
			int num;		
			MainInfoUtil mainInfoUtil = new MainInfoUtil();
			// downloadFile's return code goes straight to downloadThumb, and downloadThumb's
			// boolean alone decides which message is sent.
			num = mainInfoUtil.downloadFile(this.mainInfoUrl, mainInfoUtil.getDir(), "MainInfo.xml");
			System.out.println("the result of download mainInfo is "+num);
			boolean x = mainInfoUtil.downloadThumb(num);
			//这里更新UI是用handleMessage更新的
			if(x){
				sendMsg(0);
				System.out.println("["+ "MainActivity" +"]:"+ "+ updateUI send the message " +"0");	
			}else{
				sendMsg(1);
				System.out.println("["+ "MainActivity" +"]:"+ "+ updateUI send the message " +"1");	
			}
			if(Thread.currentThread().isInterrupted()){
			}
			
			isUpdating = false;
			System.out.println("the updating thread is destroy!" +"the flag is "+isUpdating);
		}
    	
    }
	
	/**
	 * mHandler is created on the UI thread along with the activity, so messages sent from the
	 * worker are handled there and initUI may touch views.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		mHandler.sendMessage(msg);
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			System.out.println("the handler message is :" + msg.what);
			
			switch (msg.what) {
			
			// 0 means the download and thumbnails succeeded, so the list is reloaded from the new
			// file.
			case 0:
				if (myDialog != null && myDialog.isShowing()) {				   
					myDialog.dismiss();					
                }				
				initUI();
				break;
			// 1 means failure: the old list stays and a toast is shown. Any other value is
			// ignored.
			case 1:
				if(myDialog!=null&&myDialog.isShowing()){
					myDialog.dismiss();
				}
				Toast.makeText(HomeActivity.this, "首页抓取失败", Toast.LENGTH_LONG).show();
			}
		};
	};
	//<uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
		private boolean isConnectNetwork(){
			
			// True only when an active network exists and reports CONNECTED; a missing service, no
			// active network or any exception gives false.
			try {
				ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (info != null) {
						if (info.isConnected() && info.getState() ==  NetworkInfo.State.CONNECTED) {
							return  true;
						}
					}
				}
			}catch (Exception e) {
				 
			}
			return false;	
		}
	
	private void initMenu() {
		btn_mybookshelf = (ImageButton)findViewById(R.id.ImageButtonMyBookshelf);
		btn_mysubscrition = (ImageButton)findViewById(R.id.ImageButtonMySubscription);
		btn_aboutus = (ImageButton)findViewById(R.id.ImageButtonAboutUs);
		
		btn_mybookshelf.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, Main.class);
				// REORDER_TO_FRONT brings an existing instance of the target activity forward
				// instead of stacking a new one; the other two menu buttons do the same.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
				HomeActivity.this.startActivity(intent);	
			}
		});
		
		btn_mysubscrition.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, WebBrowser.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
				HomeActivity.this.startActivity(intent);
			}
		});
		
		btn_aboutus.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, AboutUs.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
				HomeActivity.this.startActivity(intent);			
			}
		});
	};

}
