/*
 * Activity that shows an image, passed as base64 PNG text in the launching intent, inside a
 * WebView wrapped in a small HTML page. When the BackOfCheck resource string is "true", the second
 * title button becomes a flip button that swaps between the "Data" and "DataBack" images;
 * otherwise it logs off. An empty or missing image falls back to a placeholder drawable. Any
 * exception during setup is logged and shown in an alert whose button uses
 * TransactionImageCloseListener.
 */
package com.quararo.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quararo.R;

public class TransactionImage extends Activity implements View.OnClickListener {
	
	private boolean isFront = true;
	private String calledFrom=null;
	/**
	 * 0 while the front image is shown and 1 for the back; each flip press shows the other side
	 * and toggles this value.
	 */
	private int side=0;
	private WebView webView=null;
	private String frontData=null,backData=null;
	private String html=null;
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:{
			AccountsGroup.instance.goBack();
			break;
		}	
		case R.id.logoff_btn:{

			// With check backs enabled this button flips between the front and back image
			if("true".equals(getResources().getString(R.string.BackOfCheck)))
			{
				if(side==0)
				{
					
					if(backData==null||backData.trim().equalsIgnoreCase("")){
						// The placeholder is loaded with the android_res drawable base URL so the
						// relative file name resolves, while inline base64 images need no base and
						// use loadData.
						html = 	"<br/><br/><br/><br/><center><div valign=\"middle\"><img src=\"iphonenoimage.png\" /></div></center>";
						webView.loadDataWithBaseURL("file:///android_res/drawable/", 
	                            html, "text/html", "utf-8",null);	
					}
					else{
						html = 	"<br/><br/><br/><br/><center><div valign=\"middle\"><img src=\"data:image/png;base64,"+ backData+
							  "\" /></div></center>";
					webView.loadData(html, "text/html", "utf-8");
					}
					side=1;
				}else
				{
					
					if(frontData==null||frontData.trim().equalsIgnoreCase("")){
						html = 	"<br/><br/><br/><br/><center><div valign=\"middle\"><img src=\"iphonenoimage.png\" /></div></center>";
						webView.loadDataWithBaseURL("file:///android_res/drawable/", 
	                            html, "text/html", "utf-8",null);	
					}
					else{
					html = 	"<br/><br/><br/><br/><center><div valign=\"middle\"><img src=\"data:image/png;base64,"+ frontData+
						  "\" /></div></center>";
					webView.loadData(html, "text/html", "utf-8");
					}
					side=0;
				}
				
			}
			else
			AccountsGroup.instance.logOff();
			break;
		}	
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction_image);
		
		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing calledfrom or Data entry throws here, and the catch below
		// turns that into an alert.
		calledFrom=extras.getString(getString(R.string.calledfrom)).trim();
		frontData=extras.getString("Data").trim();
		

		
		ImageView backButton = (ImageView)findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		ImageView logoffButton = (ImageView)findViewById(R.id.logoff_btn);
		if("true".equals(getResources().getString(R.string.BackOfCheck)))
		   {
			logoffButton.setBackgroundResource(0);
			logoffButton.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.flip_btn_selector));
		   }
		logoffButton.setOnClickListener(this);
		// Back data is read only for the Transaction or Mobile_Snapshot caller with BackOfCheck
		// on. Otherwise backData stays null, and flipping shows the placeholder.
		if(calledFrom.equalsIgnoreCase(getString(R.string.Transaction))){
			
			  if("true".equals(getResources().getString(R.string.BackOfCheck)))
				backData=extras.getString("DataBack").trim();
			  		
		}
		else if(calledFrom.equalsIgnoreCase(getString(R.string.Mobile_Snapshot))){
			
			if("true".equals(getResources().getString(R.string.BackOfCheck)))
			backData=extras.getString("DataBack").trim();
		}
		 webView = (WebView) findViewById(R.id.transwebview);
	        
	        webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// Overview mode with a wide viewport starts the page zoomed out to its full width, and
			// built-in controls allow zooming in.
			webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
			webView.setBackgroundColor(Color.TRANSPARENT);
			
			
			if(frontData==null||frontData.trim().equalsIgnoreCase("")){
				html = 	"<br/><br/><br/><br/><center><div valign=\"middle\"><img src=\"iphonenoimage.png\" /></div></center>";
				webView.loadDataWithBaseURL("file:///android_res/drawable/", 
                        html, "text/html", "utf-8",null);	
			}
			else{
				html = 	"<br/><br/><br/><br/><center><div valign=\"middle\"><img src=\"data:image/png;base64,"+ frontData+
					  "\" /></div></center>";
				
				webView.loadData(html, "text/html", "utf-8");
			    }
		
		}catch(Exception e){
			Log.e("TransactionImage", String.valueOf(e.getMessage()));
			
			  // The alert takes its context from getParent(), the activity hosting this one.
			  new AlertDialog.Builder(getParent())
			  .setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage(e.getMessage())
			.setPositiveButton("Dismiss", new TransactionImageCloseListener(this))
			.show();
		}
	}
}
