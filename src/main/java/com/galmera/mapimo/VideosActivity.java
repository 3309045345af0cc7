/*
 * Activity that only inflates the videos_layout screen and keeps no state or listeners of its own.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.os.Bundle;

import com.midalor.map.R;

public class VideosActivity extends Activity {
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_layout);
        
    }
 
}
