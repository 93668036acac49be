/*
 * Sends the text in the Input field together with the spinner's selected item as a form POST to
 * the address in the h2u string resource, and shows the reply as plain text in the hasil TextView.
 * onCreateView wires the submit and copy buttons and hides the footer, progress bar and copy
 * button until a search starts. readWebpage validates input and connectivity, updates the UI and
 * starts MyAsyncTask. The task's postData fetches the body through readContent, and onPostExecute
 * writes the trimmed result. copydata puts the shown text on the system clipboard.
 */
package com.calrobex.jawa;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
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

public class MainFragment extends Fragment 
{
	EditText input;
	Spinner spinner1;
	RelativeLayout footer;
	TextView hasil, hasil2;
	EditText e2;
	TextView b2;
	private ProgressBar pb;
	ProgressDialog dialog = null;
	HttpResponse response;
	Boolean isInternetPresent = false;
	MainFragment fragment;
	private final HttpClient httpclient = new DefaultHttpClient();
	final HttpParams params = httpclient.getParams();
	
	public MainFragment(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View rootView = inflater.inflate(R.layout.activity_main1, container, false);
		/* Allocate Button Action */
		Button b = (Button) rootView.findViewById(R.id.submit);
		// The clicked view is passed along but readWebpage reads only the fields captured below.
		b.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) 
		    {
		        // Call readWebpage() 
		    	readWebpage(arg0);
		    }
		});
	
		/* Allocate Input elements */
		input = (EditText) rootView.findViewById(R.id.Input);
		spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
		/* Allocate footer */
		footer= (RelativeLayout) rootView.findViewById(R.id.footer);
		// Footer, progress bar and copy button start hidden and are shown by readWebpage once a
		// request is made.
		footer.setVisibility(View.GONE);
		/* Allocate Progress Bar */
		pb = (ProgressBar)rootView.findViewById(R.id.progressBar1);
		pb.setVisibility(View.GONE);
		/* Allocate copy elements */
		b2 = (TextView) rootView.findViewById(R.id.copy);
		b2.setVisibility(View.GONE);
		hasil = (TextView) rootView.findViewById(R.id.hasil);
		b2.setOnClickListener(
			        new View.OnClickListener() {
			            public void onClick(View arg0) {
			               copydata();
			            }
			        });
		// Lets a long result scroll inside the TextView.
		hasil.setMovementMethod(new ScrollingMovementMethod());
		fragment=this;
		return rootView;
	}
	public void readWebpage(View view)  //untuk menerima option spinner
    {
		String search=input.getText().toString();
		// The spinner's selected item text is what the server receives as the mdx field.
		String option = spinner1.getSelectedItem().toString();
		int panjang=search.length();
		// Empty input shows a long toast and makes no request; text of only spaces is still sent.
		if(panjang<1)
			Toast.makeText(getActivity(), "Masukan kata Terlebih dahulu", Toast.LENGTH_LONG).show();
		else
		{		 
			ConnectionDetector cd;
	        cd = new ConnectionDetector(getActivity());
	        isInternetPresent = cd.isConnectingToInternet();
	        if (isInternetPresent) 
	        {
	        	 // The UI switches to its loading state before the task starts, so "loading..."
	        	 // shows until onPostExecute replaces it.
	        	 pb.setVisibility(View.VISIBLE);
	        	 footer.setVisibility(View.VISIBLE);
	        	 hasil.setText("loading...");	        	 
	             new MyAsyncTask().execute(search,option);
	             // The copy button appears as soon as the request starts, so copying before the
	             // reply arrives copies "loading...".
	             b2.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        		// Offline, the message goes into the same hasil view used for results and no
	        		// request is made.
	        		hasil.setVisibility(View.VISIBLE);
	        		hasil.setText("Maaf Anda Harus Terhubung ke Jaringan Internet Untuk dapat menggunakan Aplikasi ini");
	        }
		}
    }
	/**
	 * Returns the body with "\n" after every line, e.g. "a\r\nb" becomes "a\nb\n". If an exception
	 * occurs before the loop finishes, "" is returned; failures on close are ignored.
	 */
	String readContent(HttpResponse response) 
	{
	    String text = "";
	    InputStream in = null;
	    try {
	      in = response.getEntity().getContent();
	      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	      StringBuilder sb = new StringBuilder();
	      String line = null;
	      while ((line = reader.readLine()) != null) {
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
	    		catch(Exception e)
	    		{
	    			
	    		}
	    }
	    return text;
	}
    private class MyAsyncTask extends AsyncTask<String, Integer, String>
	{
		// read while the task is made, as the fragment may be gone once the request runs
		final String site = getResources().getString(R.string.h2u);

		@SuppressLint("NewApi") @Override
	    protected String doInBackground(String... params)
	    {
	    	return postData(params);
	    }
	    /**
	     * Runs on the main thread. Unlike the other fragments' tasks it has no check that the view
	     * still exists.
	     */
	    @SuppressLint("NewApi") @Override
	    protected void onPostExecute(String result) 
	    {
	        // Hide the progress bar and show the result
	        pb.setVisibility(View.GONE);
	        hasil.setText("");
	        // trim strips the trailing newline from readContent and any leading or trailing spaces
	        // in the reply.
	        hasil.setText(result.trim());
	    }
	    @Override
	    protected void onProgressUpdate(Integer... progress)
	    {
	    		pb.setProgress(progress[0]);
	    }
	    /**
	     * Sends texts and mdx from the two task arguments as a URL-encoded POST through a client
	     * made for this call. Protocol and I/O errors are caught and ignored, so failure returns
	     * "".
	     */
	    public String postData(String[] valueIWantToSend) 
		{
	    		// Create a new HttpClient and Post Header
	    		HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(site);
				String origresponseText="";
				try 
				{
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("texts", valueIWantToSend[0]));
					nameValuePairs.add(new BasicNameValuePair("mdx", valueIWantToSend[1]));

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
		
				// Runs on both success and failure to release the per-call client's connections.
				httpclient.getConnectionManager().shutdown();
				// drop the first character of the response
				String responseText = origresponseText.length() > 0 ? origresponseText.substring(1, origresponseText.length()) : "";
				return responseText;
		}
	}
    @SuppressLint("NewApi")
	private void copydata() 
    {
    		hasil2 = (TextView) getActivity().findViewById(R.id.hasil);
			// Below Honeycomb only the older text ClipboardManager is available. Newer releases
			// use ClipData with a plain-text label.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) 
			{
				ClipboardManager clipboard = (ClipboardManager)getActivity(). getSystemService(getActivity().CLIPBOARD_SERVICE);
				clipboard.setText(hasil2.getText().toString());
			} 
			else 
			{
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("Teremahan", hasil2.getText().toString());
					clipboard.setPrimaryClip(clip);
			}
			// Confirms with a short toast after either branch has set the clipboard.
			Toast.makeText(getActivity().getApplicationContext(), "Terjemah sudah diCopy", Toast.LENGTH_SHORT).show();
	}
	
}
