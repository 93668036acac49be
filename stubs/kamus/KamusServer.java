/*
 * Stand-in for the dictionary's web server, which can't be had here; written from the app's
 * callers. It answers the four URLs of res/values/strings.xml (h2u, h3u, h4u, h5u) on
 * localhost:8765 from the word list in kata.txt beside it. Start it from the project's root:
 *     java stubs/kamus/KamusServer.java
 */
package kamus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KamusServer
{
	static final int PORT = 8765;

	static final String[] SATUAN = { "nol", "siji", "loro", "telu", "papat", "lima", "enem", "pitu", "wolu", "sanga" };
	// the linked forms before puluh, atus and ewu
	static final String[] SAMBUNG = { "", "", "rong", "telung", "patang", "limang", "nem", "pitung", "wolung", "sangang" };
	static final String[] BELASAN = { "sepuluh", "sewelas", "rolas", "telulas", "patbelas", "limalas", "nembelas", "pitulas", "wolulas", "sangalas" };
	static final String[] LIKURAN = { "rong puluh", "selikur", "rolikur", "telulikur", "patlikur", "selawe", "nemlikur", "pitulikur", "wolulikur", "sangalikur" };

	private final Map<String, String> jawaIndonesia = new LinkedHashMap<String, String>();
	private final Map<String, String> indonesiaJawa = new HashMap<String, String>();

	KamusServer(String wordList) throws IOException
	{
		for (String line : Files.readAllLines(Paths.get(wordList), StandardCharsets.UTF_8))
		{
			String[] pair = line.split("=");
			if (pair.length == 2 && !line.startsWith("#"))
			{
				jawaIndonesia.put(pair[0].trim(), pair[1].trim());
				indonesiaJawa.put(pair[1].trim(), pair[0].trim());
			}
		}
	}

	public static void main(String[] args) throws IOException
	{
		start();
		System.out.println("Dictionary stand-in on http://localhost:" + PORT + "/");
	}

	public static HttpServer start() throws IOException
	{
		final KamusServer kamus = new KamusServer("stubs/kamus/kata.txt");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/terjemah", exchange -> answer(exchange, kamus::terjemah));
		server.createContext("/cari", exchange -> answer(exchange, kamus::cari));
		server.createContext("/angka", exchange -> answer(exchange, form -> angka(form.get("searchField"))));
		server.createContext("/info", exchange -> answer(exchange, form -> kamus.info()));
		server.start();
		return server;
	}

	// Reads the form-encoded POST body and sends the answer behind one extra character, which every
	// screen of the app drops.
	static void answer(HttpExchange exchange, Function<Map<String, String>, String> page) throws IOException
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for (String field : body.toString("UTF-8").split("&"))
		{
			String[] pair = field.split("=", 2);
			if (pair.length == 2)
				form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
		}
		byte[] bytes = ("\n" + page.apply(form)).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// translates word by word; a word that the list lacks stays as written
	String terjemah(Map<String, String> form)
	{
		Map<String, String> kamus = "Indonesia - Jawa".equals(form.get("mdx")) ? indonesiaJawa : jawaIndonesia;
		Matcher word = Pattern.compile("\\p{L}+").matcher(String.valueOf(form.get("texts")));
		StringBuffer out = new StringBuffer();
		while (word.find())
		{
			String arti = kamus.get(word.group().toLowerCase());
			word.appendReplacement(out, Matcher.quoteReplacement(arti == null ? word.group() : arti));
		}
		return word.appendTail(out).toString();
	}

	// one line per entry whose Javanese or Indonesian word contains the searched text
	String cari(Map<String, String> form)
	{
		String kata = String.valueOf(form.get("searchField")).trim().toLowerCase();
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> entry : jawaIndonesia.entrySet())
		{
			if (entry.getKey().contains(kata) || entry.getValue().contains(kata))
				out.append("<div class='uu'><span class='blue'>").append(tandai(entry.getKey(), kata))
					.append("</span> : <span class='green'>").append(tandai(entry.getValue(), kata)).append("</span></div>\n");
		}
		return out.length() > 0 ? out.toString() : "<span class='red'>Kata &#8220;" + kata.replace("&", "&amp;").replace("<", "&lt;") + "&#8221; tidak ditemukan</span>";
	}

	static String tandai(String word, String kata)
	{
		return word.replace(kata, "<span class='res'>" + kata + "</span>");
	}

	static String angka(String text)
	{
		String number = String.valueOf(text).trim();
		if (!number.matches("\\d{1,4}"))
			return "<span class='red'>Masukan angka 0 sampai 9999</span>";
		int n = Integer.parseInt(number);
		return "<div class='uu'>" + n + " : <span class='blue'>" + eja(n) + "</span></div>";
	}

	// spells 0 to 9999 in Javanese (ngoko) words
	static String eja(int n)
	{
		if (n == 0)
			return SATUAN[0];
		StringBuilder out = new StringBuilder();
		if (n >= 1000)
			out.append(n / 1000 == 1 ? "sewu" : SAMBUNG[n / 1000] + " ewu").append(' ');
		if (n % 1000 >= 100)
			out.append(n % 1000 / 100 == 1 ? "satus" : SAMBUNG[n % 1000 / 100] + " atus").append(' ');
		int puluhan = n % 100 / 10, satuan = n % 10;
		if (puluhan == 1)
			out.append(BELASAN[satuan]);
		else if (puluhan == 2)
			out.append(LIKURAN[satuan]);
		else
		{
			if (puluhan > 0)
				out.append(puluhan == 5 ? "seket" : puluhan == 6 ? "sewidak" : SAMBUNG[puluhan] + " puluh").append(' ');
			if (satuan > 0)
				out.append(SATUAN[satuan]);
		}
		return out.toString().trim();
	}

	String info()
	{
		return "<h2>Kamus Jawa - Indonesia</h2><p>Daftar kata ngoko - Indonesia berisi " + jawaIndonesia.size() + " entri.</p>";
	}
}
