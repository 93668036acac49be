package com.calrobex.jawa;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;

/**
 * Shows dictionary search results. The word comes in through the launching intent's "text" extra,
 * is posted as a form, and the returned HTML fragment is shown in the web view.
 */
public class SearchResult extends Activity {
	HttpResponse response;
	// flag for Internet connection status
	Boolean isInternetPresent = false;

	private final HttpClient httpclient = new DefaultHttpClient();
	final HttpParams params = httpclient.getParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		// receive inputted value from the launching intent
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry extras with a "text" string, because getExtras() returns
		// null when there are none.
		String key = bundle.getString("text");

		// put the inputted value into the search field
		final EditText search = (EditText) findViewById(R.id.search);
		search.setText(key);
		search.requestFocus();

		// search that inputted value
		readWebpage();
		// enable for back button
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Button btn = (Button) findViewById(R.id.submit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field again on every click, so words edited after launch are the ones
				// searched.
				SearchResult.this.readWebpage();
			}
		});
	}

	// function for search button
	public void readWebpage() {
		// Get the input string from user
        final EditText search = (EditText) findViewById(R.id.search);
        String searchtxt = search.getText().toString();
        // show message if user hasn't input anything
		if (searchtxt.length() < 1) {
			// Empty input never reaches the network and only shows this toast.
			Toast.makeText(getApplicationContext(), "Masukan kata Terlebih dahulu", Toast.LENGTH_LONG).show();
		} else {
			// Creating Connection detector class instance
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

			// Getting Internet status
			isInternetPresent = cd.isConnectingToInternet();

			// With no connection nothing happens: no request and no message. The "1" passed with
			// the word becomes the submit1 form field.
			if (isInternetPresent) {
				// if there is internet, start searching
				new MyAsyncTask().execute(searchtxt, "1");
			} 
		}
	}

	// read the response body as text
	String readContent(HttpResponse response) {
		InputStream in = null;
		String rslt = "" ;
		try {
			in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder str = new StringBuilder();
			String line = null;
			while((line = reader.readLine()) != null){
				// readLine strips line endings, so every line, the last included, ends with "\n"
				// here and CRLF turns into LF.
				str.append(line + "\n");
			}
			rslt = str.toString();
		} catch(IllegalStateException e){
			e.printStackTrace();
		} catch(IOException e)
		{
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch(Exception e) { }
		}
		// If reading fails partway, rslt was never assigned, so the partial text is dropped and ""
		// is returned.
		return rslt;
	}
	// wrap the fetched html in a page and show it in the web view
	public void setPage(String html1) {
		WebView wv1 = (WebView) findViewById(R.id.webview1); 
		String ss = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head>";
		ss += "<meta http-equiv='content-type' content='text/html; charset=windows-1250'>";
		// These rules only style the fetched fragment: res, green, blue, red spans and the uu and
		// penjelasan classes.
		ss += "<style type='text/css'>body,table {font-family: Arial, Helvetica, sans-serif;font-size:12dp;padding:3px;}.uu{padding:3px;}.penjelasan{font-style:italic;padding: 3px;}span.res{font-style:bold;background-color: yellow;}span.green{color: green;}span.blue{color: blue;}span.red{color: red;}</style>";
		ss += "</head><body id='body'>";
		String es = " </body> </html>";
		wv1.loadDataWithBaseURL(null, ss+html1+es, "text/html", "UTF-8", null);
		wv1.setWebViewClient(new WebViewClient(){

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loadUrl keeps followed links inside this web view.
				return true;
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			// Any load error replaces the page with the bundled error.html asset.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// show error page if can't access the webpage
				view.loadUrl("file:///android_asset/error.html");
			}
		});
	}
	//open connection using post method
	private class MyAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread. postData always returns a non-null string.
			return postData(params);
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. trim also removes the trailing "\n" added by readContent.
			setPage(result.trim());
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		/**
		 * Element [0] is sent as searchField and [1] as submit1, so at least two elements are
		 * needed.
		 */
		public String postData(String[] valueIWantToSend) {
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			// The endpoint URL comes from the h3u string resource.
			String site = getResources().getString(R.string.h3u);
			HttpPost httppost = new HttpPost(site);
			String resp ="";
			try{
				// Create a list for name value pairs each pairs with string literal
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("searchField", valueIWantToSend[0]));
				nameValuePairs.add(new BasicNameValuePair("submit1", valueIWantToSend[1]));
				// set the name value pairs as the form body
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				// On ClientProtocolException or IOException resp stays "", so the page shows an
				// empty body.
				resp = readContent(response);
			}
			catch(ClientProtocolException e){
			}
			catch(IOException e){
			}
			httpclient.getConnectionManager().shutdown();
			// drop the first character of the response, if there is one
			String rest = resp.length() > 0 ? resp.substring(1, resp.length()) : resp;
			// For example "xabc" becomes "abc". An empty response stays empty.
			return rest;
		}
	}
}
