/*
 * Shows the demo home layout with a help overlay that is hidden as soon as the dismiss text is
 * touched.
 */
package com.galmera.demoscreens;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalor.map.R;

public class DemoHomeScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demohomescreen);
		
		final RelativeLayout relHelp = (RelativeLayout)findViewById(R.id.rel_help);
		final TextView txtDismiss = (TextView)findViewById(R.id.dismiss_me);
		txtDismiss.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					relHelp.setVisibility(View.GONE);
					// Returning false leaves the touch unconsumed, so the text view's own handling
					// still runs; nothing here makes the overlay visible again.
					return false;
				}
			});
	}

}
