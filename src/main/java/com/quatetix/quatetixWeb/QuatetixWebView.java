/*
 * Lets a web page drive a software crypto terminal through an Android WebView. The constructor
 * checks the config file and the platform certificate, then initialises the shared SWCrypto
 * singleton from key files under the cert base path. After that it configures the WebView,
 * installs a chrome client for alerts, confirms and progress, exposes an inner bridge object to
 * page script as "quatetix", and loads the start URL. A failed step leaves navigateSuccess false
 * and sets a negative errCode. Bridge methods return single-quoted JSON-like strings, sign or
 * package data through the terminal, store download tasks in the database and start a download
 * service.
 */
package com.quatetix.quatetixWeb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quatetix.ConfigInfo;
import com.quatetix.ContentInfo;
import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.SWCrypto.Envelop;
import com.quatetix.SWCrypto.SWCrypto;
import com.quatetix.jslib.Base64;
import com.quatetix.jslib.TerminalUtil;
import com.jaltatia.btrb.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Pattern;

public class QuatetixWebView {
	
	/**
	 * With this constructor, browser stays null, the context is unset and the terminal is not
	 * initialised, so isNavigateSuccess returns false and getErrCode returns 0.
	 */
	public QuatetixWebView(){
	}
	
	
	//init the soft terminal
	private SWCrypto tl = SWCrypto.getInstance();
	
	private WebView browser = null;
	
	private Context ActivityContext;
	//the parameter of the init
	private boolean navigateSuccess = false;
	/**
	 * Reset to zero in the constructor, driven by onProgressChanged, and hidden once loading
	 * reaches 100.
	 */
	private ProgressBar prg;
	
	/**
	 * Set only after the platform certificate file is found; the bridge passes its bytes to each
	 * sign, package and unpackage call.
	 */
	private String userpass = null;
	/**
	 * Passed as the certificate type to initTerminal and to each terminal call made by the bridge.
	 */
	private int userCertType = 0;
	
	/**
	 * Stays 0 unless a step fails: -1 loadUrl threw, -2 initTerminal returned false, -3
	 * certificate file missing, -4 config has no certificate path, -5 config file not found.
	 */
	private int errCode = 0;
	


	/**
	 * Overwritten on every getTerminalSpec call, and terminalId on every getTerminalId call, so
	 * they hold the last value handed to the page.
	 */
	private String specId;
	private String terminalId;
	
	public int getErrCode() {
		return errCode;
	}

	public WebView getBrowser() {
		return browser;
	}


	public boolean isNavigateSuccess() {
		return navigateSuccess;
	}

	
	/**
	 * Releases the terminal through destoryOne and returns its result.
	 */
	public boolean destoryConnection(){
		return tl.destoryOne();
	}
	
