/*
 * Shows a full-screen startup screen, makes sure a config file exists, then starts HomeActivity
 * after one second if the device certificate file is present, or runs a RegisterCA thread that
 * reports back through mHandler. mHandler runs on the main thread and turns registration results
 * into dialogs or the next activity. Account and balance strings arrive as separate messages and
 * are stored in fields before the success message reads them. When external storage is mounted or
 * the home directory matches a fixed path, an Update thread and a download-list thread also start,
 * whatever the certificate outcome.
 */
package com.quatetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.FileUtils.TerminalUtils;
import com.quatetix.XMLParse.ParseDownloadList;
import com.jaltatia.btrb.R;

import java.io.File;

/**
 * @describe 初始化类
 */
public class InitActivity extends Activity{
	private ImageView imgCenter=null;
	private ProgressDialog myDialog=null;
	private String homeDir;
	private TextView initInfo;
	private DBHelper mDB;
	/**
	 * These are read from ConfigInfo and TerminalUtils in onCreate before any worker thread
	 * starts, so the threads see values that are already set.
	 */
	private String sDownlistUrl;
	private String sTerminalSpecID;
	private String sTerminalID;
	private String sResolution;
	/**
	 * Filled by REGISTER_ACCOUNT and REGISTER_BALANCE messages; if the account is still null or
	 * empty at REGISTER_SUCCESS, the user goes to HomeActivity instead of seeing the account
	 * dialog.
	 */
	private String sUsrAcct=null;
	private String sUsrBalance=null;
	/**
	 * Set in onDestroy so that late messages from worker threads are dropped instead of building
	 * dialogs on a finished activity.
	 */
	private boolean mDestroyed=false;
	/* 
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because Android rejects feature
		// requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.init);
		String sLogFile="/sdcard/sunnylog.txt";
		// The log file is emptied on every launch.
		FileDirectory.clearFile(sLogFile);
		
		//判断configfile是否存在
		boolean x=ConfigInfo.isCfgExist();
		System.out.println("cfgfile is exist?-->"+x);
		// A missing config file is created with the first terminal ID before the ConfigInfo
		// getters below are read.
		if(!x){
			boolean y=ConfigInfo.CreatCfgfile(ConfigInfo.getFirstTerminalID());
			System.out.println("create cfgfile success?-->"+y+ConfigInfo.getTerminalID());
		}
		
		initInfo=(TextView)findViewById(R.id.TextViewInitInfo);
		initInfo.setText(getPackageName()+" "+"Initialize...");
		sDownlistUrl=ConfigInfo.getDownloadListUrl();
		sTerminalSpecID=ConfigInfo.getSpecID();
		sTerminalID=ConfigInfo.getFirstTerminalID();
		TerminalUtils terminalUtils=new TerminalUtils(this);
		sResolution=terminalUtils.getResolution();
		String sCertPath=ConfigInfo.getCertBasePath()+"DeviceCert";
		System.out.println("the certpath is "+ sCertPath);
		File certFile = new File(sCertPath);
		// With no certificate, registration needs the network; without a connection, the user can
		// only close the activity from the alert.
		if(certFile.exists()==false){
			//初始化设备的证书
			initInfo.setText(getPackageName()+" "+"requesting certificate...");
			System.out.println("the certficate doesnot exist.");
			if(terminalUtils.isConnectNetwork()){
				// This indeterminate dialog stays up until mHandler receives REGISTER_ERROR,
				// REGISTER_NET_ERROR or REGISTER_SUCCESS and dismisses it.
				myDialog=ProgressDialog.show(this,"提示","正在初始化，请稍等...", true);
				RegisterCA register = new RegisterCA();
				register.setResolution(sResolution);
				// RegisterCA runs on its own thread and posts its results to mHandler, so the
				// switch there handles them on the main thread.
				register.setMessageHandler(mHandler);
				register.start();
			}else{
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(R.string.netnotice)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						InitActivity.this.finish();
					}
				}).show();
			}
		}
		else{
			initInfo.setText(getPackageName()+" "+"starting main" +
					" activity...");
			// The handler is created on the main thread, so the runnable runs there 1000 ms later.
			Handler handler=new Handler();
			handler.postDelayed(new Runnable(){
				public void run() {
					Intent i=new Intent(InitActivity.this,HomeActivity.class);
					InitActivity.this.startActivity(i);
					InitActivity.this.finish();
				}
			}, 1000);
		}
		// This runs whether or not the certificate exists, so update work proceeds alongside
		// registration or the delayed start.
		if(avaiableMedia()||"/MH900/xhrd2/".equals(ConfigInfo.getHomeDir()))
		{
			Update update=new Update();
			update.setMessageHandler(mHandler);
			update.setApkType(ConfigInfo.getApkType());
			update.setPath(ConfigInfo.getHomeDir());
			update.start();			
			UpdateDownloadlistThread down=new UpdateDownloadlistThread();
			down.start();
		}		
	}
	
	private boolean avaiableMedia(){
		
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	@Override
	protected void onDestroy() {
		mDestroyed=true;
		super.onDestroy();
	}
	/**
	 * Created as a field initializer while the activity is built on the main thread, so it is
	 * bound to the main looper; any `what` value not listed in the switch is only printed.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			System.out.println("the msg.what is "+msg.what);
			if(mDestroyed){
				return;
			}
			
			switch(msg.what){				
				//初始化无响应
				case RegisterCA.REGISTER_ERROR:
					if(myDialog!=null && myDialog.isShowing())
						myDialog.dismiss();
					new AlertDialog.Builder(InitActivity.this)
					.setTitle("提示")
					.setMessage("初始化失败，请稍后重试！")
					.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							InitActivity.this.finish();
						}
					}).show();
					break;
					
				//网络未连接
				case RegisterCA.REGISTER_NET_ERROR:
					if(myDialog!=null && myDialog.isShowing())
						myDialog.dismiss();
					new AlertDialog.Builder(InitActivity.this)
					.setTitle("提示")
					.setMessage("首次使用必须连接网络，请联网后重试！")
					.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							InitActivity.this.finish();
						}
					}).show();
					break;
					
				//初始化成功
				case RegisterCA.REGISTER_SUCCESS:
					if(myDialog!=null && myDialog.isShowing())
						myDialog.dismiss();
					// The account is present only if a REGISTER_ACCOUNT message was queued before
					// this one, since one queue handles messages in posting order.
					if(sUsrAcct!=null && !("".equals(sUsrAcct))){
						try {
							String alertStr1="恭喜您！文号分配成功，您的文号是 ";
							new AlertDialog.Builder(InitActivity.this)
							.setTitle("提示")
							.setMessage(alertStr1+sUsrAcct+"!")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									dialog.dismiss();
									Intent i=new Intent(InitActivity.this,WebBrowser.class);
									InitActivity.this.startActivity(i);
									InitActivity.this.finish();
								}
							}).show();
						} catch (Exception e) {
							e.printStackTrace();
							EReaderLog.log("Register ca ", EReaderLog.LOG_ERROR, "sUsrBalance is error.");
							Handler handler=new Handler();
							handler.postDelayed(new Runnable(){
								public void run() {
									Intent i=new Intent(InitActivity.this,HomeActivity.class);
									InitActivity.this.startActivity(i);
									InitActivity.this.finish();
								}
							}, 10);
							// finish() runs at once; the runnable posted above still starts
							// HomeActivity 10 ms later.
							InitActivity.this.finish();
						}
					}
					else{
						//没有获得用户信息
						Handler handler=new Handler();
						handler.postDelayed(new Runnable(){
							public void run() {
								Intent i=new Intent(InitActivity.this,HomeActivity.class);
								InitActivity.this.startActivity(i);
								InitActivity.this.finish();
							}
						}, 10);
						// As in the catch branch, the activity finishes now and the posted
						// runnable opens HomeActivity after 10 ms.
						InitActivity.this.finish();
					}
				break;
				//用户文号
				case RegisterCA.REGISTER_ACCOUNT:
					sUsrAcct=(String) msg.obj;
					break;
				//用户余额
				case RegisterCA.REGISTER_BALANCE:
					sUsrBalance=(String) msg.obj;
					break;
			}
		}
	};
	/**
	 * Parses the download list at sDownlistUrl into the database through the shared DBHelper
	 * instance. Only when parsing returns true does it start the DownloadService action, with the
	 * extra "tag" set to the string "3".
	 */
	class UpdateDownloadlistThread extends Thread{
		public void run(){
			super.run();
			mDB=DBHelper.getInstance(InitActivity.this);
			System.out.println("the ssdownloadlist url is "+sDownlistUrl);
			ParseDownloadList parse=new ParseDownloadList();
			boolean x=parse.xmlParse(sDownlistUrl, mDB);
			System.out.println("the parse downloadlist result is "+x);
			if(x)
			{
				int flag=3;
				Intent intent=new Intent();
				intent.putExtra("tag", flag+"");
				intent.setAction("com.quatetix.DownloadService");
				// Limiting the intent to this package makes it explicit, which newer Android
				// releases require for starting services.
				intent.setPackage(getPackageName());
				startService(intent);
			}
		}
	}
}
