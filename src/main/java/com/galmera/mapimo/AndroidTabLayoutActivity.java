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

          TabHost tabHost = getTabHost();

          // Tab for About Us
          TabHost.TabSpec photospec = tabHost.newTabSpec("About Us");
          // setting Title and Icon for the Tab
          photospec.setIndicator("About Us", getResources().getDrawable(R.drawable.tab1));
          Intent photosIntent = new Intent(this, AboutUs.class);
          photospec.setContent(photosIntent);

          // Tab for Privacy Policy
          TabHost.TabSpec songspec = tabHost.newTabSpec("Your Privacy");
          songspec.setIndicator("Privacy Policy", getResources().getDrawable(R.drawable.tab2));
          Intent songsIntent = new Intent(this, YourPrivacy.class);
          songspec.setContent(songsIntent);

          // Tab for Terms & Conditions
      	  TabHost.TabSpec videospec = tabHost.newTabSpec("Terms & Conditions");
          // setting Title and Icon for the Tab
          videospec.setIndicator("Terms & Conditions", getResources().getDrawable(R.drawable.tab3));
          Intent videosIntent = new Intent(this, Terms.class);
          videospec.setContent(videosIntent);

          // Adding all TabSpec to TabHost
          tabHost.addTab(photospec);
          tabHost.addTab(songspec);
          tabHost.addTab(videospec);
      }
}
