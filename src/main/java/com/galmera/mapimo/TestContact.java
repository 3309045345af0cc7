/*
 * Lists the device's phone-number entries sorted by contact name, letting the user pick one number
 * for the tracking screen. A tap reads the number shown in that row, removes spaces, runs it
 * through ShowWidgets.parseNumber, and adds the country code from the launching intent's CODE
 * extra when the number does not already contain it. The result is written to the static
 * Track_Person.msnumber field and this screen closes.
 */
package com.galmera.mapimo;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.support.ShowWidgets;

public class TestContact extends ListActivity {

	Cursor Cursor1;
	ListView lv;
	@Override
	public long getSelectedItemId() {
		return super.getSelectedItemId();
	}
	@Override
	public int getSelectedItemPosition() {
		return super.getSelectedItemPosition();
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		// With no projection, selection or arguments, the query returns every column of every
		// phone row, ordered by display name.
		Cursor1 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
		        ContactsContract.Contacts.DISPLAY_NAME);
		// The activity manages this cursor from now on, so the query result is tied to the
		// activity's lifecycle rather than closed here.
		startManagingCursor(Cursor1);
		String fields[] = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts._ID};
		// The two target ids are filled from the first two entries of fields, so each row shows
		// the display name as its first line and the phone number as its second.
		SimpleCursorAdapter listadapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, Cursor1, fields, new int[]
		        {android.R.id.text1, android.R.id.text2});
		setListAdapter(listadapter);
		lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String _code = getIntent().getStringExtra("CODE");
				String number1 = ((TextView) view.findViewById(android.R.id.text2)).getText().toString();
				number1 = number1.replace(" ", "");
				// The contains check below uses number1 with spaces removed, while the text that
				// gets stored is built from number2.
				StringBuffer number2 = ShowWidgets.parseNumber(number1);
				String no;
				// prefix the country code unless the number already carries it
				if(number1.contains(_code))
					no = number2.toString();
				else 
					no = _code+number2.toString();
				// finish() does not stop this handler, so the screen is only queued to close and
				// setText below still runs.
				finish();
				Track_Person.msnumber.setText(no);


			}
		});

	}

}
