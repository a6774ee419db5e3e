package jaltadex.magic.facemakeover.camera.selfieeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class InAppBrowser extends Activity
{
    private static String TAG = "InAppBrowser";
    /**
     * Used as the `WebView`'s context in `initViews`, so `onCreate` has to assign it before
     * calling `initViews`.
     */
    private static InAppBrowser instance = null;

    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
	private TextView messageView;
 
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inapp_browser);

        instance = this;

        initViews();

        try
        {
        	Bundle extras = getIntent().getExtras();
            // Missing extras or a non-String value throw into the catch below. The activity stays
            // open with nothing loaded.
            final String url = (String)extras.get("WebUrl");
            
            if( url != null )
            {
	            // This branch loads no page; only the title changes.
	            if( url.equals("LegalNotices") )
	            	titleView.setText("Legal Notices");
	            else if( url.equals("PrivacyPolicy") )
	            {
	            	titleView.setText("Privacy Policy");
	            	webView.loadUrl("http://www.photoapp.example/privacy_policy.php");
	            }
            	else
            		webView.loadUrl(url);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    public void initViews()
    {
    	// A failure here is only logged, so any field after the failing lookup stays null.
    	try 
    	{
	    	ViewGroup vBack = (ViewGroup)findViewById(R.id.vBack);
	    	vBack.setOnClickListener(new BackClickListener());
	    	
	    	Button btClose = (Button)findViewById(R.id.btClose);
			btClose.setOnClickListener(new CloseClickListener());
			
			this.titleView = (TextView)findViewById(R.id.tvTitle);
			this.progressBar = (ProgressBar)findViewById(R.id.vPrgBar);
			this.messageView = (TextView)findViewById(R.id.tvMessage);
	    	
	        webView = new WebView(instance);
	        webView.getSettings().setAppCacheEnabled(false);
	        webView.getSettings().setSupportZoom(true);
	        webView.getSettings().setBuiltInZoomControls(true);
	        webView.getSettings().setDefaultTextEncodingName("utf-8");
	        webView.getSettings().setLightTouchEnabled(true);
	        webView.getSettings().setLoadsImagesAutomatically(true);
	        webView.setWebViewClient(new BrowserClient());

	        LinearLayout webLayout = (LinearLayout)findViewById(R.id.webLayout);
	        webLayout.addView(webView, new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.FILL_PARENT, 
	        		LinearLayout.LayoutParams.FILL_PARENT));
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
		}
    }    
    
    @Override
	protected void onDestroy()
    {
    	System.gc();
		super.onDestroy();
	}
    
	@Override
    public void onPause()
    {
    	super.onPause();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    }

    
    private void showProgress(String msg)
    {
    	// `runOnUiThread` lets this be called from the `WebView` callbacks and still touch the
    	// view on the UI thread.
    	runOnUiThread(new ShowProgressTask());
    }
    
    private void hideProgress()
    {
    	runOnUiThread(new HideProgressTask());
    }
    
    class ShowProgressTask implements Runnable
    {
		public void run() 
		{
			progressBar.setVisibility(View.VISIBLE);
		}
    }
    
    class HideProgressTask implements Runnable
    {
		public void run() 
		{
			progressBar.setVisibility(View.GONE);
		}
    }
    
    class CloseClickListener implements View.OnClickListener 
    {
        public void onClick(View v) {
        	finish();
        }
    }

    class BackClickListener implements View.OnClickListener 
    {
        public void onClick(View v) {
        	finish();
        }
    }
    
    class BrowserClient extends WebViewClient 
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) 
        {
        	showProgress("Loading...");
        }

        @Override
        public void onPageFinished(WebView view, String url) 
        {
        	hideProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) 
        {
            Log.d(TAG, "## shouldOverrideUrlLoading..."+url );
            // Example: "play:com.example.app?ref=x" loses "play:" and splits on '?', so the launch
            // uses "com.example.app" and everything after '?' is ignored.
            if( url.startsWith("play:") )	// play:<package name>?<params>
            {
                try
                {
                	String str = url.replace("play:", "");
                	String[] params = str.split("[?]");
                	String packageName = params[0];
                    // `getLaunchIntentForPackage` returns null for a package that is not
                    // installed. `addCategory` then throws, and the catch only logs it.
                    Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                }
                catch (Exception e) 
                {
                	Log.d(TAG, "The game was not found on the device, proceeding to download page");
                }
            }
            else if( url.startsWith("market://") )
            {
            	// ignore this event
            }
            else
            	view.loadUrl(url);	// redirect the URL in the WebView itself
            
            // Returning true stops the `WebView` from navigating by itself; ordinary links are
            // loaded explicitly by the `loadUrl` call above.
            return true;
        }
        
        @Override
        public void onReceivedError(WebView view, int errorCode, final String description, String failingUrl) 
        {
        	// Shows the error text and makes `messageView` visible; nothing here hides it again on
        	// a later successful load.
        	runOnUiThread(new Runnable(){
        		public void run() {
        			messageView.setVisibility(View.VISIBLE);
        			messageView.setText("Error: " + description);
        		}
        	});
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
        {                   
            super.onReceivedSslError(view, handler, error);
        }
    }
}
