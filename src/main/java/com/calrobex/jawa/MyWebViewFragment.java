/*
 * Fetches a fixed page as soon as its view is created and shows it as formatted text. onCreateView
 * calls readWebpage, which, when a connection is reported, starts MyAsyncTask with "1" for both
 * form fields. postData posts them to the address in the h4u string resource and reads the body
 * with readContent. onPostExecute passes the result to setPage, which renders it with
 * Html.fromHtml in the text1 TextView.
 */
package com.calrobex.jawa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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
public class MyWebViewFragment extends Fragment
{
	WebView webview;
	ProgressDialog mProgress;
	Boolean isInternetPresent = false;
	private final HttpClient httpclient = new DefaultHttpClient();
	final HttpParams params = httpclient.getParams();
	HttpResponse response;
	CariKataFragment cariKataFragment;

	public MyWebViewFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.web_fragment, container, false);
		// The request starts before the view is returned. onPostExecute runs later on the main
		// thread, so the result never arrives before onCreateView has returned.
		readWebpage();
		return rootView;
	}

	public void readWebpage()
	{
		ConnectionDetector cd;
		cd = new ConnectionDetector(getActivity());
		isInternetPresent = cd.isConnectingToInternet();
		// Offline, nothing is requested and the text view keeps its layout content.
		if (isInternetPresent)
		{
			String search = "1";
			String option = "1";
			new MyAsyncTask().execute(search, option);
		}
	}

	/**
	 * Joins the body lines, each followed by "\n". If an exception occurs before the loop ends the
	 * result is "", and close failures are ignored.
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
		TextView t1 = (TextView) getActivity().findViewById(R.id.text1);
		// LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
		t1.setMovementMethod(LinkMovementMethod.getInstance());
		t1.setText(Html.fromHtml(str));
	}

	private class MyAsyncTask extends AsyncTask<String, Integer, String>
	{
		// read while the task is made, as the fragment may be gone once the request runs
		final String site = getResources().getString(R.string.h4u);

		@Override
		protected String doInBackground(String... params)
		{
			return postData(params);
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Drops the result if the fragment's view is gone, since setPage finds text1 through
			// the activity.
			if (getView() != null)
				setPage(result);
		}

		@Override
		protected void onProgressUpdate(Integer... progress)
		{

		}

		/**
		 * Posts searchField and submit1 from the two task arguments as a URL-encoded form with a
		 * client made for this call. Caught protocol and I/O errors leave the result as "".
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

			// Always reached, so the per-call client's connections are released after each
			// request.
			httpclient.getConnectionManager().shutdown();
			// drop the first character of the response
			String responseText = origresponseText.length() > 0 ? origresponseText.substring(1, origresponseText.length()) : "";
			return responseText;
		}
	}
}
