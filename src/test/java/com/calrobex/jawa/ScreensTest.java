/*
 * Drives the real MainActivity under Robolectric against KamusServer, which is started once for
 * the whole class. Each test builds a fresh activity in openApp. The helpers share one pattern:
 * submit types into a field and clicks the button found in the same parent view. waitFor then
 * polls a condition while idling the main looper, so a request's result gets posted back to the
 * screen. search records the web view's last loaded HTML first, so waitForPage can tell a new page
 * from the old one.
 */
package com.calrobex.jawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrobex.jawa.adapter.TabsPagerAdapter;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import kamus.KamusServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Each screen as MainActivity and its intent start it, against the server stand-in from stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	static HttpServer server;
	ActivityController<MainActivity> controller;
	MainActivity activity;
	ViewPager pager;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = KamusServer.start();
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop(0);
	}

	@Before
	public void openApp()
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
	}

	@Test
	public void opensOnTheFourPagesInOrder()
	{
		TabsPagerAdapter adapter = (TabsPagerAdapter) pager.getAdapter();
		assertEquals(4, adapter.getCount());
		Class<?>[] pages = { MainFragment.class, CariKataFragment.class, Angka.class, MyWebViewFragment.class };
		int[] views = { R.id.hasil, R.id.webview1, R.id.webview12, R.id.text1 };
		for (int i = 0; i < 4; i++)
		{
			assertEquals(pages[i], adapter.getItem(i).getClass());
			pager.setCurrentItem(i);
			// Idling lets the pager finish attaching the new page's fragment, so that page's view
			// can be found.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("page " + i, activity.findViewById(views[i]) != null);
		}
	}

	@Test
	public void translatesInBothDirections() throws Exception
	{
		final TextView hasil = translate("Aku mangan sega");
		assertEquals("saya makan nasi", hasil.getText().toString());

		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
		// Spinner position 1 reverses the direction. The expected words are the ones the first
		// call started from, but in lower case, because the server replaces each word it finds
		// with its list entry.
		translate("saya makan nasi");
		assertEquals("aku mangan sega", hasil.getText().toString());
	}

	@Test
	public void translateWithoutNetworkSaysSo()
	{
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, ConnectionDetector.isConnectingToInternet returns false, and
		// hasil must then start with Maaf instead of a translation.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		submit(activity, R.id.Input, R.id.submit, "omah");
		TextView hasil = (TextView) activity.findViewById(R.id.hasil);
		assertTrue(hasil.getText().toString().startsWith("Maaf"));
	}

	@Test
	public void copiesTheTranslation() throws Exception
	{
		translate("omah");
		activity.findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("rumah", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Terjemah sudah diCopy", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void looksUpAWord() throws Exception
	{
		pager.setCurrentItem(1);
		String page = search(activity, R.id.search, R.id.submit, R.id.webview1, "omah");
		// KamusServer wraps each occurrence of the searched text in a res span, so this checks
		// that the match was marked.
		assertTrue(page, page.contains("<span class='res'>omah</span>"));
		assertTrue(page, page.contains("rumah"));
	}

	@Test
	public void spellsANumber() throws Exception
	{
		pager.setCurrentItem(2);
		String page = search(activity, R.id.search2, R.id.submit2, R.id.webview12, "1234");
		// 1234 traced through KamusServer.eja: 1 thousand gives sewu, 2 hundreds give rong atus, 3
		// tens give telung puluh and 4 gives papat.
		assertTrue(page, page.contains("sewu rong atus telung puluh papat"));
	}

	@Test
	public void showsTheInfoPageWhenOpened() throws Exception
	{
		pager.setCurrentItem(3);
		final TextView text1 = (TextView) activity.findViewById(R.id.text1);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return text1.getText().length() > 0;
			}
		});
		assertTrue(text1.getText().toString().contains("Kamus Jawa - Indonesia"));
		// 32 is the count KamusServer.info reports, one per distinct Javanese word read from
		// kata.txt, so this fails if the word list changes.
		assertTrue(text1.getText().toString().contains("32 entri"));
	}

	@Test
	public void searchScreenSearchesItsWordThenEditedOnes() throws Exception
	{
		// The word travels in the intent's text extra, and the screen searches it by itself when
		// started. That is why waitForPage starts from no page.
		Intent intent = new Intent(activity, SearchResult.class).putExtra("text", "omah");
		SearchResult screen = Robolectric.buildActivity(SearchResult.class, intent).setup().get();
		String first = waitForPage((WebView) screen.findViewById(R.id.webview1), null);
		assertTrue(first, first.contains("rumah"));

		String page = search(screen, R.id.search, R.id.submit, R.id.webview1, "ikan");
		assertTrue(page, page.contains("iwak"));

		// an answer with '#' or '%' in it is shown whole, not read as a URL
		page = search(screen, R.id.search, R.id.submit, R.id.webview1, "xyz");
		// The not-found answer's &#8220; entities contain '#', so this match has to reach past
		// them to the closing tags.
		assertTrue(page, page.contains("Kata &#8220;xyz&#8221; tidak ditemukan</span> </body> </html>"));
	}

	@Test
	public void requestsStillRunningWhenTheScreenIsGoneEndQuietly()
	{
		// the requests wait here until the screen is gone, then run one by one on this thread
		final List<Runnable> requests = new ArrayList<Runnable>();
		// Every AsyncTask now hands its work to this executor instead of a background thread, so
		// nothing runs until the loop below.
		ShadowPausedAsyncTask.overrideExecutor(new Executor()
		{
			public void execute(Runnable request)
			{
				requests.add(request);
			}
		});
		submit(activity, R.id.Input, R.id.submit, "omah");
		pager.setCurrentItem(2); // pages 1 to 3 are made, and the info page sends its request
		shadowOf(Looper.getMainLooper()).idle();
		submit(activity, R.id.search, R.id.submit, "omah");
		submit(activity, R.id.search2, R.id.submit2, "1234");
		controller.pause().stop().destroy();
		// Four requests are expected, in submission order: the translation, the info page, the
		// word search and the number.
		assertEquals(4, requests.size());
		for (Runnable request : requests)
			request.run();
		// Idling delivers each onPostExecute; the test passes as long as none of them throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void emptyFieldsShowAToastAndSendNothing()
	{
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		int[][] fields = { { R.id.Input, R.id.submit }, { R.id.search, R.id.submit }, { R.id.search2, R.id.submit2 } };
		for (int[] field : fields)
		{
			ShadowToast.reset();
			submit(activity, field[0], field[1], "");
			assertEquals("Masukan kata Terlebih dahulu", ShadowToast.getTextOfLatestToast());
		}
		// An empty hasil and no loaded data in either web view show that no answer arrived for any
		// of the three fields.
		assertEquals("", ((TextView) activity.findViewById(R.id.hasil)).getText().toString());
		assertNull(shadowOf((WebView) activity.findViewById(R.id.webview1)).getLastLoadDataWithBaseURL());
		assertNull(shadowOf((WebView) activity.findViewById(R.id.webview12)).getLastLoadDataWithBaseURL());
	}

	/**
	 * Waits only until hasil stops reading loading..., so it returns at once if hasil never showed
	 * that text.
	 */
	TextView translate(String text) throws Exception
	{
		submit(activity, R.id.Input, R.id.submit, text);
		final TextView hasil = (TextView) activity.findViewById(R.id.hasil);
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return !hasil.getText().toString().equals("loading...");
			}
		});
		return hasil;
	}

	// types the text into a screen's field and presses the button beside it
	static void submit(Activity screen, int field, int button, String text)
	{
		EditText input = (EditText) screen.findViewById(field);
		// The button is found inside the field's parent. R.id.submit serves both the translate and
		// search fields, so this lookup picks the button beside the given field.
		input.setText(text);
		((View) input.getParent()).findViewById(button).performClick();
	}

	// submits the text and returns the page that the screen's web view loads for it
	static String search(Activity screen, int field, int button, int web, String text) throws Exception
	{
		// Idling first lets any earlier page load land, so before holds the latest page and not
		// one still arriving.
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) screen.findViewById(web);
		String before = shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
		submit(screen, field, button, text);
		return waitForPage(webView, before);
	}

	static String waitForPage(final WebView webView, final String before) throws Exception
	{
		waitFor(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// A page counts as new only when its HTML differs from before, so a repeat search
				// that gives identical HTML would time out.
				return shadowOf(webView).getLastLoadDataWithBaseURL() != null && !shadowOf(webView).getLastLoadDataWithBaseURL().data.equals(before);
			}
		});
		return shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	// lets the request's background thread finish and runs its onPostExecute on the main looper
	static void waitFor(Callable<Boolean> done) throws Exception
	{
		// Polls up to 200 times, 50 ms apart, which is about ten seconds, and idles the main
		// looper each time so posted results run.
		for (int i = 0; i < 200 && !done.call(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer in time", done.call());
	}
}
