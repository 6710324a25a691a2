/*
 * Activity that shows a web page inside a QuatetixWebView, using either a URL passed in the intent
 * or a portal URL built from the configured terminal, product and subject IDs. The default zoom is
 * chosen from the screen density. If navigation fails, the error code is turned into a logged
 * message and the user sees a fixed network alert. Menu buttons jump to other activities, and the
 * subscription button reloads the portal page into the same WebView.
 */
package com.quatetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatetix.quatetixWeb.QuatetixWebView;
import com.jaltatia.btrb.R;

public class WebBrowser extends Activity 
{
	private QuatetixWebView webViewQuatetix;
	WebView webView;
	/**
	 * Overwritten by the subscription button, so after that click it holds the portal URL, not the
	 * one from the intent.
	 */
	private String url = "";
	private ProgressBar prgBar;
	private TextView myText;
	private ImageButton btn_latestNews;
	private ImageButton btn_mybookshelf;
	private ImageButton btn_mysubscrition;
	private ImageButton btn_aboutus;
	private ImageView iTitleImage;
	
	private String specId;
	private String terminalId;
	private String productId;
	private String subjectId;
	/**
	 * Set only when navigation fails; it is printed but never shown to the user.
	 */
	String errStr;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_browser);
		// Must follow setContentView, because the button lookups need the inflated layout.
		initMenu();
		myText = (TextView)findViewById(R.id.TextViewUserName);
		
		myText.setText(ConfigInfo.getMainTitle());
		
		//绑定按钮
		btn_mybookshelf = (ImageButton)findViewById(R.id.ImageButtonMyBookshelf);
		btn_mysubscrition = (ImageButton)findViewById(R.id.ImageButtonMySubscription);
		btn_aboutus = (ImageButton)findViewById(R.id.ImageButtonAboutUs);
		
		specId = ConfigInfo.getTerminalSpecID();
		terminalId = ConfigInfo.getTerminalID();
		productId = ConfigInfo.getProductID();
		subjectId = ConfigInfo.getSubjectID();
		Intent intent = getIntent();
		System.out.println(intent == null);
		String isShowArtical = intent.getStringExtra("flag");
		// Only the flag value "1" uses the caller's "url" extra; any other value, or none, builds
		// the portal URL.
		if(isShowArtical != null && isShowArtical.equals("1"))
		{
			url = intent.getStringExtra("url");
		}
		else
		{
			//设置url参数
			url = "http://portal.example:7001/web/indexDesk.jsp?TerminalSpec="+specId+"&ProductId="+productId+"&SubjectId="+subjectId;
			System.out.println("the url is : "+ url);
		}
		
        webView = (WebView) findViewById(R.id.webview);
        prgBar = (ProgressBar) findViewById(R.id.prgBar);
        // Navigation starts inside this constructor, and its outcome is read below through
        // isNavigateSuccess and getErrCode.
        webViewQuatetix = new QuatetixWebView(this, webView, prgBar, url);
        
        //根据分辨率调整网页显示大小
     	DisplayMetrics dm = new DisplayMetrics();
     	getWindowManager().getDefaultDisplay().getMetrics(dm);
     	// Only the exact densities 240 and 160 are matched; for example, 120 or 320 falls through
     	// to CLOSE.
     	if(dm.densityDpi==240)
     	{
     		webViewQuatetix.getBrowser().getSettings().setDefaultZoom(ZoomDensity.FAR);
     	}
     	else if(dm.densityDpi==160)
     	{
     		webViewQuatetix.getBrowser().getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
     	}
     	else
     	{
     		webViewQuatetix.getBrowser().getSettings().setDefaultZoom(ZoomDensity.CLOSE);
     	}
     	
        if(!webViewQuatetix.isNavigateSuccess())//导航是否生成成功
        {
        	System.out.println("-------------生成webview失败----------------");
        	// Codes -1 to -5 pick a message; any other code leaves errStr null. The dialog shows
        	// the same network text in every case.
        	switch (webViewQuatetix.getErrCode()) 
        	{
			case -1:
				errStr="加载URL失败";
				break;
				
			case -2:
				errStr="初始化终端失败,可能是系统时间设置错误";
				break;
				
			case -3:
				errStr="用户证书不存在";
				break;
				
			case -4:
				errStr="平台证书不存在";
				break;
				
			case -5:
				errStr="配置文件不存在";
				break;

			default:
				break;
			}
        	System.out.println("the errStr of the webview is : "+ errStr);
        	new AlertDialog.Builder(this)
        		.setTitle("提醒")
        		.setMessage("网络异常，请检查网络后重试...")
        		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
							dialog.dismiss(); 
					}
				}).show();
        }
	}

	/**
	 * 菜单栏监听函数
	 * */
	private void initMenu()
    {
		btn_latestNews = (ImageButton) findViewById(R.id.ImageButtonLatestNews);
        btn_mybookshelf = (ImageButton)findViewById(R.id.ImageButtonMyBookshelf);
		btn_mysubscrition = (ImageButton)findViewById(R.id.ImageButtonMySubscription);
		btn_aboutus = (ImageButton)findViewById(R.id.ImageButtonAboutUs);
		
		btn_latestNews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WebBrowser.this, HomeActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a HomeActivity already in the task and finishes
				// the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		
        btn_mybookshelf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WebBrowser.this, Main.class); 
				// REORDER_TO_FRONT brings an existing Main instance forward instead of stacking a
				// new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
        btn_aboutus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WebBrowser.this, AboutUs.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		});
        btn_mysubscrition.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				url = "http://portal.example:7001/web/indexDesk.jsp?TerminalSpec="+specId+"&ProductId="+productId+"&SubjectId="+subjectId;
				// This local instance shadows the field, so the field still refers to the first
				// page and the navigation result is not checked again.
				QuatetixWebView webViewQuatetix = new QuatetixWebView(WebBrowser.this, webView, prgBar, url);
				
		        //根据分辨率调整网页显示大小
		     	DisplayMetrics dm = new DisplayMetrics();
		     	getWindowManager().getDefaultDisplay().getMetrics(dm);
		     	if(dm.densityDpi==240)
		     	{
		     		webViewQuatetix.getBrowser().getSettings().setDefaultZoom(ZoomDensity.FAR);
		     	}
		     	else if(dm.densityDpi==160)
		     	{
		     		webViewQuatetix.getBrowser().getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
		     	}
		     	else
		     	{
		     		webViewQuatetix.getBrowser().getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		     	}
			}
		});
    }
    

	@Override
	protected void onDestroy()
	{
		System.out.println("[webbrowser: ]------>on destroy");
		// The WebView is destroyed before super.onDestroy, while the activity is still valid.
		webView.destroy();
		super.onDestroy();
		System.out.println("[webbrowser: ]------>on destroy");
	}
}
