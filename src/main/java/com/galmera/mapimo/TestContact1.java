/*
 * Lists phone-number entries sorted by contact name and builds an international number from the
 * chosen one. The country string comes from the coun intent extra and is shown in a toast on
 * launch. A tap keeps the last ten characters of the row's number with spaces removed, then puts a
 * plus sign and the country string in front of them. The result goes into the static Helpme.et
 * field and this screen closes.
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
import android.widget.Toast;

public class TestContact1 extends ListActivity {

	Cursor Cursor1;
	ListView lv;
	String country;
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
		// Read once here and kept in the field, because the click handler later uses it as the
		// prefix for every picked number.
		country=getIntent().getStringExtra("coun");
		Toast.makeText(getApplicationContext(), country,Toast.LENGTH_LONG).show();
		Cursor1 = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
		        ContactsContract.Contacts.DISPLAY_NAME);
		startManagingCursor(Cursor1);
		String fields[] = {ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts._ID};
		SimpleCursorAdapter listadapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, Cursor1, fields, new int[]
		        {android.R.id.text1, android.R.id.text2});
		setListAdapter(listadapter);
		lv = getListView();
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String number1 = ((TextView) view.findViewById(android.R.id.text2)).getText().toString();
				number1 = number1.replace(" ", "");
				// keep only the last 10 digits; shorter numbers are kept whole
				try{
					// For "+919876543210" (13 characters) this takes indexes 3 to 13, leaving
					// "9876543210". A number shorter than ten characters gives a negative start
					// index, the exception is caught, and number1 is kept whole.
					number1 = number1.substring(number1.length()-10, number1.length());
				}
				catch(Exception e) {};
				// Continuing the example with country "91", the result is "+919876543210"; the
				// plus sign is always added here, so the country string is used without one.
				String no = "+"+country + number1;
				// Closing the screen first does not skip the line after it, which still writes the
				// number into the other screen's field.
				finish();
				Helpme.et.setText(no);


			}
		});

	}

}
