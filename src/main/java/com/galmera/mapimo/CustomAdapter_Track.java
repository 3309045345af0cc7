/*
 * Binds User_track items to list rows that show each item's number, with a delete button on every
 * row. Rows are recycled through a UserHolder stored as the row tag. Confirming a delete removes
 * the entry through DBTrack, reads all remaining entries back into userArray, and installs a new
 * adapter on parkcar.lv.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.midalor.map.R;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter_Track extends ArrayAdapter<User_Track> {

	Context context;
	int layoutResourceId;
	String stringLatitude;
	String stringLongitude;
	String lat;
	String lon;
	String cse_id;

	Activity cnxt;

	ArrayList<User_Track> userArray = new ArrayList<User_Track>();
	ArrayList<User_Track> data = new ArrayList<User_Track>();
	static String user_id, user_type;

	public CustomAdapter_Track(Context context, int layoutResourceId,
			ArrayList<User_Track> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserHolder holder = null;

		// A null convertView means a new row is inflated and its child views are cached in a
		// UserHolder tag. Otherwise the cached holder is reused, which saves repeated findViewById
		// calls.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new UserHolder();

			holder.loc = (TextView) row.findViewById(R.id.travelsname);
			
			holder.can = (Button) row.findViewById(R.id.photo);			
			
			holder.tim = (TextView) row.findViewById(R.id.timing);

			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}
		final User_Track user = data.get(position);
		
		holder.loc.setText(user.getNum());
		
		// An unfocusable button lets the ListView row itself keep receiving item clicks, since a
		// focusable child would take focus from the row.
		holder.can.setFocusable(false);
		
		// cse_id and lat are overwritten on every bind, so they hold values from the most recently
		// bound row, not from any clicked row.
		cse_id = user.getid();
		
		lat = user.getNum();
				
		
		holder.can.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(context);

				alert.setTitle("MapImo");

				alert.setMessage("Confirm Delete");

				alert.setPositiveButton("  Yes  ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String id;
								String loc;
								
								DBTrack dm = new DBTrack(context);
								// The delete uses the captured final user, so the id is the one
								// for the item this row showed when it was bound.
								dm.deleteFav(user.getid());
								try {
									// After the delete, every remaining entry is read back, and
									// its id and number are turned into strings by concatenation.
									List<Itemtrack> item = dm.getAllFav();
									for (Itemtrack im : item) {

										id = im.getID() + "";
										
										// Reading Phone Number
										loc = im.getNum() + "";
																				
										userArray.add(new User_Track(id,
												loc));
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								try {
									// A new adapter replaces the current one rather than updating
									// it. Any exception here is swallowed, so the list then stays
									// as it was.
									ListAdapter adapter = new CustomAdapter_Track(context,
											R.layout.track_detail, userArray);
									parkcar.lv.setAdapter(adapter);
								} catch (Exception e) {

								}

							}
						});

				alert.setNegativeButton("   No   ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Canceled.
							}
						});				
				alert.show();

			}
		});	

		return row;
	}

	/**
	 * Sets textView1_ in the given activity to "Data Changed". This throws if that activity's
	 * layout has no such view, because findViewById returns null.
	 */
	public void someFun(Activity cnt) {
		TextView textView1_ = (TextView) cnt.findViewById(R.id.textView1_);
		textView1_.setText("Data Changed");
	}

	/**
	 * tim is looked up in getView but never given text there.
	 */
	static class UserHolder {
		TextView loc;		
		TextView tim;
		Button can;
	}
}
