/*
 * Drives an emergency screen where the user edits a help message, fills up to four phone numbers
 * and turns location sharing on or off with a long press on one button. Activation builds an SMS
 * from the message and the location read when the screen opened. It then asks the server whether
 * the first number is already being tracked, registers a help request, starts the MapimoHelpme
 * service and texts every filled number. A second long press reverses the stored state and stops
 * that service. The on/off state lives both in the status field and in the "Submit" preferences,
 * and the handlers that change one also write the other. Contact picking runs from a field's click
 * dialog through onActivityResult into showSelectedNumber, with pickedField remembering which
 * field asked.
 */
package com.galmera.mapimo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.map.R;
import com.support.ShowWidgets;
import com.support.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Helpme extends Activity {
	
	/**
	 * Holds the help message; it is public and static, so the view stays reachable through the
	 * class after onCreate assigns it. Its text is what the long press checks, stores under "HELP"
	 * and sends.
	 */
	public static EditText ett;
	/**
	 * onCreate assigns et and et1 the same view, so both names refer to the first number field;
	 * et2 to et4 are the other three fields.
	 */
	public static EditText et,et1,et2,et3,et4;
	Button selectn;
	RelativeLayout rel_help;
	Button submit;
	/**
	 * Which number field, 1 to 4, started the last contact pick; showSelectedNumber writes into
	 * that field and writes nothing while this is still 0.
	 */
	int pickedField=0;
	String mynum;
	String mess;
	GPSTracker gpsTracker;
	JSONArray json = null;
	JSONArray jsons = null;
	/**
	 * The four dialable numbers built on activation, index 0 for et1 through index 3 for et4. An
	 * entry equal to the bare "+code" prefix marks an empty field and is skipped when texting.
	 */
	String[] numbers={"","","",""};
	String slat;
	String slon;
	/**
	 * Cancelled by sendLocation after its minute check and by DisplayLoggingInfo_ on failure; a
	 * cancelled java.util.Timer cannot schedule tasks again.
	 */
	Timer timer= new Timer();
	public static String[] arr={"","","",""};
	private ProgressDialog mProgressDialog;
	public static String chilnum="";
	String smsText,con,device_id;
	/**
	 * lat and lon are filled as strings from GPSTracker once in onCreate, and they are the
	 * coordinates placed in the SMS link.
	 */
	String jphone,url,sphone,jlat,jlon,lat,lon;
	/**
	 * Set once when the class loads; sendLocation measures elapsed time from this moment, not from
	 * activation.
	 */
	private static Date inTime = new Date();
   private Intent intent,intent_;
   TextView txtDismiss;
   
   
   /**********UI - Code***********/
   void initilize_Help_UI()
   {
	   // Wires the help overlay: tapping the dismiss text hides it and writes false under
	   // Utils.helpme, so onCreate hides the overlay again on later opens.
	   rel_help=(RelativeLayout)findViewById(R.id.rel_help);
	   txtDismiss=(TextView)findViewById(R.id.txtDismiss);txtDismiss.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			rel_help.setVisibility(View.GONE);
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Helpme.this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(Utils.helpme,false);
			editor.commit();
		}
	});
   }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpme);
		// Tapping this image opens a dialog that explains the feature; it does not change any
		// state.
		ImageView tvQuest=(ImageView)findViewById(R.id.imgCar);
		
		
		// The overlay is shown only when Utils.helpme reads true. The default false hides it, and
		// the dismiss handler writes false after the first close.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isFirst = preferences.getBoolean(Utils.helpme, false);
		if(isFirst)
			initilize_Help_UI();
		else
		{
			 rel_help=(RelativeLayout)findViewById(R.id.rel_help);
			 rel_help.setVisibility(View.GONE);
		}
		
		
		
		// Restores the on/off state, which is stored as the string "0" or "1". parseInt would
		// throw on anything else, so every writer stores Integer.toString(status).
		SharedPreferences pm = getSharedPreferences("Submit", MODE_PRIVATE);
		status = Integer.parseInt(pm.getString("submit", "0"));
		// Location is read only here. Later activations reuse these values, so the SMS carries
		// where the device was when the screen opened, not where it is at the long press.
		gpsTracker = new GPSTracker(getApplicationContext());
		lat = String.valueOf(gpsTracker.getLatitude());
		lon = String.valueOf(gpsTracker.getLongitude());
		tvQuest.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					Dialog dialog=new Dialog(Helpme.this);
					   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.rgb(92,152,249)));
					   dialog.setContentView(R.layout.parking_detail_empty);
					   dialog.setTitle("About Help Me");
					   TextView txtMsg=(TextView)dialog.findViewById(R.id.txtEmptyMsg);
					   txtMsg.setText("In case of Emergency you can share your location with your known ones by just activating (press for 5 sec until it becomes green) the button. All the mobile numbers mentioned below will get an SMS with your current location and the first mobile number will be able to access your current location for 12 hrs. Once you deactivate the button (hold it for 3 sec until it becomes grey) your location sharing will be stopped immediately.");
					   dialog.show();
				}
			});
		
		// Keeps the keyboard closed when the screen opens; the hideSoftInputFromWindow call
		// further down repeats this for the message field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		ett=(EditText)findViewById(R.id.editText1);
		et=et1=(EditText)findViewById(R.id.editText2);
		et2=(EditText)findViewById(R.id.editText3);
		et3=(EditText)findViewById(R.id.EditText01);
		et4=(EditText)findViewById(R.id.EditText02);
		selectn=(Button)findViewById(R.id.select);
		submit=(Button)findViewById(R.id.button1);
		
		// A saved message under "HELP" replaces the default text. Deactivation writes "" there,
		// which brings the default text back on the next open.
		SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(this);
		String dev_ = preferences1.getString("HELP", "");
		if (dev_.isEmpty()) {
			ett.setText("Please help me!! Am in danger situation, Please follow my Location.");
		}else {
			ett.setText(dev_);
		}
		// Shows how many characters are left out of 100. A 64-character message shows 36; text
		// longer than 100 shows a negative count, because the watcher only displays 100 minus the
		// length.
		final TextView tCount=(TextView)findViewById(R.id.count);
		int len_=ett.getText().toString().length();
		int totalCount=100-len_;
		tCount.setText(Integer.toString(totalCount));
		
		ett.addTextChangedListener(new TextWatcher() {
		       public void  onTextChanged(CharSequence s, int start, int before, int count) {}
		       public void  beforeTextChanged(CharSequence s, int start, int count, int after) {}
		       public void  afterTextChanged(Editable s) {
		   
		  int len=s.length();
		  int totalCount=100-len;
		  tCount.setText(Integer.toString(totalCount));
		        
		      }
		  }        
	); 
		// The button's look follows the restored status: green with the hold-to-deactivate text
		// when it is 1, grey with the press-to-activate text otherwise.
		if(status==1){
			submit.setBackgroundResource(R.drawable.green);
			submit.setText("Activated, hold for 3 sec to deactivate");
			
		}else{
				submit.setBackgroundResource(R.drawable.gray);
				submit.setText("Press the button for 5 sec to activate");
			
		}
		String c_=GetCountryZipCode();
		String code="+"+c_; 
		// Only num1 is read back from "HelpmeNum", with its spaces removed; et2 to et4 start empty
		// on each open even though activation saves all four.
		SharedPreferences pres = getSharedPreferences("HelpmeNum", MODE_PRIVATE);
	
		String num1 = pres.getString("num1", "");
		if(num1==null||num1.isEmpty()){
			
		}else{
			String number1 = num1.replace(" ","");
			et1.setText(number1);
		}
		
		// Tapping the first number field opens a two-way choice. Ok launches the system picker for
		// a contact's phone number, and Cancel opens a second dialog for typing one. Both paths
		// leave the field holding the number with the country prefix, as traced in the
		// typed-number handler below.
		et1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
                alert.setTitle("MapIMO");
                alert.setIcon(R.drawable.alertlogo);
    	 		alert.setMessage("Click Ok to Chose from Contact List Or Click Cancel to Enter any Number");
    	 		
				 	 	 		
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                	
					
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    	// The typed-number dialog; its phone input type limits the keyboard to
                    	// digits and dialing symbols.
                    	AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
           
          
                    	final EditText input = new EditText(Helpme.this);
                    	 input.setInputType(InputType.TYPE_CLASS_PHONE);
                    	
                        alert.setTitle("Add Number");
      					
      					alert.setIcon(R.drawable.alertlogo);
       				
                        alert.setView(input);
                        
                      
                        alert.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                   
                                  	
                                  	
                                }
                            });
                        alert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                  
                                	// Empty input only shows a warning. Otherwise the field gets
                                	// parseNumber's result, with the "+code" prefix added unless
                                	// the raw input already contains it. With code "+44", the
                                	// input "7700 900123" becomes "+44" followed by the parsed
                                	// text, while "+447700900123" is used as parsed with no second
                                	// prefix.
                                	String rnumber_ = input.getText().toString().trim();
                                	String code_=GetCountryZipCode();
                                	String code="+"+code_; 
                                	if(rnumber_.isEmpty()){
            		 					ShowWidgets sw=new ShowWidgets(Helpme.this);
            		 					sw.showDialogBox("Please Enter the Number");
            		 				}else{
            		 					 StringBuffer sb = ShowWidgets.parseNumber(rnumber_);
              		 					if(rnumber_.contains(code)){
              		 						 et1.setText(sb);
              		 					}
            		 					else{
            		 						 et1.setText(code+sb);
            		 					 }
            		 					
            		 				  
                                	}
                                	
                                }
                               
                            });	
                        // The width is set after show(), once the dialog window exists, so the
                        // dialog spans the full screen width and its height wraps the content.
                        AlertDialog all = alert .create();
        				all.show();
        				
	 				
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						Window window = all.getWindow();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		 				 window.setAttributes(lp);
		 				
                    }
                });	
                alert.setPositiveButton("Ok",
                		
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                            	
                            	// Asks the system for one phone-number item, and the choice comes
                            	// back through onActivityResult with request code 1. pickedField
                            	// is set after the launch, which still comes before the result
                            	// because the result arrives in a later callback.
                            	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
            					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);   
            					startActivityForResult(intent, 1);  
            					pickedField=1;
                            }
                        });
                 AlertDialog all = alert .create();
					all.show();
 				
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = all.getWindow();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	 				 window.setAttributes(lp);
			}
		});
        
		
		// Same flow as the first field, but it writes to et2 and sets pickedField to 2.
		et2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
                alert.setTitle("MapIMO");
                alert.setIcon(R.drawable.alertlogo);
    	 		alert.setMessage("Click Ok to Chose from Contact List Or Click Cancel to Enter any Number");
    	 		
				 	 	 		
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                	
					
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    	AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
           
          
                    	 final EditText input = new EditText(Helpme.this);
                    	 input.setInputType(InputType.TYPE_CLASS_PHONE);
                    	
                        alert.setTitle("Add Number");
      					
      					alert.setIcon(R.drawable.alertlogo);
      				  
      					
                        alert.setView(input);
                        
                      
                        alert.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                   
                                 	
                                 	
                                }
                            });
                        alert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                              
								public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    String rnumber_ = input.getText().toString().trim();
                                	String code_=GetCountryZipCode();
                                	String code="+"+code_; 
                                	if(rnumber_.isEmpty()){
            		 					ShowWidgets sw=new ShowWidgets(Helpme.this);
            		 					sw.showDialogBox("Please Enter the Number");
            		 				}else{
            		 					 StringBuffer sb = ShowWidgets.parseNumber(rnumber_);
              		 					if(rnumber_.contains(code)){
              		 						 et2.setText(sb);
              		 					}
            		 					else{
            		 						 et2.setText(code+sb);
            		 					 }
            		 					
            		 				  
                                	}
                                	
                                }
                               
                            });	
                        AlertDialog all = alert .create();
          					all.show();
 				
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						Window window = all.getWindow();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		 				 window.setAttributes(lp);
		 				
                    }
                });	
                alert.setPositiveButton("Ok",
                		
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                            	
                            	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
            					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);   
            					startActivityForResult(intent, 1);  
            					pickedField=2;
                            }
                        });
                 AlertDialog all = alert .create();
					all.show();
 				
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = all.getWindow();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	 				 window.setAttributes(lp);
			}
		});
		
		
		// Same flow as the first field, but it writes to et3 and sets pickedField to 3.
		et3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
                alert.setTitle("MapIMO");
                alert.setIcon(R.drawable.alertlogo);
    	 		alert.setMessage("Click Ok to Chose from Contact List Or Click Cancel to Enter any Number");
    	 		
				 	 	 		
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                	
					
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    	AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
           
          
                    	 final EditText input = new EditText(Helpme.this);
                    	 input.setInputType(InputType.TYPE_CLASS_PHONE);
                    	
                        alert.setTitle("Add Number");
      					
      					alert.setIcon(R.drawable.alertlogo);
      					
                        alert.setView(input);
                        
                      
                        alert.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                   
                                 	
                                 	
                                }
                            });
                        alert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                              
								public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    String rnumber_ = input.getText().toString().trim();
                                	String code_=GetCountryZipCode();
                                	String code="+"+code_; 
                                	if(rnumber_.isEmpty()){
            		 					ShowWidgets sw=new ShowWidgets(Helpme.this);
            		 					sw.showDialogBox("Please Enter the Number");
            		 				}else{
            		 					 StringBuffer sb = ShowWidgets.parseNumber(rnumber_);
              		 					if(rnumber_.contains(code)){
              		 						 et3.setText(sb);
              		 					}
            		 					else{
            		 						 et3.setText(code+sb);
            		 					 }
            		 					
            		 				  
                                	}
                                	
                                }
                               
                            });	
                        AlertDialog all = alert .create();
          					all.show();
 				
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						Window window = all.getWindow();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		 				 window.setAttributes(lp);
		 				
                    }
                });	
                alert.setPositiveButton("Ok",
                		
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                            	
                            	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
            					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);   
            					startActivityForResult(intent, 1);  
            					pickedField=3;
                            }
                        });
                 AlertDialog all = alert .create();
					all.show();

 				
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = all.getWindow();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	 				 window.setAttributes(lp);
			}
		});
		
		// Same flow as the first field, but it writes to et4 and sets pickedField to 4.
		et4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
                alert.setTitle("MapIMO");
                alert.setIcon(R.drawable.alertlogo);
    	 		alert.setMessage("Click Ok to Chose from Contact List Or Click Cancel to Enter any Number");
    	 		
				 	 	 		
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                	
					
                    public void onClick(DialogInterface dialog, int which) {
                    	
                    	AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this,android.R.style.Theme_Holo_Panel);
           
          
                    	 final EditText input = new EditText(Helpme.this);
                    	 input.setInputType(InputType.TYPE_CLASS_PHONE);
                    	
                        alert.setTitle("Add Number");
      					
      					alert.setIcon(R.drawable.alertlogo);
    				
      			
                        alert.setView(input);
                        
                      
                        alert.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                   
                                 	
                                 	
                                }
                            });
                        alert.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    
                                	String rnumber_ = input.getText().toString().trim();
                                	String code_=GetCountryZipCode();
                                	String code="+"+code_; 
                                	if(rnumber_.isEmpty()){
            		 					ShowWidgets sw=new ShowWidgets(Helpme.this);
            		 					sw.showDialogBox("Please Enter the Number");
            		 				}else{
            		 					 StringBuffer sb = ShowWidgets.parseNumber(rnumber_);
              		 					if(rnumber_.contains(code)){
              		 						 et4.setText(sb);
              		 					}
            		 					else{
            		 						 et4.setText(code+sb);
            		 					 }
            		 					
            		 				  
                                	}
                                  
                                }
                            });	
                        AlertDialog all = alert .create();
          					all.show();
 				
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						Window window = all.getWindow();
						lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		 				 window.setAttributes(lp);
		 				
                    }
                });	
                alert.setPositiveButton("Ok",
                		
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {
                            	
                            	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
            					intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);   
            					startActivityForResult(intent, 1);  
            					pickedField=4; 	
                            	
                          
                            }
                        });
                 AlertDialog all = alert .create();
					all.show();
					
				
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = all.getWindow();
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	 				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	 				 window.setAttributes(lp);
	 				
			}
		});
		
	
		// Hides the keyboard for the message field once all views are bound.
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ett.getWindowToken(), 0);
		
		// Opens the TestContact1 screen and passes the dial code without its plus sign under
		// "coun"; an empty string is passed when the SIM country has no entry.
		selectn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					String code_=GetCountryZipCode();
					 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					 Intent	in = new Intent(getApplicationContext(),TestContact1.class);
					 in.putExtra("coun", code_);
					 startActivity(in);
			}
		});
		

		
		// The long press toggles sharing based on status: 0 activates, and any other value
		// deactivates. The checks run first in both directions, so even deactivation needs a
		// message and at least one number.
		submit.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				String sMsg = ett.getText().toString().trim();
	 			String sNum1 = et1.getText().toString().trim();
	 			String sNum2 = et2.getText().toString().trim();
	 			String sNum3 = et3.getText().toString().trim();
	 			String sNum5 = et4.getText().toString().trim();
	 			


				if(sMsg.isEmpty()){
					ShowWidgets objSW = new ShowWidgets(Helpme.this);
			    	objSW.showDialogBox("Please Enter the Message.");
				 }else if(sNum1.isEmpty() && sNum2.isEmpty() && sNum3.isEmpty() && sNum5.isEmpty()){
					 ShowWidgets objSW = new ShowWidgets(Helpme.this);
				     objSW.showDialogBox("Please Enter the Number");
				}
		   else{
			   Log.i("hello", "i am in green");
				 
					// code is "+" followed by the dial code; when the SIM country has no match it
					// is just "+".
					String code="+"+GetCountryZipCode();
					
					// v1 is the first number with spaces removed, plus the prefix when it is
					// missing. It is the receiver registered with the server and checked for
					// duplicate tracking. An empty first field gives exactly code, which is
					// rejected further down even when other fields are filled.
					String num1Text=et1.getText().toString();
						 String number1 = num1Text.replace(" ","");
						String v1  = "";
						if(number1.contains(code)){
							 v1 = number1;    
						}
						 else{
							 v1 =  code+number1;    
						 }
					
					// mynum, the user's own number stored under "Login", is sent to the server as
					// the sender.
					SharedPreferences pre = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
					mynum=pre.getString("number", "");
					mess = ett.getText().toString();
					
					
					// The message is saved before any network work, so it stays stored even if
					// registration fails.
					SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(Helpme.this);
			    	Editor editor = preferences1.edit();
			    	editor.putString("HELP", mess);
			    	editor.commit();
					
					// Each number gets the country code prefixed unless it already contains it
					for(int m=1;m<=4;m++){
						
						// Unlike v1, these entries keep any spaces typed in the field, and only
						// the contains check decides whether the prefix is added. An empty field
						// becomes exactly code.
						if(m==1){
							String s;
							if(et1.getText().toString().contains(code)){
								s = et1.getText().toString();
							}else{
								s = code+et1.getText().toString();
							}
							
							numbers[m-1]=s;
							Log.e("s", numbers[m-1]);
						}else if(m==2){
							
							if(et2.getText().toString().contains(code)){
								numbers[m-1]=et2.getText().toString();
							}else{
								numbers[m-1]=code+et2.getText().toString();
							}
						}else if(m==3){
							if(et3.getText().toString().contains(code)){
								numbers[m-1]=et3.getText().toString();
							}else{
								numbers[m-1]=code+et3.getText().toString();
							}
						}
						else{
							if(et4.getText().toString().contains(code)){
								numbers[m-1]=et4.getText().toString();
							}else{
								numbers[m-1]=code+et4.getText().toString();
							}
						}
						
						
					}
					
					// Saves the raw field texts under num1 to num4, as typed, before any prefix is
					// applied.
					SharedPreferences pres =getSharedPreferences("HelpmeNum", MODE_PRIVATE);
					Editor edit=pres.edit();
					edit.putString("num1",et1.getText().toString() );
					edit.putString("num2", et2.getText().toString());
					edit.putString("num3", et3.getText().toString());
					edit.putString("num4", et4.getText().toString());
				
					edit.commit();
					
					
					 // Stops here when the first field was empty, whatever the other three fields
					 // hold.
					 if (v1.equals(code)){
						 
							ShowWidgets objSW = new ShowWidgets(Helpme.this);
					    	objSW.showDialogBox("Please Select the Number");
					    	
					    }
						else{
							 
							 // The SMS text is the message followed by a maps URL whose start and
							 // destination are both the lat and lon captured in onCreate.
							 String sMesg = ((EditText)findViewById(R.id.editText1)).getText().toString();
							 smsText = sMesg + " " + "http://www.maps.google.com/maps?"+"saddr="+lat+","+lon+"&daddr="+lat+","+lon;
					
					 
					// Activation sets status to 1 and persists it before the server call, so
					// FormSubmission_TackChild's failure path is where the stored value goes back
					// to 0.
					if(status==0){
						submit.setBackgroundResource(R.drawable.green);
						submit.setText("Activated, hold for 3 sec to deactivate");
						status=1;
						SharedPreferences pm = getSharedPreferences("Submit", MODE_PRIVATE);
						Editor edi=pm.edit();
						edi.putString("submit", Integer.toString(status));
						edi.commit();
						
						TrackChildService.fina="Helping";
						
						// Expiry is 12 hours after the press, in the dd-MMM-yyyy HH:mm:ss pattern.
						// A press at 09:15:00 gives 21:15:00 the same day, and a press at 14:30:00
						// gives 02:30:00 on the next day.
						DateFormat dateFormat1 = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
						Date dEnd = new Date();
						
						
						// Tracking expires 12 hours from now
						Calendar cal1 = Calendar.getInstance();
						cal1.setTime(dEnd);
						cal1.add(Calendar.HOUR, 12);
						dEnd = cal1.getTime();
						
						String exp = dateFormat1.format(dEnd);
							
						// Asks the server for this device's tracking entries. If any entry after
						// index 0 has a receiver_phone equal to v1, the first number is already
						// tracked. Any exception while fetching or parsing leaves isTrue false, so
						// registration still goes ahead.
						String device_id = null;
						boolean isTrue=false;
						    String mynum = pre.getString("number", "");
							       
							    try {
				                      TelephonyManager telemngr=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
				                      device_id = telemngr.getDeviceId();
					                      
				                      String TP_Sender_url="http://mapimo.example/app/register.php?receiver_device_id="+device_id + "&" + "type=sender";
				                     
									 ParseJsonURL parse1 = new ParseJsonURL();
									String s2 = parse1.JSONPARSE(TP_Sender_url);	     
									JSONArray ja1 = new JSONArray(s2);
									for (int i = 1; i < ja1.length(); i++) {
										JSONObject jo = ja1.getJSONObject(i);
										String rec_num = jo.getString("receiver_phone");
										if(rec_num.equals(v1)){
											 isTrue=true;
										}	                     
				                     	}
							    }
				                
													     
								           catch (Exception e) {
											
										}
							    
						    // For a new receiver, the request is registered, v1 and the help state
						    // are recorded in "Temps", and then every filled number is texted.
						    // Entries equal to code are skipped, so two filled fields send two
						    // messages.
						    if(!isTrue){
					    	
						    	
						    	 FormSubmission_TackChild(mynum, v1,mess, exp);
						    	
						    	 // HELP_STATUS TRUE written here pairs with the FALSE written on
						    	 // deactivation and by nothing else in this class.
						    	 SharedPreferences pref_ = getSharedPreferences("Temps", MODE_PRIVATE);
			      	    	    	Editor ed_ = pref_.edit();
			      	    	    	ed_.putString("names", v1);
			      	    	    	ed_.putString("val", "720");
			      	    	    	ed_.putString("HELP_STATUS", "TRUE");
			      	    	    	ed_.commit();
			      	    	    	 
			      	    	    	 for( int i =0;i<numbers.length;i++){
			      	    	    		 if(!numbers[i].equals(code)) sendSMS(numbers[i], smsText);
			      	    	    	 }
			      	    	    	
			      	    	    	
						    	
						    }
						    	else{
	                              // When the number is already tracked, nothing is sent, and the
	                              // button goes back to grey with status 0 in memory.
	                              Toast.makeText(getApplicationContext(), "This Person is Already in Tracking",Toast.LENGTH_SHORT).show();
	                             
	                              submit.setBackgroundResource(R.drawable.gray);
	                              submit.setText("Press the button for 5 sec to activate");
			                      status=0;
	                             
					    	}
					    	
					}else{
							
								// Deactivation clears the saved message so the default text
								// returns, persists status 0, marks HELP_STATUS FALSE in "Temps"
								// and stops the MapimoHelpme service that activation started.
								SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Helpme.this);
					        	Editor ed = preferences.edit();
					        	ed.putString("HELP", "");
					        	ed.commit();
								
								
								
								submit.setBackgroundResource(R.drawable.gray);
								submit.setText("Press the button for 5 sec to activate");
						        status=0;
						        SharedPreferences pm = getSharedPreferences("Submit", MODE_PRIVATE);
								Editor edi=pm.edit();
								edi.putString("submit", Integer.toString(status));
								edi.commit();
								
								SharedPreferences pref__ = getSharedPreferences("Temps", MODE_PRIVATE);
								Editor ed_ = pref__.edit();
		        	    		ed_.putString("HELP_STATUS", "FALSE");
		        	    		ed_.commit();
								 Intent in= new Intent(Helpme.this,MapimoHelpme.class);
						         stopService(in);
						}
				}
					
			   }
				 // Returning false leaves the long press unconsumed, so the framework may still
				 // deliver a normal click on the button afterwards.
				 return false;
						
			}
		});
		
		
	}
	