	// initial the screen and the soft terminal
	public QuatetixWebView(Context ActivityContext,WebView browser,ProgressBar prg,String navigateTo){
		
		// The checks run in a fixed order: config file, certificate path, certificate file,
		// terminal init, then WebView setup. The first failure stops the chain with its own
		// errCode and loads no page.
		this.browser = browser;
		this.ActivityContext = ActivityContext;

		//we should check the configfile exist or not...
		boolean canGetConfigFile = ConfigInfo.isCfgExist();
		// The bar is reset before any check, so it reads zero even when a later check fails.
		prg.setProgress(0);
		this.prg = prg;
		if(canGetConfigFile){			
			String platFormCertPath = ConfigInfo.getCertFile();
			if(platFormCertPath!=null){   
				File platCertFile = new File(platFormCertPath);
				if(platCertFile.exists()){
					System.out.println("platFormCertPath:"+platFormCertPath);
					userpass = "123456";
					userCertType = 0;
					// The key paths are made by appending fixed names to the base path, so the
					// base must end with a separator; "/k/" gives "/k/DeviceKey", but "/k" would
					// give "/kDeviceKey". The path strings themselves are passed as bytes, not the
					// file contents.
					String keyPath = ConfigInfo.getCertBasePath();
					if(tl.initTerminal((keyPath+"DeviceKey").getBytes(),(keyPath+"DeviceCert").getBytes(),(keyPath+"Root.der").getBytes(),"123456".getBytes(),userCertType)){

						WebSettings settings = browser.getSettings();						
						settings.setJavaScriptEnabled(true); 
						// Clearing the cache makes each construction fetch the page fresh.
						browser.clearCache(true);
						settings.setBuiltInZoomControls(true);
						settings.setDisplayZoomControls(false);
						settings.setJavaScriptCanOpenWindowsAutomatically(true);
						settings.setSaveFormData(false);
						settings.setSavePassword(false);
						settings.setSupportMultipleWindows(true);
						// Every link is loaded back into this same WebView, and returning true
						// stops any other app from handling the URL.
						browser.setWebViewClient(new WebViewClient(){  
							@Override  
							public boolean shouldOverrideUrlLoading(WebView view, String url) {  
								view.getSettings(); 

								view.loadUrl(url);
								Log.i("new_url", url);
								return true;  
							}  

							@Override
							public void onFormResubmission(WebView view, Message dontResend, Message resend) {
								super.onFormResubmission(view, resend, resend);
							}
						});						
						// The chrome client turns page alert and confirm calls into native dialogs
						// tied to ActivityContext and feeds load progress to the bar.
						browser.setWebChromeClient(new MyWebChromeClient());
						System.out.println("--------setwebChromeClient-------");
						// Page script reaches the bridge as window.quatetix. The bridge reads
						// tl.getHkey() when it is created, after initTerminal has returned true.
						browser.addJavascriptInterface(new QuatetixJavaScriptInterface(), "quatetix");
						System.out.println("--------addJavascriptInterface-------");
						try{
							browser.loadUrl(navigateTo);
							// True only means loadUrl did not throw; the page may still be loading
							// or may fail later.
							navigateSuccess = true;
							System.out.println("--------navigateSuccess-------");
						}catch (Exception e) {
							this.errCode = -1;
							System.out.println("-----------------load url failed.-------------------");
							e.printStackTrace();
						}												
					}else{
						this.errCode = -2;
						System.out.println("------------------init terminal failed.---------------------------");
					}	
					
				}else{
					this.errCode = -3;
					System.out.println("the certificate file does not exist.");
				}				
			}else{
				this.errCode = -4;
				System.out.println("the config does not exist paltform certificate info.");
			}
			
		}else{
			this.errCode = -5;
			System.out.println("----------can not find config file.------------------");
		}
	}
	
	private DBHelper mDB;
	
