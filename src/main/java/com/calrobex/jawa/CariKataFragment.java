/*
 * Posts the text from the search field to the address in the h3u string resource and renders the
 * reply in the webview1 WebView. The submit button's click calls readWebpage, which rejects empty
 * input and checks the connection before starting MyAsyncTask. In the background the task's
 * postData sends a URL-encoded form and reads the body through readContent. onPostExecute trims
 * that text and hands it to setPage, which embeds it in a fixed HTML page with its own styles.
 */
package com.calrobex.jawa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressLint("NewApi")
public class CariKataFragment extends Fragment
{
	WebView webview;
	ProgressDialog mProgress;
	Boolean isInternetPresent = false;
	private final HttpClient httpclient = new DefaultHttpClient();
	final HttpParams params = httpclient.getParams();
	HttpResponse response;
	CariKataFragment cariKataFragment;

	public CariKataFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without attaching, as the fragment's container adds the returned view itself.
		View rootView = inflater.inflate(R.layout.search_result_tab, container, false);

		EditText search = (EditText) rootView.findViewById(R.id.search);
		search.requestFocus();
		
		Button submit = (Button) rootView.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				readWebpage();
			}
		});
		return rootView;
	}

	public void readWebpage()
	{
		// Looked up through the activity, so the search field must belong to this fragment's
		// layout currently shown in the activity.
		EditText input1 = (EditText) getActivity().findViewById(R.id.search);
		String search = input1.getText().toString();
		int panjang = search.length();
		// Nothing is sent for empty text; a long toast is shown instead. Whitespace counts as
		// input, so " " is posted.
		if (panjang < 1)
			Toast.makeText(getActivity(), "Masukan kata Terlebih dahulu", Toast.LENGTH_LONG).show();
		else
		{
			ConnectionDetector cd;
			cd = new ConnectionDetector(getActivity());
			// If no connection is reported, the method ends silently without a request or a
			// message.
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent)
			{
				// The fixed "1" is posted as the submit1 field alongside the search text.
				new MyAsyncTask().execute(search, "1");
			}
		}
	}

	/**
	 * Joins all body lines with "\n" after each, so a body "x\r\ny" yields "x\ny\n". On an
	 * exception before the loop ends the method returns "", and any failure while closing the
	 * stream is swallowed.
	 */
	String readContent(HttpResponse response)
	{
		String text = "";
		InputStream in = null;
		try
		{
			in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			text = sb.toString();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (Exception e)
			{

			}
		}
		return text;
	}

	public void setPage(String str)
	{
		WebView webview = (WebView) getActivity().findViewById(R.id.webview1);
		String page = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head>";
		page += "<meta http-equiv='content-type' content='text/html; charset=windows-1250'>";
		page += "<style type='text/css'>body,table {font-family: Arial, Helvetica, sans-serif;font-size:12dp;padding:3px;}.uu{padding:3px;}.penjelasan{font-style:italic;padding: 3px;}span.res{font-style:bold;background-color: yellow;}span.green{color: green;}span.blue{color: blue;}span.red{color: red;}</style></head><body id='body'>";
		String closeBody = " </body> </html>";
		// The server text is placed between the style block and the closing tags as it is, so its
		// tags are rendered.
		page += str + closeBody;
		webview.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
		// Installed after loading begins. Link clicks load in this same WebView because the
		// handler loads the URL and returns true, and a load error swaps in the bundled error.html
		// asset.
		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);

			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				view.loadUrl("file:///android_asset/error.html");
			}
		});
	}

	private class MyAsyncTask extends AsyncTask<String, Integer, String>
	{
		// read while the task is made, as the fragment may be gone once the request runs
		final String site = getResources().getString(R.string.h3u);

		@Override
		protected String doInBackground(String... params)
		{
			return postData(params);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Guards against a view that no longer exists when the reply arrives. trim removes the
			// newline readContent adds after the last line, e.g. "abc\n" becomes "abc".
			if (getView() != null)
				setPage(result.trim());
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{

		}

		/**
		 * Sends searchField and submit1 from the two task arguments as a URL-encoded POST using a
		 * client created for this one call. Protocol and I/O exceptions are caught and ignored,
		 * leaving "" as the result.
		 */
		public String postData(String[] valueIWantToSend)
		{
			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(site);
			String origresponseText = "";
			try
			{
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("searchField", valueIWantToSend[0]));
				nameValuePairs.add(new BasicNameValuePair("submit1", valueIWantToSend[1]));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				origresponseText = readContent(response);
			}
			catch (ClientProtocolException e)
			{
			}
			catch (IOException e)
			{
			}

			// Reached on success and failure alike, so the per-call client's connections are
			// always released.
			httpclient.getConnectionManager().shutdown();
			// drop the first character of the response
			String responseText = origresponseText.length() > 0 ? origresponseText.substring(1, origresponseText.length()) : "";
			return responseText;
		}
	}
}
