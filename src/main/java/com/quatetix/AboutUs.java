/*
 * Builds an "about us" screen with six collapsible text sections, a bottom menu that jumps to
 * other activities, and a download button that installs the main app package when it is missing.
 * onCreate inflates the layout, wires the menu through initMenu, fills each section, and registers
 * a tap handler that toggles that section's body. The download button either reports that the main
 * package is already installed or starts an Update and shows a progress dialog. The Update's
 * results come back as messages on mHandler, which closes that dialog and shows a notice.
 * mDestroyed and onDestroy keep late messages from touching a finished screen.
 */
package com.quatetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.btrb.R;

import java.util.ArrayList;

public class AboutUs extends Activity {
	private ImageButton btn_mybookshelf;
	private ImageButton btn_mysubscrition;
	private ImageButton btn_aboutus;
	private ImageButton btn_latestNews;
	private ImageButton btnDownload;
	
	private TextView  tvAboutSoftware,myText,tvAdv;
	private ArrayList<AboutUsInfo>	aboutUsInfoList = new ArrayList<AboutUsInfo>();
	/**
	 * Each section is stored at the index that its tap listener reads back with get(i), so the
	 * position of each entry must match the index hard-coded in its listener.
	 */
	private ArrayList<AboutUsItem> aboutUsItemList = new ArrayList<AboutUsItem>();	
	/**
	 * View references for one collapsible section: tapping the header layout ll shows or hides
	 * body and swaps the arrow image to match.
	 */
	private class AboutUsItem{
		TextView title,body;
		ImageView arrow;
		Button btn;
		LinearLayout ll;
	};
	/**
	 * Progress dialog shown while a download runs; it stays null until the first download starts
	 * and is closed by mHandler or onDestroy.
	 */
	private ProgressDialog myDialog = null;
	/**
	 * Set in onDestroy so that mHandler ignores any message that arrives after the activity is
	 * gone.
	 */
	private boolean mDestroyed = false;
	
