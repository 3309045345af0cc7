/*
 * Reuses MapActivity's map, save and back steps with its own layout and prompt. A valid name and
 * address are posted with the device's coordinates as type location.
 */
package com.galmera.mapimo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.midalor.map.R;
import com.support.ShowWidgets;

/** Save a place: the map at the current location; a tap asks for its name and address and saves it. */
public class SaveAnyLocation extends MapActivity {

	@Override
	int layout() {
		return R.layout.saveanylocation;
	}

	@Override
	void askDetails() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		// A fresh layout is inflated for each prompt, so every dialog starts with empty fields.
		final View popup = getLayoutInflater().inflate(R.layout.saveanylocation_popup, null);
		alert.setTitle("Save this Location");
		alert.setIcon(R.drawable.alertlogo);
		alert.setView(popup);
		alert.setPositiveButton("Save", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String name = ((EditText) popup.findViewById(R.id.edtName)).getText().toString().trim();
				String address = ((EditText) popup.findViewById(R.id.edtAddress)).getText().toString().trim();
				// The name is checked first, so with both fields empty only the name message
				// shows. Either message closes the prompt, as in MapActivity.
				if (name.isEmpty()) {
					new ShowWidgets(SaveAnyLocation.this).showDialogBox("Enter the Name.");
				} else if (address.isEmpty()) {
					new ShowWidgets(SaveAnyLocation.this).showDialogBox("Enter the Address.");
				} else {
					// The location field carries the save time, and the coordinates are the
					// device's, not the tapped point.
					save("type", "location", "location", now(), "name", name, "address", address);
					back(SaveAnyLocationNext.class);
				}
			}
		});
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}
}
