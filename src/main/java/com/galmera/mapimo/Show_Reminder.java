/*
 * Shows the details, a blank line, then At: and the latitude and longitude, all taken from extras
 * named as in MapimoRemainder's broadcast. A missing extra shows as null, and OK closes the
 * screen.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.midalor.map.R;

/** A reminder whose place the device has come near. */
public class Show_Reminder extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_remainder);
		((TextView) findViewById(R.id.Details_txt)).setText(getIntent().getStringExtra("details") + "\n\nAt: "
				+ getIntent().getStringExtra("latitude") + ", " + getIntent().getStringExtra("longitude"));
		findViewById(R.id.bOk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