/**
 * Posts the location once for every server entry of this device whose method is "help". The
 * coordinates come from the LATITUDE and LONGITUDE preference strings, not from gpsTracker. Index
 * 0 of the reply holds Result; entries from index 1 on are processed only when Result is "1".
 */
private void DisplayLoggingInfo_() { 
		
		SharedPreferences pre = getSharedPreferences("Login", MODE_PRIVATE);
		String devid = pre.getString("deviceid", "");
		String mynumber = pre.getString("number", "");
		String currentDateandTime;
		
		// Formatted as day-month-year, then 24-hour time, then the AM/PM marker, joined by
		// underscores.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy_HH:mm:ss_aa");
		   currentDateandTime = sdf.format(new Date());
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://mapimo.example/app/register.php");
		// Nothing is read or posted unless hasConnection finds a connected network.
		if(hasConnection() ){
		
		SharedPreferences preferences_ = PreferenceManager.getDefaultSharedPreferences(Helpme.this);
		String lat__ = preferences_.getString("LATITUDE", "");
		String lon__ = preferences_.getString("LONGITUDE", "");
		double lat = Double.parseDouble(lat__);
		double lon=Double.parseDouble(lon__);
		try{
			String urls2 = "http://mapimo.example/app/register.php?" + "receiver_device_id=" + devid + "&"+ "type=sender";
        	ParseJsonURL parse = new ParseJsonURL();
        	String s1 = parse.JSONPARSE(urls2);
			JSONArray ja = new JSONArray(s1);
			JSONObject jo = ja.getJSONObject(0);
			String ss =jo.getString("Result");
			if(ss.equals("1")){
				for ( int i =1;i<ja.length();i++) {
					JSONObject job = ja.getJSONObject(i);
					String rec_num = job.getString("receiver_phone");
					String method = job.getString("method");
					
					if(method.equals("help")){
	                     // Each matching entry reuses the same HttpPost with a new form entity.
	                     // The reply body is read to the end and otherwise not used.
	                     List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("latitude", Double.toString(lat)));
							nameValuePairs.add(new BasicNameValuePair("longitude", Double.toString(lon)));
							nameValuePairs.add(new BasicNameValuePair("device_id",devid));
							nameValuePairs.add(new BasicNameValuePair("receiver_phone",rec_num));
							nameValuePairs.add(new BasicNameValuePair("sender_phone", mynumber));
							nameValuePairs.add(new BasicNameValuePair("date_time",currentDateandTime));
							nameValuePairs.add(new BasicNameValuePair("type", "track"));
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
							// Execute HTTP Post Request
							HttpResponse response = httpclient.execute(httppost);
							HttpEntity entity = response.getEntity();
							EntityUtils.toString(entity);
					    
					}
				}
					
			}
				
			
		}catch(Exception e){
			// Any failure in the loop cancels the timer and greys the button; status and the
			// stored preference stay as they were.
			timer.cancel();
			submit.setBackgroundResource(R.drawable.gray);
			submit.setText("Press the button for 5 sec to activate");
		}
	}
	}	
	