	/**
	 * Turns a task map into a ContentInfo in the waiting state with zero progress, speed, size and
	 * breakpoint. Nothing is written if categoryId, downloadStatus or productId is missing or not
	 * an integer. A new GUID gets a fresh record. If the first record for that GUID is already
	 * done, the platform's completion URL is requested and the stored record is left unchanged.
	 */
	private void insertDBfromMap(Map<String,String>task){
		if(task!=null &&!task.isEmpty()){
			mDB = DBHelper.getInstance(ActivityContext);
			
			ContentInfo cInfo = new ContentInfo();
			
			cInfo.setBreakPoint(0);
			cInfo.setProgress(0);
			cInfo.setSpeed(0);
			cInfo.setStatus(ContentInfo.DOWN_WAIT);
			cInfo.setContentSize(0);
			
			
			cInfo.setSubjectId(ConfigInfo.getSubjectID());
			
			cInfo.setDownloadTime(System.currentTimeMillis());
			cInfo.setContentSource(task.get("src"));
			try{
				cInfo.setCategoryId(Integer.valueOf(task.get("categoryId")));
			}catch (Exception e) {
				e.printStackTrace();
				System.out.println("the categoryid in the taskmap is null..");
				return;
			}
			cInfo.setProductGuid(task.get("productGuid"));
			System.out.println("the json productGuid  "+task.get("productGuid"));
			// A missing or empty productPath is stored as null.
			if(task.get("productPath")!=null&&!task.get("productPath").equals("")){
				cInfo.setProductPath(task.get("productPath"));
			}else{
				cInfo.setProductPath(null);
			}
			
			cInfo.setProductName(task.get("productName"));
			cInfo.setContentName(task.get("contentName"));
			cInfo.setAuthor(task.get("author"));
			cInfo.setPressId(task.get("pressId"));
			cInfo.setPressName(task.get("pressName"));
			cInfo.setCoUrl(task.get("coUrl"));
			cInfo.setRoUrl(task.get("roUrl"));
			cInfo.setThumbUrl(task.get("thumbUrl"));
			System.out.println("the json thumbUrl  "+task.get("thumbUrl"));
			// The file type is stored with a leading dot, so "pdf" becomes ".pdf" and a missing
			// key becomes ".null".
			cInfo.setOriginFileType("."+task.get("originFileType"));			
			cInfo.setOnShelvesDate(task.get("onShelvesDate"));
			cInfo.setDeliveryCreateDate(task.get("deliveryCreateDate"));
			cInfo.setPublishDate(task.get("publishDate"));	
			System.out.println("the json publishDate  "+task.get("publishDate"));
			cInfo.setDownloadItemId(task.get("downloadItemId"));
			cInfo.setMemberAccount(task.get("MemberAccount"));
			
			//MemberAccount 不为空且不等于配置文件中的账户值时，将其写入配置文件
			if(task.get("MemberAccount")!=null&&(!task.get("MemberAccount").equals(""))){	
				if(!task.get("MemberAccount").equals(ConfigInfo.getMemberAccount())){
					System.out.println("the memberacc is different");
					ConfigInfo.setMemberAccount(task.get("MemberAccount"));
				}
			}
			System.out.println("the json userid is "+task.get("MemberAccount"));
			
			cInfo.setProductName(task.get("productName"));
			
			cInfo.setCategoryName(task.get("categoryName"));
			
			try{
				cInfo.setDownloadStatus(Integer.valueOf(task.get("downloadStatus")));
				cInfo.setProductId(Integer.valueOf(task.get("productId")));
			}catch (Exception e) {
				e.printStackTrace();
				System.out.println("the downloadstatus,productid,in the taskmap is exception..");
				return;
			}
			// Only the first record returned for the GUID is examined.
			ArrayList<ContentInfo> list = mDB.getContentRecordByGuid(cInfo.getProductGuid());
			if(list.isEmpty()){
				mDB.insertContentRecord(cInfo);
			}else{
				ContentInfo info = list.get(0);
				if(info.getStatus()==ContentInfo.DOWN_DONE){
					System.out.println("the content had downloaded success.");
					String reponseUrl = ConfigInfo.getResUrl(cInfo, ContentInfo.PLAT_DONE);
					System.out.println("the responseUrl is "+reponseUrl);
					try{
						URL rurl = new URL(reponseUrl);
						HttpURLConnection conRespon = (HttpURLConnection) rurl.openConnection();
						// getResponseCode is what sends the request. The status is only logged,
						// and any exception is printed and ignored, so the caller never sees a
						// failure.
						int responnum = conRespon.getResponseCode();
						System.out.println("the responseCode of the updateDownloadTask is  " +responnum);
						conRespon.disconnect();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Replaces page dialogs with native dialogs and mirrors load progress onto the progress bar.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
			Log.d(LOG_TAG, message);						
			AlertDialog dia = null;
			// Returning true tells the WebView the dialog is handled, and the page waits until
			// result.confirm() runs. show() can throw when the activity window is no longer valid;
			// the dialog is then dismissed and false is returned so default handling runs.
			try{
				dia = (new AlertDialog.Builder(ActivityContext)).
						setTitle(R.string.notice).setMessage(message).
						setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {								
								result.confirm();
							}
						}).
						create();				
				dia.show();
				return true;
			}catch (Exception e) {
				e.printStackTrace();
				if(dia!=null){
					dia.dismiss();
				}
				System.out.println("bad tokenexception.");
				return false;
			}				
		}
		
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			Log.d(LOG_TAG, "onJsConfirm:"+message);
			// OK confirms and Cancel cancels the script's confirm call; on an exception false is
			// returned so the WebView falls back to its own handling.
			try{
				(new AlertDialog.Builder(ActivityContext)).
				setTitle(R.string.notice).setMessage(message).
				setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				}).
				setCancelable(true).
				create().show(); 
				return true;
			}catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
		
