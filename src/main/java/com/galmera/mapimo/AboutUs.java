/*
 * Shows a fixed three-paragraph description of the app in a WebView. The text is built as an HTML
 * string in code and loaded directly, not from a URL or asset.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.midalor.map.R;

public class AboutUs extends Activity {
	WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aboutus);
        
        mWebView = (WebView) findViewById(R.id.webview);        
        
        String text1 = "Mapimo App makes this world a familiar place to you, you are always close to your family and friends. You can track and share your current location with anyone and easily navigate your way back from your current location to the location of the other person.";
        String text2 = "Mapimo really makes you feel safe. Mapimo is a very handy App to share your location with anyone for a specified amount of time. You can track your children or anyone by just giving a missed call to their mobiles. Using this App you can store the exact location of any place and then you can easily navigate from your current location to that location.";
        String text3 = "Mapimo can be used to track your Parked Car/Bike. This functionality of this App is only limited by your imagination on how you can use it.";
        
        // All three texts sit inside one justified paragraph element. Two line breaks after each
        // text make them render as separate blocks.
        String mainText = "<html><body><p align=\"justify\">" 
        		+ text1 + "<br><br>"
        		+ text2 + "<br><br>"
        		+ text3 + "<br><br>"
        		+ "</p> </body></html>";
        // loadData takes the string itself as the page content with the given MIME type and
        // encoding, so no network or file access is involved.
        mWebView.loadData(mainText, "text/html", "utf-8");
        }
}