	/**
	 * Created on the main thread as a field initializer, so it is bound to the main looper and
	 * handleMessage runs on the UI thread, where building dialogs is allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Building an AlertDialog for an activity that has already been destroyed fails, so
			// late update results are dropped here.
			if (mDestroyed)
			{
				return;
			}
			switch (msg.what) 
			{	
				// no newer version available
				case Update.MESSAGE_LATEST_APK:
					System.out.println("AboutUs:  MESSAGE_LATEST_APK");
					// Every handled case first closes the progress dialog if one is up; the null
					// check covers messages that arrive before any download has been started.
					if (myDialog != null && myDialog.isShowing())
					{	
						myDialog.dismiss();
					}
					new AlertDialog.Builder(AboutUs.this).setTitle(R.string.notice).setMessage("未发现新版本，请以后再试。")
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {	
								dialog.dismiss();
							}
					}).show();		
					
					break;
					
				// version check failed
				case Update.SW_GET_VERSIONINFO_ERROR:
					if (myDialog != null && myDialog.isShowing())
					{	
						myDialog.dismiss();
					}
					new AlertDialog.Builder(AboutUs.this).setTitle(R.string.notice).setMessage("获取版本信息失败，可能是网络原因，请联网重试...")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {	
							dialog.dismiss();
						}
					}).show();	
					break;
				// download of the new version failed
				case Update.SW_DOWNLOAD_APK_ERROR:
					if (myDialog != null && myDialog.isShowing())
					{
						myDialog.dismiss();
					}	
					new AlertDialog.Builder(AboutUs.this).setTitle(R.string.notice).setMessage("下载新版本失败，请检查网络或SD卡后重试...")
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {	
							dialog.dismiss();
						}
					}).show();	

					break;
					
				// copy complete
				case Update.MESSAGE_INSTALL_APK:
					// A finished copy only closes the progress dialog and shows no notice.
					if (myDialog != null && myDialog.isShowing())
					{	
						myDialog.dismiss();
					}

					break;
				default:
					break;
			}		
		}
	};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, otherwise Android
		// throws, so this call has to stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.about_us);
		// The menu buttons are looked up by id, so this runs only after the layout has been set.
		initMenu();
		
		myText=(TextView)findViewById(R.id.TextViewUserName);
		myText.setText(ConfigInfo.getMainTitle());
		
		btnDownload = (ImageButton)findViewById(R.id.btnDownload);		
		btnDownload.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)	
			{							
				// If the main package is already present, no download is started and only a notice
				// is shown.
				if (checkAppExist(ConfigInfo.getMainPackage()))
				{
					new AlertDialog.Builder(AboutUs.this).setTitle(R.string.notice).setMessage("您已经安装完整版，无需重新安装！")
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {	
								dialog.dismiss();
							}
					}).show();		
				}
				else
				{
					// The handler, APK type and target directory are all set before start(), so
					// the update has everything it needs as soon as it begins.
					Update update = new Update();
					update.setMessageHandler(mHandler);
					update.setApkType(ConfigInfo.getMainApkType());
					update.setPath(ConfigInfo.getHomeDir());
					update.start();
					// This dialog is assigned after start(), but mHandler runs on this same main
					// thread. No message can be handled until this click returns, so myDialog is
					// already set when the handler checks it.
					myDialog = ProgressDialog.show(AboutUs.this,"提示","正在下载主版本，请稍等...", true);					
				}
			}
		});
		
	    tvAboutSoftware = (TextView)findViewById(R.id.TextViewAbout);
	    tvAboutSoftware.setText(getString(R.string.aboutus_fvintrduce));
	    
	    //tips
	    AboutUsItem aboutUsItem = new AboutUsItem();
	    // add(index, item) throws unless the list size equals the index, so the six sections must
	    // be added in order 0 to 5.
	    aboutUsItemList.add(0, aboutUsItem);	    
	    aboutUsItem.title = (TextView)findViewById(R.id.TextViewTitle01);
	    aboutUsItem. title.setText("特别提示");
	    
		aboutUsItem.arrow = (ImageView)findViewById(R.id.ImageView01);
		
		aboutUsItem.body = (TextView)findViewById(R.id.TextViewContent01);
		aboutUsItem.body.setText(getString(R.string.aboutus_tips));
		// Every section starts collapsed; the arrow keeps whatever background the layout gives it
		// until the first tap.
		aboutUsItem.body.setVisibility(View.GONE);
		
		aboutUsItem.ll = (LinearLayout)findViewById(R.id.LinearLayout01);
		aboutUsItem.ll.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)	
			{				
				// Any state other than VISIBLE (GONE or INVISIBLE) counts as collapsed, so the
				// first tap always expands the section and sets the expanded arrow.
				if(aboutUsItemList.get(0).body.getVisibility() == View.VISIBLE)
				{					
					aboutUsItemList.get(0).body.setVisibility(View.GONE);
					aboutUsItemList.get(0).arrow.setBackgroundResource(R.drawable.aboutus_bar_normal);
				}		
				else
				{				
					aboutUsItemList.get(0).body.setVisibility(View.VISIBLE);
					aboutUsItemList.get(0).arrow.setBackgroundResource(R.drawable.aboutus_bar_expanded);
				}
			}
		});
		
		//about the company
	    AboutUsItem aboutUsItem1 = new AboutUsItem();
	    aboutUsItemList.add(1, aboutUsItem1);	    
	    aboutUsItem1.title = (TextView)findViewById(R.id.TextViewTitle02);
	    aboutUsItem1.title.setText("关于示例公司");
	    
		aboutUsItem1.arrow = (ImageView)findViewById(R.id.ImageView02);
		
		aboutUsItem1.body = (TextView)findViewById(R.id.TextViewContent02);
		aboutUsItem1.body.setText(getString(R.string.aboutus_aboutruide));
		aboutUsItem1.body.setVisibility(View.GONE);
		
		aboutUsItem1.ll = (LinearLayout)findViewById(R.id.LinearLayout02);
		aboutUsItem1.ll.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)	
			{				
			
				if(aboutUsItemList.get(1).body.getVisibility() == View.VISIBLE)
				{	
					aboutUsItemList.get(1).body.setVisibility(View.GONE);
					aboutUsItemList.get(1).arrow.setBackgroundResource(R.drawable.aboutus_bar_normal);
				}		
				else
				{			
					aboutUsItemList.get(1).body.setVisibility(View.VISIBLE);
					aboutUsItemList.get(1).arrow.setBackgroundResource(R.drawable.aboutus_bar_expanded);					
				}				
			}
		});
		
		//copyrights
	    AboutUsItem aboutUsItem2 = new AboutUsItem();
	    aboutUsItemList.add(2, aboutUsItem2);	    
	    aboutUsItem2.title = (TextView)findViewById(R.id.TextViewTitle03);
	    aboutUsItem2.title.setText("版权声明");
	    
		aboutUsItem2.arrow = (ImageView)findViewById(R.id.ImageView03);
		
		aboutUsItem2.body = (TextView)findViewById(R.id.TextViewContent03);
		aboutUsItem2.body.setText(getString(R.string.aboutus_copyrights));
		aboutUsItem2.body.setVisibility(View.GONE);
		
		aboutUsItem2.ll = (LinearLayout)findViewById(R.id.LinearLayout03);
		aboutUsItem2.ll.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)	
			{				
			
				if(aboutUsItemList.get(2).body.getVisibility() == View.VISIBLE)
				{				
					aboutUsItemList.get(2).body.setVisibility(View.GONE);
					aboutUsItemList.get(2).arrow.setBackgroundResource(R.drawable.aboutus_bar_normal);
				}		
				else
				{				
					aboutUsItemList.get(2).body.setVisibility(View.VISIBLE);
					aboutUsItemList.get(2).arrow.setBackgroundResource(R.drawable.aboutus_bar_expanded);
						
				}				
			}
		});
		
		//service support
	    AboutUsItem aboutUsItem3 = new AboutUsItem();
	    aboutUsItemList.add(3, aboutUsItem3);	    
	    aboutUsItem3.title = (TextView)findViewById(R.id.TextViewTitle04);
	    aboutUsItem3.title.setText("服务支持");
	    
		aboutUsItem3.arrow = (ImageView)findViewById(R.id.ImageView04);
		
		aboutUsItem3.body = (TextView)findViewById(R.id.TextViewContent04);
		aboutUsItem3.body.setText(getString(R.string.aboutus_400));
		aboutUsItem3.body.setVisibility(View.GONE);
		
		aboutUsItem3.ll = (LinearLayout)findViewById(R.id.LinearLayout04);
		aboutUsItem3.ll.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)	
			{				
			
				if(aboutUsItemList.get(3).body.getVisibility() == View.VISIBLE)
				{		
					aboutUsItemList.get(3).body.setVisibility(View.GONE);
					aboutUsItemList.get(3).arrow.setBackgroundResource(R.drawable.aboutus_bar_normal);
				}		
				else
				{				
					aboutUsItemList.get(3).body.setVisibility(View.VISIBLE);
					aboutUsItemList.get(3).arrow.setBackgroundResource(R.drawable.aboutus_bar_expanded);	
				}				
			}
		});
		
		//business contact
	    AboutUsItem aboutUsItem4 = new AboutUsItem();
	    aboutUsItemList.add(4, aboutUsItem4);	    
	    aboutUsItem4.title = (TextView)findViewById(R.id.TextViewTitle05);
	    aboutUsItem4.title.setText("业务接口");
	    
		aboutUsItem4.arrow = (ImageView)findViewById(R.id.ImageView05);
		
		aboutUsItem4.body = (TextView)findViewById(R.id.TextViewContent05);
		aboutUsItem4.body.setText(getString(R.string.aboutus_contactinfo));
		aboutUsItem4.body.setVisibility(View.GONE);
		
		aboutUsItem4.ll = (LinearLayout)findViewById(R.id.LinearLayout05);
		aboutUsItem4.ll.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)	
			{				
					if(aboutUsItemList.get(4).body.getVisibility() == View.VISIBLE)
					{	
						aboutUsItemList.get(4).body.setVisibility(View.GONE);
						aboutUsItemList.get(4).arrow.setBackgroundResource(R.drawable.aboutus_bar_normal);
					}		
					else
					{				
						aboutUsItemList.get(4).body.setVisibility(View.VISIBLE);
						aboutUsItemList.get(4).arrow.setBackgroundResource(R.drawable.aboutus_bar_expanded);
					}				
			}
		});
			    
		//about the software
		AboutUsItem aboutUsItem5 = new AboutUsItem();
	    aboutUsItemList.add(5, aboutUsItem5);	    
	    aboutUsItem5.title = (TextView)findViewById(R.id.TextViewTitle06);
	    aboutUsItem5.title.setText("关于软件");
	    
		aboutUsItem5.arrow = (ImageView)findViewById(R.id.ImageView06);
		
		aboutUsItem5.body = (TextView)findViewById(R.id.TextViewContent06);
		
		// Unlike the other sections, this body is built at runtime from the installed version and
		// the ConfigInfo identifiers.
		aboutUsItem5.body.setText(getAboutClient());
		aboutUsItem5.body.setVisibility(View.GONE);
		
		aboutUsItem5.ll = (LinearLayout)findViewById(R.id.LinearLayout06);
		aboutUsItem5.ll.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v)	
			{				
			            
					if(aboutUsItemList.get(5).body.getVisibility() == View.VISIBLE)
					{	
						aboutUsItemList.get(5).body.setVisibility(View.GONE);
						aboutUsItemList.get(5).arrow.setBackgroundResource(R.drawable.aboutus_bar_normal);
					}		
					else
					{				
						aboutUsItemList.get(5).body.setVisibility(View.VISIBLE);
						aboutUsItemList.get(5).arrow.setBackgroundResource(R.drawable.aboutus_bar_expanded);
					}				
			}
		});
	}
	
	/**
	 * Joins four tab-indented lines: the version name of this app's own package, then the
	 * certificate id, terminal spec id and terminal id from ConfigInfo, separated by newlines.
	 */
	private String getAboutClient()
	{
		String sVersion;
		
		sVersion = "\t版本号: " + getComponentVersion(MyApplication.getInstance().getPackageName());
		sVersion += "\n\t证书号: " + ConfigInfo.getCertificateId();
		sVersion += "\n\tTerminalSpecID: " + ConfigInfo.getTerminalSpecID();
		sVersion += "\n\tTerminalID: " + ConfigInfo.getTerminalID();
		
		return sVersion;
	}
	
