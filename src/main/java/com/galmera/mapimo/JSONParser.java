/*
 * Parses the body of a GET as a JSON array. A failed fetch gives an empty body, so network
 * failures surface here as JSONException.
 */
package com.galmera.mapimo;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;

public class JSONParser {

	public JSONArray getJSONArrayfromURL(String url) throws ClientProtocolException, IOException, JSONException {
		return new JSONArray(new ParseJsonURL().JSONPARSE(url));
	}
}
