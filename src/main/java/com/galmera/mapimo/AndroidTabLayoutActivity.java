/*
 * Hosts three tabs, each showing its own activity (AboutUs, YourPrivacy, Terms) as tab content
 * through an intent. Each tab has a title and a drawable icon.
 */
package com.galmera.mapimo;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.midalor.map.R;

public class AndroidTabLayoutActivity extends TabActivity {
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          setContentView(R.layout.main);

          // getTabHost finds the TabHost in the layout set just above, so setContentView must run
          // first. TabActivity expects that host to carry the framework's tabhost id.
          TabHost tabHost = getTabHost();

          // Tab for About Us
          TabHost.TabSpec aboutSpec = tabHost.newTabSpec("About Us");
          // setting Title and Icon for the Tab
          aboutSpec.setIndicator("About Us", getResources().getDrawable(R.drawable.tab1));
          Intent aboutIntent = new Intent(this, AboutUs.class);
          aboutSpec.setContent(aboutIntent);

          // Tab for Privacy Policy
          TabHost.TabSpec privacySpec = tabHost.newTabSpec("Your Privacy");
          // The tag given to newTabSpec only identifies the tab, while the indicator text is what
          // users see. That is why "Your Privacy" and "Privacy Policy" can differ.
          privacySpec.setIndicator("Privacy Policy", getResources().getDrawable(R.drawable.tab2));
          Intent privacyIntent = new Intent(this, YourPrivacy.class);
          privacySpec.setContent(privacyIntent);

          // Tab for Terms & Conditions
      	  TabHost.TabSpec termsSpec = tabHost.newTabSpec("Terms & Conditions");
          // setting Title and Icon for the Tab
          termsSpec.setIndicator("Terms & Conditions", getResources().getDrawable(R.drawable.tab3));
          Intent termsIntent = new Intent(this, Terms.class);
          termsSpec.setContent(termsIntent);

          // Adding all TabSpec to TabHost
          tabHost.addTab(aboutSpec);
          tabHost.addTab(privacySpec);
          tabHost.addTab(termsSpec);
      }
}
