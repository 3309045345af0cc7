/*
 * Both methods create a new DefaultHttpClient per call and block the calling thread until the
 * whole body has been read.
 */
package com.galmera.mapimo;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Reads the body of an HTTP GET, or of a form POST. A failed request gives an empty body, which
 * the callers' JSON parsing then rejects in their own try.
 */
public class ParseJsonURL {

	public String JSONPARSE(String url) {
		try {
			// The status code is not checked, so an error page's body comes back like any other
			// body.
			return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity());
		} catch (Exception e) {
			// Any exception, whether in the request or while reading the body, lands here.
			return "";
		}
	}

	public String POST(String url, List<NameValuePair> pairs) {
		try {
			HttpPost post = new HttpPost(url);
			// The pairs are sent as an application/x-www-form-urlencoded body.
			post.setEntity(new UrlEncodedFormEntity(pairs));
			return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
		} catch (Exception e) {
			return "";
		}
	}
}
