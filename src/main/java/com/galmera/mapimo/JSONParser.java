package com.galmera.mapimo;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class JSONParser {

	public JSONArray getJSONArrayfromURL(String url) throws ClientProtocolException, IOException, JSONException {
		return new JSONArray(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity()));
	}
}
