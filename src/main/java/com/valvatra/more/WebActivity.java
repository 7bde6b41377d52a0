/*
 * Shows a web page inside the app. initViews sets up a WebView with JavaScript, DOM storage, zoom
 * and a wide viewport. It then reads the page address and title from the jumpUrl and title extras,
 * loads the page and attaches JsAlertChromeClient and WebPageClient. WebPageClient reads the
 * webView and progressBar fields directly, so those fields stay package-visible.
 */
package com.valvatra.more;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvatra.BaseActivity;
import com.valvatra.R;

public class WebActivity extends BaseActivity {
	private TextView backButton;
	private TextView nextButton;
	private TextView titleView;
	WebView webView = null;
	ProgressBar progressBar;
	
	private String jumpUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		initViews();
	}


	private void initViews() {
		// init webView
		webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();  
        webSettings.setJavaScriptEnabled(true);
      
        webSettings.setSupportZoom(true);  
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.requestFocus();  
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit it on screen.
        webSettings.setLoadWithOverviewMode(true);  
		
        backButton = (TextView)findViewById(R.id.btn_pre);
		titleView = (TextView)findViewById(R.id.title);
		
		nextButton = (TextView)findViewById(R.id.btn_next);
		nextButton.setVisibility(View.GONE);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		
		// Without a jumpUrl extra the address stays an empty string and the title is left unset.
		if(getIntent().hasExtra("jumpUrl")) {
			jumpUrl = getIntent().getStringExtra("jumpUrl");
			titleView.setText(getIntent().getStringExtra("title"));
		}
		
		backButton.setClickable(true);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		webView.loadUrl(jumpUrl);
		webView.setWebChromeClient(new JsAlertChromeClient(this));
		webView.setWebViewClient(new WebPageClient(this));
	}

	
	@Override
	public void onClick(View v) {
		// Only the back button is handled here; the next button is hidden in initViews.
		switch (v.getId()) {
		case R.id.btn_pre:
			goBack();
			break;
		default:
			break;
		}
	}
	
	
}
