/*
 * Shows a web page inside the app, taking its title and address from intent extras, and gives the
 * page's scripts a Java bridge. onCreate reads the extras, then initView binds the views,
 * configures the WebView and registers one JSObject, and initWebViewData loads the page and
 * installs the clients. Same-host links stay in the view, and the progress bar hides when a page
 * finishes. Script calls can open a scanner, start a chat or call, open the dialer, or open
 * another copy of this screen.
 */
package net.zalneria.doc.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.RongCallKit.CallMediaType;
import io.rong.imkit.RongIM;

import net.zalneria.doc.app.AppContext;
import net.zalneria.doc.app.R;
import net.zalneria.doc.app.common.StringUtils;
import net.zalneria.doc.app.common.UIHelper;

public class InnerWebview extends BaseActivity{
	
	AppContext appContext;
	
	private TextView title_txt;
	private ImageButton backBtn;
	private ProgressBar progressBar;
	
	private WebView    mWebView;
    private WebSettings webSettings;
    private JSObject jsObject;
    
    private String title;
    private String url;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_webview);
        
        appContext = (AppContext)getApplication();
        // The title and url extras must be read first, because initView and initWebViewData both
        // use them.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        
        initView();
        initWebViewData();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(title);
		
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(UIHelper.finish(this));
		progressBar=(ProgressBar) findViewById(R.id.prgressBar1);
		progressBar.setVisibility(View.VISIBLE);
			
		// This single bridge object is registered under two script names, so either name reaches
		// every bridge method.
		jsObject = new JSObject(this);
		mWebView = (WebView) findViewById(R.id.inner_webview);
		webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(true);// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
		webSettings.setDefaultFontSize(15);// 设置默认字号大小
		// 提高渲染优先级
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(jsObject, "QrObj");
		mWebView.addJavascriptInterface(jsObject, "ChatObj");
	}
	
	private void initWebViewData() {
		mWebView.loadUrl(url);
		// The bar stays visible until onPageFinished hides it.
		progressBar.setVisibility(View.VISIBLE);
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web pages of another host open in the browser, so they get no QrObj/ChatObj.
				String host = Uri.parse(InnerWebview.this.url).getHost();
				// For example, a page first loaded from host A that links to host B sends that
				// link to an outside app. A relative path or a non-http scheme never matches this
				// test and loads in the view. If the first url had no host, everything loads in
				// the view.
				if (url.startsWith("http") && host != null && !host.equals(Uri.parse(url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				// Both branches return true, so this client handles every navigation itself.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient(){
	         @Override
	         public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
	         {
	              return super.onJsAlert(view, url, message, result);
	         }
	    });
	}

	/**
	 * The page's scripts call these methods by name through QrObj or ChatObj.
	 */
	public class JSObject {
	   Context context;
	   JSObject(Context c) {
	    context = c;
	   }
	   
	   @JavascriptInterface
	   public void scanQrFunc(String optFlag) {
		   UIHelper.showCaptureActivity(context, optFlag);
	   }
	   
	   @JavascriptInterface
	   public void chatWithRongCloud(String userId, String name){
		   // With no chat instance or an empty userId, the call does nothing and the page gets no
		   // feedback.
		   if (RongIM.getInstance() != null
	         		&& !StringUtils.isEmpty(userId)) {
	         	RongIM.getInstance().startPrivateChat(InnerWebview.this, userId, name);
	       }
	   }
	   
	   @JavascriptInterface
	   public void startSingleCall(String targetId, int mediaType){
		   // A mediaType of 1 means audio and 2 means video; any other value keeps this audio
		   // default.
		   CallMediaType type = CallMediaType.CALL_MEDIA_TYPE_AUDIO;
		   switch (mediaType) {
		   	case 1:
		   		type = CallMediaType.CALL_MEDIA_TYPE_AUDIO;
		   		break;
		   	
		   	case 2:
		   		type = CallMediaType.CALL_MEDIA_TYPE_VIDEO;
		   		break;
		   }
		   
		   if (!StringUtils.isEmpty(targetId)){
		   		RongCallKit.startSingleCall(InnerWebview.this, targetId, type);
		   }
	   }
	   
	   @JavascriptInterface
	   public void openPhone(String phoneNumber){
		   try {
				// ACTION_DIAL only fills in the dialer: the user places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// The number is concatenated unchecked, so a null argument yields the data
				// "tel:null".
				Uri data = Uri.parse("tel:" + phoneNumber);
				intent.setData(data);
				startActivity(intent);
			} catch (Exception e) {
				// Failures, such as having no app that handles the intent, are only printed and
				// are not passed back to the page.
				e.printStackTrace();
			}
	   }
	   
	   @JavascriptInterface
	   public void tbGotoUrl(String url){
		   if (!StringUtils.isEmpty(url)) {
			   String stampedUrl = "";
			   // For example, page?id=7 becomes page?id=7&timestamp=<millis>, and page becomes
			   // page?timestamp=<millis>, so each call produces a distinct address.
			   if (url.indexOf("?") >= 0) {
					stampedUrl = url + "&timestamp=" + System.currentTimeMillis();
				} else {
					stampedUrl = url + "?timestamp=" + System.currentTimeMillis();
				}
				// This opens a new copy of this screen. It keeps the current title, or uses a
				// fixed fallback label when the title is empty.
				UIHelper.showInnerWebview(context, StringUtils.isEmpty(title)?"更多":title, stampedUrl);
		   }
	   }
	}
	
}