       @Override
       public void onProgressChanged(WebView view, int progress) {
           // Progress runs from 0 to 100; the bar is hidden at exactly 100 and shown for any other
           // value.
           prg.setProgress(progress);
           if(progress == 100){
           	prg.setVisibility(View.GONE);	           	
			}else{   
				prg.setVisibility(View.VISIBLE);
				prg.setProgress(progress);
			}
       }
		
	}
	/**
	 * Methods here are called from page script. Each terminal-backed method first checks the
	 * handle read at creation and returns a "not inited" result or an empty value when it is -1.
	 */
	final class QuatetixJavaScriptInterface {
		
		/**
		 * Read once when the bridge is created; -1 means no terminal handle.
		 */
		private long id = tl.getHkey();
		/**
		 * Loaded once from the configured certificate file and passed to each sign, package,
		 * unpackage and setAuthCode call.
		 */
		private byte[] platCert = TerminalUtil.getByteArrayFromFile(ConfigInfo.getCertFile());
		
		public String getTerminalSpec(){
			
			specId = ConfigInfo.getTerminalSpecID();
			System.out.println("---------this spec is "+specId+"------------------");	
			
			return specId;
		}
		
		public String getTerminalId(){
		
			terminalId = ConfigInfo.getTerminalID();			
			System.out.println("----------the terminaid is "+terminalId+"------------------");	
			return terminalId;
		}
		
		public String getSubjectId(){
			
			String sSubjecId = ConfigInfo.getSubjectID();
			System.out.println("----------the SubjectId is "+sSubjecId+"------------------");	
			return sSubjecId;
		}
		
		public String getProductId(){
			String sProducId = ConfigInfo.getProductID();
			System.out.println("----------the ProductId is "+sProducId+"------------------");	
			return sProducId;
		}
		
		/**
		 * Returns null without a handle. Otherwise it builds {'OS' : ..,'Version' : ..,'PATH' :
		 * ..} from the first three elements using the default charset.
		 */
		public String getTerminalEnv(){				
			String envStr = null;
			if(id!=-1){
				
				byte[][] envElements = tl.getTerminalEnv();
				envStr ="{'OS' : '"+new String(envElements[0])+"','Version' : '"
						+new String(envElements[1])+"','PATH' : '"
						+new String(envElements[2])+"'}";
			}
			
			return envStr;
			
		}
		
		/**
		 * Returns "" without a handle; otherwise the app name is passed as bytes and the returned
		 * bytes are decoded with the default charset.
		 */
		public String getTerminalAppVersion(String app){
			String version = "";
			if(id!=-1){
				
				version = new String(tl.getTerminalAppVersion(app.getBytes()));
			}
			
			return version;
		}
		
		/**
		 * Result codes are 1 for clock set, -1 when the system refused, -2 when the time exceeds
		 * 32-bit seconds, -3 when the string is not 14 characters, and -4 without a handle.
		 */
		public String setTerminalTime(String time){
						
			int code;
			String errDesc;
			System.out.println("set Terminal Time.");			
			if(id!=-1){
				// time is formatted as yyyyMMddHHmmss
				if(time!=""&&time.length()==14){
					
					Calendar canlendar = Calendar.getInstance();
					String year=time.substring(0, 4);
					String month=time.substring(4, 6);
					String day=time.substring(6, 8);
					
					String hour=time.substring(8, 10);
					String minute=time.substring(10, 12);
					String second=time.substring(12, 14);
					
					// Calendar months are zero-based, so "01" becomes 0. Milliseconds are not
					// reset and keep the value from getInstance().
					canlendar.set(Integer.parseInt(year),Integer.parseInt(month)-1,Integer.parseInt(day),
							Integer.parseInt(hour),Integer.parseInt(minute),Integer.parseInt(second));
					
					long when = canlendar.getTimeInMillis();
					// Accepts only instants whose seconds since the epoch fit in a signed 32-bit
					// int.
					if(when/1000<Integer.MAX_VALUE){
						// setCurrentTimeMillis reports whether the system clock was actually
						// changed.
						if(SystemClock.setCurrentTimeMillis(when)){
							code = 1;
							errDesc = "success";
						}else{
							
							code = -1;
							errDesc = "set time failed";
						}
					}else{
						code = -2;
						errDesc = "Illegal time value.";
						System.out.println("error time.");
					}
				}else{
					code = -3;
					errDesc = "Illegal time format.";
				}			
			}else{
				code = -4;
				errDesc = "init terminal failed.";
			}			
			return "{'code':"+code+",'errDesc':'"+errDesc+"'}";
		}
		
		/**
		 * Returned when there is no handle; errEnvelopReturn is returned when the terminal gives
		 * back no envelope.
		 */
		private static final String errEnvelopInit ="{'ret':{'code':-2,'errDesc':'the teminal has not inited.'},'certID':'','signResult':''}";
		private static final String errEnvelopReturn ="{'ret':{'code':-1,'errDesc':'system error.'},'certID':'','signResult':''}";
		
		/**
		 * Terminal code 0 is reported as 1, and any other code c as -c, so 5 becomes -5. A null
		 * certID or result becomes "", and errDesc is always empty on this path.
		 */
		public String signTerminalRequest(String request){
			String ret = errEnvelopInit;
			String errDesc = "";
			System.out.println("-----------------signTerminalRequest----------------");
			System.out.println(request);
			if(id!=-1){
				System.out.println(request);				
				
				Envelop envelop = tl.signTerminalRequest(platCert,0,userCertType,userpass.getBytes(),request.getBytes());
				if(envelop==null){
					System.out.println("-----------------signTerminalRequest error1----------------");
					ret = errEnvelopReturn;
				}else{
					byte[] certIDbytes = envelop.getCertID();
					String certID;
					if(certIDbytes==null){
						certID="";
					}else{
						certID = new String(certIDbytes);
					}
					System.out.println("the certID is--------------- "+certID);
					
					byte[] resultBytes = envelop.getResult();
					String resultStr;
					if(resultBytes==null){
						resultStr="";
					}else{
						resultStr = new String(resultBytes);
					}
					System.out.println("-----------------signTerminalRequest resultStr----------------");
					System.out.println(resultStr);
					
					int code = envelop.getCode();
					
					ret = "{'ret':{'code':"+(code==0?1:-code)+",'errDesc':'"
							+errDesc+"'},'certID':'"+certID+"','signResult':'"+resultStr+"'}";
				}
			}	
			return ret;
		}
		
		/**
		 * Expects exactly two key=value pairs joined by '&' and returns the values in order,
		 * ignoring the keys; "memberAcct=a&memberPwd=b" gives {"a","b"}. Any other shape leaves
		 * both null, for example three pairs, a value containing '=', or "memberAcct=" where split
		 * drops the trailing empty value.
		 */
		private String[] getUserInfoFromPlat(String requestStr){

			Pattern p = Pattern.compile("&");
			Pattern q = Pattern.compile("=");

			String[] userAccount = new String[2];		
			String[] userInfo = p.split(requestStr);						
			if(userInfo!=null&&userInfo.length==2){
				String[] username = q.split(userInfo[0]);
				String[] password = q.split(userInfo[1]);
				if(username!=null&&password!=null&&username.length==2&&password.length==2){
					userAccount[0] = username[1];
					userAccount[1] = password[1];
				}
			}			
			return userAccount;
		}
		
		/**
		 * Unpackages info through the terminal, reads errno immediately after, then saves the
		 * parsed account and password. Codes are 1 saved, -2 save failed, -3 bad account format,
		 * otherwise -errno.
		 */
		public String setBandingInfo(String info){
			Log.i("errmsg", "-----------set binding now---------");
			String mReturnStr = "{'code':0,'errDesc':'the teminal has not inited.'}";
			long code;
			String errDesc;
			if(id!=-1){								
				byte[] result = tl.unpackageData(platCert, 0,userCertType,userpass.getBytes(),info.getBytes());
				code = tl.getErrno();
				
				System.out.println(code);
				
				if((code==0&&(result!=null))){
					String resultStr = new String(result);		
					String[] userAccount = getUserInfoFromPlat(resultStr);
					if(userAccount[0]!=null&&userAccount[1]!=null){
						boolean setUserInfoResult = ConfigInfo.setUserInfo(userAccount[0],userAccount[1]);
						if(setUserInfoResult)
						{
							code=1;
							errDesc = "success";
						}else{
							code = -2;
							errDesc = "save account meesage error.";
						}
					}else{
						code = -3;
						errDesc = "wrong user account.";
					}					
				}else{						
					// With errno 0 but a null result this yields 0 with "system error.", the same
					// code as the not-inited reply.
					code = -code;
					errDesc = "system error.";
				}
				Log.i("errmsg", errDesc);
				mReturnStr = "{'code':"+code+",'errDesc':'"+errDesc+"'}";
			}
			return mReturnStr;	
		}

		/**
		 * Packages "memberAcct=..&memberPwd=.." from the stored user info and returns it as a
		 * string. It returns "" without a handle, when either stored value is null, or when
		 * packaging returns null.
		 */
		public String getBandingInfo(){
			String result = "";
			byte[] packagedBytes;		
			Log.i("errmsg", "-----------get binding now---------");
			
			if(id!=-1){
				
				String[] userInfo = ConfigInfo.getUserInfo();	
				if((userInfo[0]!=null)&&(userInfo[1]!=null)){
					String auth = "memberAcct="+userInfo[0]+"&memberPwd="+userInfo[1];
					packagedBytes = tl.packageData(platCert, 0,userCertType,userpass.getBytes(),auth.getBytes());
					if(packagedBytes==null){
						result = "";
					}else{						
						result = new String(packagedBytes);
					}
					Log.i("errmsg", result);	
				}else{
					result = "";
				}					
			}else
			{
				result = "";
			}		
			return result;
		}

		/**
		 * Only checks that the unpackaged info has two key=value pairs; the values are not
		 * compared with the stored account. It then deletes every content record, clears the
		 * member account, deletes the home directory and blanks the user info. Codes are 1, -2, -4
		 * and -1.
		 */
		public String unBindingNotify(String info){
			Log.i("errmsg", "-----------unbinding now---------");
			String mReturnStr = "{'code':0,'errDesc':'the teminal has not inited.'}";
			long code ;
			String errDesc;
			
			if(id!=-1){			
				
				byte[] result = tl.unpackageData(platCert, 0,userCertType,userpass.getBytes(),info.getBytes());
				if((tl.getErrno()==0&&(result!=null))){
					
					String resultStr = new String(result);				
					String[] userAccount = getUserInfoFromPlat(resultStr);
					if(userAccount[0]!=null&&userAccount[1]!=null){
						
						ConfigInfo.getUserInfo();
						mDB = DBHelper.getInstance(ActivityContext);
						int rv = mDB.deleteContentRecord();
						System.out.println("unbind the user,delete the database  "+rv);
	
						ConfigInfo.setMemberAccount("");
						FileDirectory.deleteFileDir(ConfigInfo.getHomeDir());
						
						// Records and files are already gone before this call, so a -2 reply still
						// means the local data was removed.
						if(ConfigInfo.setUserInfo("","")){
							code=1;
							errDesc = "success";
						}else{
							code=-2;
							errDesc = "delete user message error.";
						}						
					}else{
						
						code = -4;
						errDesc = "Illegal infomation format";
					}
				}else{
					code = -1;
					errDesc = "system error.";
				}
				Log.i("show_result","the unbinding result is "+code);
				
				mReturnStr = "{'code':"+code+",'errDesc':'"+errDesc+"'}";
			}
			
			return mReturnStr;
		}
		
		/**
		 * Prefixes the certificate info with "CERTID1=" and Base64-encodes it, so "abc" is
		 * returned as the encoding of "CERTID1=abc"; without a handle it returns "".
		 */
		public String getCertInfo(){
			String result="";	
			
			if(id!=-1){
				
				byte[] certInfoByte = tl.getCertInfo();
				
				String certInfoStr = new String(certInfoByte);				
				System.out.println(certInfoStr);
				
				certInfoStr = "CERTID1="+certInfoStr;
				result = new String(Base64.encode(certInfoStr.getBytes()));
			}
		
			return result;			
		}
		
		/**
		 * Returns "" without a handle or when the terminal has no auth code; otherwise returns its
		 * bytes as a string.
		 */
		public String getAuthCode(){
			String result="";			
			
			if(id!=-1){
				
				if(tl.getAuthCode()==null){
					result = "";
				}else{
					result = new String(tl.getAuthCode());
				}
				
			}		
			
			return result;
		}
		
		/**
		 * Sends the code's bytes with the platform certificate and converts the terminal result
		 * through getObject.
		 */
		public String setAuthCode(String code){	
			String result="";
			if(id!=-1){
				
				byte[] response = code.getBytes();
				int ret = tl.setAuthCode(platCert,0,response);
				
				result = getObject(ret);
			}
			else{
				result = "{'code':0,'errDesc':'the teminal has not inited.'}";
			}
			
			return result;
		}
		
		/**
		 * Parses the JSON into a map, stores the record, then starts the app's own download
		 * service with tag "5", the subject ID, and roUrl and thumbUrl as a String array. With a
		 * handle, code is always 1, and an exception only sets errDesc to "update list.".
		 */
		public String addDownloadTask(String taskJSON){
			System.out.println("start to add task.");
			Log.i("test", "----------------begin download-------------------------");
			String objectReturn = "{'code':0,'errDesc':'the teminal has not inited.'}";
			if(id!=-1){
				int code  = 1;
				String errDesc = "";
				try{
					Map<String,String> task = TerminalUtil.getMapFromJson(taskJSON);
					String[] urls={task.get("roUrl"),task.get("thumbUrl")};	
					insertDBfromMap(task);
					Intent intent = new Intent();
					intent.putExtra("tag", "5");
					intent.putExtra("Apk_Subject", ConfigInfo.getSubjectID());
					intent.putExtra("url", urls);
					intent.setAction("com.quatetix.DownloadService");
					intent.setPackage(ActivityContext.getPackageName());
					ActivityContext.startService(intent);	
					
				}catch (Exception e) {
					e.printStackTrace();
					errDesc = "update list.";
				}					
				Log.i("test", "----------------end download-------------------------");
				Log.i("test", "----------------the result is "+code);
				objectReturn = "{'code':"+code+",'errDesc':'"+errDesc+"'}";
			}else{
				Log.i("test", "----------------end download-------------------------");
			}
				
			return objectReturn;
		}
		
		
		
		/**
		 * Maps 0 to code 1 with an empty errDesc; any other n becomes -n with "error", so -3
		 * becomes 3.
		 */
		private String getObject(int result){

			int ret;
			String errDesc = "";
			if(result==0){
				ret = 1;
			}else{
				ret = 0-result;
				errDesc = "error";
			}
			return "{'code' : "+ret+",'errDesc' : '"+errDesc+"'}";
		}	
	}
	
	/**
	 * Tag used by the chrome client when logging dialog messages.
	 */
	private static final String LOG_TAG = "JsClient";
}
