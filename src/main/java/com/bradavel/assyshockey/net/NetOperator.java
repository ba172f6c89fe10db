/*
 * Sends URL-encoded form posts with the Apache HttpClient and returns the response body as a
 * string. Each call to either method builds a new client and encodes the pairs as UTF-8. On
 * success, each method logs a shortened copy of the request and of the response. The two methods
 * differ in target address and in the charset used to decode the response.
 */
package com.bradavel.assyshockey.net;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetOperator {
	
	private final String TAG="NetOperator";
	// The system property assyshockey.server.url points the app at another server, such as the
	// stand-in server on this machine.
	private final String URL=System.getProperty("assyshockey.server.url", "http://www.hockey-app.example/hockeyp/web/app.asp"); 
	
	/**
	 * Posts to URL. Failures are logged under TAG and rethrown unchanged, so callers
	 * must handle them.
	 */
	public String httpPostRequest(ArrayList<NameValuePair> paresNombreValor) throws UnsupportedEncodingException, ClientProtocolException, IOException {

		String response = "";

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(URL);

			// The pairs form a form-urlencoded body, with non-ASCII characters percent-encoded
			// from their UTF-8 bytes.
			httppost.setEntity(new UrlEncodedFormEntity(paresNombreValor, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);

			HttpEntity ent = resp.getEntity();

			// Decodes with the charset the response declares, or with the library default if it
			// declares none.
			response = EntityUtils.toString(ent);

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw e;
		} catch (ClientProtocolException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw e;
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw e;
		}

		// Each side is cut only when it is longer than 100 characters, and then to 99 characters:
		// a 150-character response logs its first 99 characters, while one of exactly 100 is
		// logged in full. This line is not reached when an exception is rethrown.
		Log.i(TAG,(paresNombreValor.toString().length() > 100 ? paresNombreValor.toString().substring(0, 99) : paresNombreValor.toString()) +" : "+(response.length() > 100 ? response.substring(0, 99) : response)); 
		
		return response;

	}
	
	/*
	 * Para que pueda ser utilizado con un servidor arbitrario
	 */
	public String httpPostRequestToURL(ArrayList<NameValuePair> paresNombreValor, String URL) throws UnsupportedEncodingException, ClientProtocolException, IOException {

		String response = "";

		try {
			HttpClient httpclient = new DefaultHttpClient();
			// The URL parameter shadows the field of the same name, so the configured server
			// address plays no part here.
			HttpPost httppost = new HttpPost(URL);

			httppost.setEntity(new UrlEncodedFormEntity(paresNombreValor, "UTF-8"));
			HttpResponse resp = httpclient.execute(httppost);

			HttpEntity ent = resp.getEntity();

			// Falls back to UTF-8 when the response declares no charset.
			response = EntityUtils.toString(ent, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw e;
		} catch (ClientProtocolException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw e;
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw e;
		}

		Log.i(TAG,(paresNombreValor.toString().length() > 100 ? paresNombreValor.toString().substring(0, 99) : paresNombreValor.toString()) +" : "+(response.length() > 100 ? response.substring(0, 99) : response)); 
		
		return response;

	}
}
