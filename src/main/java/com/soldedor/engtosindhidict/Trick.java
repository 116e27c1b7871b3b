/*
 * Shows the privacy policy page bundled in the app's assets in a WebView, with a spinner that is
 * visible while a page loads. When loading fails, the view is cleared and a dialog offers to
 * return to MainActivity.
 */
package com.soldedor.engtosindhidict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;

public class Trick extends Activity {
	String message;
	ProgressBar progressBar;
	RelativeLayout mrel;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trick);
		mrel = findViewById(R.id.mrel);
		WebView webView = findViewById(R.id.webview);
		progressBar = findViewById(R.id.progress1);

			webView.getSettings();  

			webView.loadUrl("file:///android_asset/privacy_policy.html");

			webView.setWebViewClient(new WebViewClient() {

				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// The spinner is tinted red each time a page starts loading.
					progressBar.getIndeterminateDrawable().setColorFilter(
							Color.RED, PorterDuff.Mode.MULTIPLY);
					progressBar.setVisibility(View.VISIBLE); // To Show
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					progressBar.setVisibility(View.GONE); // To Hide
				}

				// Stops the load, clears the view, steps back if there is history and then loads
				// about:blank so the failed page is not left showing, before the dialog opens.
				public void onReceivedError(WebView webview, int errorCode,
						String description, String failingUrl) {
					try {
						webview.stopLoading();
					} catch (Exception e) {
					}
					try {
						webview.clearView();
					} catch (Exception e) {
					}
					if (webview.canGoBack()) {
						webview.goBack();
					}
					webview.loadUrl("about:blank");
					AlertDialog alertDialog = new AlertDialog.Builder(Trick.this)
							.create();
					alertDialog.setTitle("Error");
					alertDialog.setMessage("Try Again Later!");
					// The single dialog button starts a new MainActivity and finishes this screen
					// instead of returning through the back stack.
					alertDialog.setButton("Go Back",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											getApplicationContext(),
											MainActivity.class);
									startActivity(intent);
									finish();
								}
							});
					alertDialog.show();
					super.onReceivedError(webview, errorCode, description,
							failingUrl);
				}
			});

		
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected or connecting,
		// available and connected.
		return netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected();

	}

	/**
	 * Builds a snackbar made indefinite and then given a 20 second duration. Its Close action
	 * finishes the activity and ends the process with System.exit(0).
	 */
	private void Nonet() {
		Snackbar bar = Snackbar
				.make(mrel, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
				.setDuration(20000)
				.setAction("Close", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
						System.exit(0);
					}
				});

		bar.setActionTextColor(Color.RED);
		bar.getView();
		bar.show();
	}
}