	/**
	 * Asks the package manager for the versionName of the named package; if the package is not
	 * found, the trace is printed and the initial empty string is returned.
	 */
	private String getComponentVersion(String sPackageName)
	{
		String sVersion = "";
		try
		{
			sVersion = MyApplication.getInstance().getPackageManager().getPackageInfo(sPackageName, 0).versionName;
		} 
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return sVersion;
	}
	
	/**
	 * Wires three of the bottom menu buttons to other activities; btn_aboutus is only looked up
	 * and gets no listener here.
	 */
	private void initMenu() 
	{		
		btn_mybookshelf = (ImageButton) findViewById(R.id.ImageButtonMyBookshelf);
		
		btn_mysubscrition = (ImageButton) findViewById(R.id.ImageButtonMySubscription);

		btn_aboutus = (ImageButton) findViewById(R.id.ImageButtonAboutUs);
		
		btn_latestNews = (ImageButton) findViewById(R.id.ImageButtonLatestNews);

		btn_latestNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutUs.this,HomeActivity.class);
				// CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity instance in
				// the task, finishes the activities above it (this one included), and delivers the
				// intent to that instance instead of creating a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	
		btn_mybookshelf.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
	
				Intent intent = new Intent(AboutUs.this, Main.class);
				// REORDER_TO_FRONT brings an existing Main instance to the front without finishing
				// the activities above it, so this screen stays in the back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);	
				startActivity(intent);
	
			}
		});
	
		btn_mysubscrition.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AboutUs.this, WebBrowser.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
	}
		
	/**
	 * Returns true only when the package manager knows the package; a null or empty name returns
	 * false without any lookup, and a NameNotFoundException also yields false.
	 */
	public boolean checkAppExist(String packageName){
		boolean result = false;
		if (packageName == null || "".equals(packageName))
		{
			return result;
		}
		try {
		// GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data, so
		// such a package counts as existing here.
		getPackageManager().getApplicationInfo(packageName,
		PackageManager.GET_UNINSTALLED_PACKAGES);
		result = true;
		} catch (NameNotFoundException e) {
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("the aboutus activity is ondestroy.");
		mDestroyed = true;
		super.onDestroy();
		// Closing the progress dialog here keeps a running download from leaving its window
		// attached to the destroyed activity.
		if (myDialog != null && myDialog.isShowing())
			myDialog.dismiss();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}	
}