/**
 * Registers the help request with the server: sender and receiver phones, message, expiry time and
 * this device's id are sent with method "help". The reply decides whether the MapimoHelpme service
 * starts.
 */
private void FormSubmission_TackChild(String parent_num,String child_num,String message,String sTime){
    	
    	
		  TelephonyManager telemngr=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		  
	      String device_id = telemngr.getDeviceId();
	     
	      Log.e("Step3", "s3");
	      // TrackChildService.check is set to 1 before the request, whether or not the request
	      // succeeds.
	      TrackChildService.check=1;
	      HttpClient httpclient = new DefaultHttpClient();
		  HttpPost httppost = new HttpPost("http://mapimo.example/app/register.php");
		  try {
	        
	         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			 nameValuePairs.add(new BasicNameValuePair("sender_phone", parent_num));
			 nameValuePairs.add(new BasicNameValuePair("receiver_phone", child_num));
			 nameValuePairs.add(new BasicNameValuePair("track_message", message));
			 nameValuePairs.add(new BasicNameValuePair("track_time", sTime));
			 nameValuePairs.add(new BasicNameValuePair("sender_device_id", device_id));
			 nameValuePairs.add(new BasicNameValuePair("method", "help"));
			 
			 Log.e("aaaa",child_num+":"+parent_num);
			 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	         HttpResponse response = httpclient.execute(httppost);
	         HttpEntity entity = response.getEntity();
			 String str2 = EntityUtils.toString(entity);
			 Log.e("adf", str2);
			 Log.e("Step3", "s3");
	         // The reply is a JSON array whose first object carries field_id and Result. field_id
	         // is stored under "fields" in "Field" before Result is checked, so it is saved even
	         // when the server refuses.
	         JSONArray js = new JSONArray(str2);
	         
	         JSONObject jb = js.getJSONObject(0);
	         Log.e("Step4", "s4");
	         String fieldid = jb.getString("field_id");
	         Editor e2= getSharedPreferences("Field", MODE_PRIVATE).edit();
	    	 e2.putString("fields",fieldid);
	    	 e2.commit();
	         // Result "1" starts the MapimoHelpme service and records TRACK_TIME ON and HELP_TYPE
	         // HELP in the default preferences; any other Result only shows a dialog.
	         if (jb.getString("Result").equals("1")) {
	         Log.e("Step5", "s5");
	         
	           Intent in = new Intent(Helpme.this,MapimoHelpme.class);
	           startService(in);
	           SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(Helpme.this);
	           Editor editor = preferences.edit();editor.putString("TRACK_TIME","ON");editor.putString("HELP_TYPE","HELP");editor.commit();
	           
	        	  
	          }else {
	           ShowWidgets objSW = new ShowWidgets(this);
			   objSW.showDialogBox("This Person is Already Tracking You !"); 
	           
	          }

	         } catch (Exception e) {
	           // A network failure, a parse failure or a missing key undoes the activation: the
	           // button turns grey, status 0 is written to "Submit" and an error dialog appears.
	           submit.setBackgroundResource(R.drawable.gray);
	           submit.setText("Press the button for 5 sec to activate");
	           status=0;
	           getSharedPreferences("Submit", MODE_PRIVATE).edit().putString("submit", Integer.toString(status)).commit();
	           new ShowWidgets(this).showDialogBox("Something went wrong, Please try again.");
	        }

		
}
	
	/**
	 * Sends the device's current location for one track id. A new GPSTracker is read at call time,
	 * unlike the values cached in onCreate. The reply is read and not used, and exceptions are
	 * caught without any effect on the screen.
	 */
	void submit(String sID_ ,String rPhone_,String sPhone_,String sFeildId_)
    {
    	HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://mapimo.example/app/register.php");
		GPSTracker gps =new GPSTracker(getApplicationContext());
	 
		 try {
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("latitude",Double.toString(gps.getLatitude())));
				nameValuePairs.add(new BasicNameValuePair("longitude", Double.toString(gps.getLongitude())));
				nameValuePairs.add(new BasicNameValuePair("device_id", sID_));
				nameValuePairs.add(new BasicNameValuePair("receiver_phone", rPhone_));
				nameValuePairs.add(new BasicNameValuePair("sender_phone",sPhone_));
				nameValuePairs.add(new BasicNameValuePair("type", "track"));
				nameValuePairs.add(new BasicNameValuePair("track_id",sFeildId_));
								
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				String responseString = EntityUtils.toString(resEntity);
				
			 }catch(Exception io){
			 }
    }
	     
	
	
	/**
	 * Maps the SIM's ISO country to its dial code through the CountryCodes array. With SIM country
	 * "gb", uppercased to "GB", an entry "44,GB" splits into ["44","GB"], matches and returns
	 * "44"; callers then add the plus. With no match it returns "", so the callers' prefix is just
	 * "+".
	 */
	String GetCountryZipCode(){

	    String CountryID="";

	    String CountryZipCode="";

	    TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

	    CountryID= manager.getSimCountryIso().toUpperCase();

	    // Each entry is "<dial code>,<ISO country>"
	    String[] rl=this.getResources().getStringArray(R.array.CountryCodes);

	    for(int i=0;i<rl.length;i++){

	        String[] g=rl[i].split(",");

	        // Only the first matching entry counts; the loop stops after it.
	        if(g[1].trim().equals(CountryID.trim())){

	            CountryZipCode=g[0];

	            break;

	        }

	    }

	    return CountryZipCode;
	    
}
	/**
	 * Listens for the action registered in onResume. When it arrives, the receiver unregisters
	 * itself and resets the screen to the off state, persisting status 0 so the next onCreate
	 * shows the grey button.
	 */
	private BroadcastReceiver mReciever = new BroadcastReceiver() {
    	
   	 public void onReceive(Context context, Intent intent) {
   		
   		Toast.makeText(getApplicationContext(), "HELP ME SERVICE STOPPED", Toast.LENGTH_LONG).show();
       	       unregisterReceiver(mReciever);
   			submit.setBackgroundResource(R.drawable.gray);
    					submit.setText("Press the button for 5 sec to activate");
    			        status=0;
    			        SharedPreferences pm = getSharedPreferences("Submit", MODE_PRIVATE);
    					Editor edi=pm.edit();
    					edi.putString("submit", Integer.toString(status));
    					edi.commit();
       		 }
       };
	
	/**
	 * Texts one number. The PendingIntents fire the sent and delivered broadcasts that the two
	 * receivers registered below listen for. Each call registers its own new pair of receivers.
	 */
	private void sendSMS(String phoneNumber, String message) {
		Log.i("hello", "i am in send sms");
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:

					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:

					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:

					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:

					break;
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					

					break;
				case Activity.RESULT_CANCELED:
					

					break;
				}
			}
		}, new IntentFilter(DELIVERED));

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
	}
	
	/**
	 * Handles the contact pick launched from a number field; the request and result codes are not
	 * checked. A null intent or URI, as after a cancelled pick, leads to no change. The first
	 * row's NUMBER and TYPE are passed on, and the cursor is closed in finally on every path.
	 */
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    if (data != null) {  
	        Uri uri = data.getData();  
	  
	        if (uri != null) {  
	            Cursor c = null;  
	            try {  
	                c = getContentResolver().query(uri, new String[]{   
	                        ContactsContract.CommonDataKinds.Phone.NUMBER,   
	                        ContactsContract.CommonDataKinds.Phone.TYPE },   
	                        null, null, null);  
	  
	                if (c != null && c.moveToFirst()) { 
	                    String number = c.getString(0);  
	                    int type = c.getInt(1);  
	                    
	                    showSelectedNumber(type, number);  
	                   }   	                    
	                
	                     
	            } finally {  
	                if (c != null) {  
	                    c.close();  
	                }  
	            }  
	        }
	        
	    }
	        

	}  
	
	
	/**
	 * Writes a picked number into the field that pickedField names, with the same prefix rule as
	 * typed numbers: spaces are removed, then code is added unless the number already contains it.
	 * With code "+44", a picked "+44 7700 900123" is written as parsed with no second prefix. Any
	 * exception shows a dialog asking for a valid number.
	 */
	public void showSelectedNumber(int type, String number) {  
		try{
		String s = number.replace(" ","");
		 StringBuffer sb = ShowWidgets.parseNumber(s);
		 String code_=GetCountryZipCode();
		 String code="+"+code_; 
		 if (pickedField==1){
			 if(s.contains(code)){
				 et1.setText(sb); 
			 }
			 else{
				 et1.setText(code+sb);  
			 }
		}
		if(pickedField==2){
			if(s.contains(code)){
			 et2.setText(sb);
			}
		else{
			
			 et2.setText(code+sb);  
			
		}
			
		}
		if(pickedField==3){
			if(s.contains(code)){
				et3.setText(sb); 
			}
			else{
				 et3.setText(code+sb);  
			}
			
		}
		if(pickedField==4){
			if(s.contains(code)){
				et4.setText(sb); 
			}
			else{
				et4.setText(code+sb);  
			}
			
}
		}catch(Exception e){
			
			ShowWidgets objSW = new ShowWidgets(Helpme.this);
	    	objSW.showDialogBox("Please Select Valid Phone Number");
		}
		
	}  
	
	
	/**
	 * Reports a connection if the Wi-Fi, mobile or active network is connected, checked in that
	 * order; the first connected one returns true.
	 */
	public boolean hasConnection() 
	{
		ConnectivityManager cm = (ConnectivityManager)getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo wifiNetwork = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		if( wifiNetwork != null && wifiNetwork.isConnected() )
		{
			return true;
		}
	
		NetworkInfo mobileNetwork = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		if( mobileNetwork != null && mobileNetwork.isConnected() )
		{
			return true;
		}
	
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if( activeNetwork != null && activeNetwork.isConnected()) 
		{
			return true;
		}
	
		return false;
	}
	/**
	 * Registers mReciever for its action on every resume; it is unregistered only inside its own
	 * onReceive.
	 */
	@Override
	protected void onResume() {
	      super.onResume();
	      IntentFilter inf = new IntentFilter("com.galmera.mapimo");
	      registerReceiver(mReciever,inf);
	 }
	@Override
	protected void onPause() {
	      super.onPause();
	 }
