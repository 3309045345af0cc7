/*
 * Lists every phone contact, sorted by display name, with multiple-choice checkboxes. On the send
 * button, it texts each checked contact one SMS built from the lat, lon and str extras.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.midalor.map.R;
import com.support.ShowWidgets;

import java.util.ArrayList;
import java.util.List;

/** Share by SMS: the chosen contacts each get the location and its maps link. */
public class LoadContacts extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiplecontact);
		// The message is built once, before any tap, and a missing extra appears in the text as
		// null.
		final String message = "My location: " + getIntent().getStringExtra("lat") + ","
				+ getIntent().getStringExtra("lon") + " " + getIntent().getStringExtra("str");

		// numbers runs parallel to rows, so list position i holds the number at index i.
		final List<String> numbers = new ArrayList<String>();
		List<String> rows = new ArrayList<String>();
		Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.DISPLAY_NAME);
		// The query can return null, and in that case the list stays empty.
		while (c != null && c.moveToNext()) {
			rows.add(c.getString(0) + "\n" + c.getString(1));
			numbers.add(c.getString(1));
		}
		if (c != null) {
			c.close();
		}
		final ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));

		findViewById(R.id.addnumber).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SparseBooleanArray checked = lv.getCheckedItemPositions();
				int sent = 0;
				for (int i = 0; i < numbers.size(); i++) {
					// Positions that are unchecked or were never touched read false.
					if (checked.get(i)) {
						SmsManager.getDefault().sendTextMessage(numbers.get(i), null, message, null, null);
						sent++;
					}
				}
				// With nothing checked, the screen stays open. Otherwise, for example with 2 of 5
				// checked, 2 SMS go out, the toast reads SMS sent to 2 contact(s), and the screen
				// closes.
				if (sent == 0) {
					new ShowWidgets(LoadContacts.this).showDialogBox("Please Select the Contacts");
				} else {
					Toast.makeText(getApplicationContext(), "SMS sent to " + sent + " contact(s)", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
}