/**
 * Timer task that posts the location through DisplayLoggingInfo_ and then measures the time since
 * inTime. outTime is taken before the post, so the post's duration is not counted. diffMinutes
 * keeps only the minutes past the last whole hour: 5,400,000 ms is 1.5 hours, which gives 30 and
 * cancels the timer, while 2 hours 5 minutes gives 5 and lets it run.
 */
class sendLocation extends TimerTask{
	   public void run() { 
		    Date outTime = new Date();
		  DisplayLoggingInfo_();
	           long diff =  outTime.getTime() -  inTime.getTime();
		    double diffInHours =   diff / (60.0 * 60.0 * 1000.0);
		    double diffMinutes = (diffInHours-(int)(diffInHours))*60.0;
		    Log.e("MINUTES",Double.toString(diffMinutes));
	           if(diffMinutes>=12){
	        	    timer.cancel();
	        	}
	       }
	   }
/**
 * status mirrors the "Submit" preference, with 0 for off and 1 for on. The other fields hold the
 * extras of the last broadcast handled by broadcastReceiver_, which its dialog buttons read later.
 */
int status = 0; String sMessage = "" ; String sFieldId = ""; String sTime = ""; String sStatus = ""; String sID=""; String rID = ""; String rPhone=""; String sPhone = "";

/**
 * Shows the broadcast's MESSAGE in a dialog. Ok posts track_status 1 for the field id and, when
 * the reply has Result "1", sends the current location through submit; Cancel posts track_status
 * 0. Both buttons read sFieldId when pressed, so a newer broadcast that arrives first changes
 * which id is sent.
 */
private BroadcastReceiver broadcastReceiver_ = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
 	   sMessage = intent.getStringExtra("MESSAGE");
 	   sFieldId = intent.getStringExtra("ID"); 
 	   sTime = intent.getStringExtra("TIME");
 	   sStatus   = intent.getStringExtra("STATUS");
 	   sID = intent.getStringExtra("SENDERID");
 	   rID = intent.getStringExtra("RECID");
 	   rPhone = intent.getStringExtra("RPHONE");
 	   sPhone = intent.getStringExtra("SPHONE");
 	   AlertDialog.Builder alert = new AlertDialog.Builder(Helpme.this);
        TextView input = new TextView(Helpme.this);
        alert.setView(input);
        input.setText(intent.getStringExtra("MESSAGE"));
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	HttpClient httpclient = new DefaultHttpClient();
            		HttpPost httppost = new HttpPost("http://mapimo.example/app/register.php");
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                        nameValuePairs.add(new BasicNameValuePair("field_id",sFieldId));
                        nameValuePairs.add(new BasicNameValuePair("track_status", "1"));
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        				// Execute HTTP Post Request
        				HttpResponse response = httpclient.execute(httppost);
        				HttpEntity resEntity = response.getEntity();
        				String responseString = EntityUtils.toString(resEntity);
        				// This reply is parsed as a single JSON object, unlike the arrays read by
        				// the other requests, and the location is sent only when its Result is
        				// "1".
        				JSONObject json = new JSONObject(responseString);
                        if(json.getString("Result").equals("1")){
                        	submit(sID,rPhone,sPhone,sFieldId);
                        	}
                    }catch(Exception e){
                    }
                }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int which) {
                	HttpClient httpclient = new DefaultHttpClient();
        			HttpPost httppost = new HttpPost("http://mapimo.example/app/register.php");
        			 try {
        			        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                            nameValuePairs.add(new BasicNameValuePair("field_id",sFieldId));
                            nameValuePairs.add(new BasicNameValuePair("track_status", "0"));
                            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        					// Execute HTTP Post Request
        					httpclient.execute(httppost);
        					
        				 }catch(Exception io){
        				 }
                  
                	
                }
        });
        AlertDialog all = alert .create();
		all.show();
       alert.setCancelable(false);

    }
};
}
