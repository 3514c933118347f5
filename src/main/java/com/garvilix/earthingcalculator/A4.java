/*
 * Works out the earth resistance of 2 to 10 parallel rods set in a line, from soil resistivity,
 * rod length, diameter, spacing and count. The resistivity spinner either takes a preset from
 * st_sr_v or opens a dialog for a typed value. Both routes go through okCalculate, which writes
 * the value into spinner slot 10 and selects it, and the spinner listener then copies that slot
 * back into st_sr. The calculate button parses the inputs, computes a single-rod resistance,
 * scales it by the rod factor in n_item, shows the result and reveals the hidden section. The
 * email button sends the last-read inputs and the result.
 */
package com.garvilix.earthingcalculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class A4 extends Activity{
	
	private Spinner sp_sr;
	private Spinner sp_rn;
	private EditText et_rl;
	private EditText et_rd;
	private EditText et_rs;
	private Button bt_c;
	private String st_sr;
	private String st_rn;
	private String st_rl;
	private String st_rd;
	private String st_rs;
	private String st_c;
	private String st_sr_mail;	// st_sr as it stood at the last calculation, for the email
	private String st_rn_mail;	// st_rn as it stood at the last calculation, for the email
	private List<String> list_sr;
	private List<String> list_rn;
	private double d_sr;
	private double d_rn;
	private double d_rl;
	private double d_rd;
	private double d_rs;
	private double d_c;
	private double pi;
	private EditText et_c;
	private Dialog dialog;
	private EditText et_dial;
	private Button bt_ok;
	private Button bt_can;
	private int listIndex;
	private boolean flag;
	private int a_min;
	private int a_max;
	private int selectedIndex;
	private double[] n_item;
	private Button bt_em;
	private Button bt_back;
	private EditText et_em;
	private LinearLayout ll;
	private RelativeLayout rl;
	private String[] st_sr_v;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.a4);
		
		// Slot 10 of list_sr is left blank and is overwritten with each chosen or typed
		// resistivity, so the spinner can show it.
		listIndex = 10;
		flag = false;
		// Sized 11 so the largest rod count, 10, is a valid index; slots 0 and 1 stay 0 and no
		// spinner entry reaches them.
		n_item = new double[11];
		
		for(int k = 0; k < 11; k++)
		{
			n_item[k] = 0;
		}
		
		// factor used in the calculation, indexed by the number of rods
		n_item[2] = 1;
		n_item[3] = 1.66;
		n_item[4] = 2.15;
		n_item[5] = 2.54;
		n_item[6] = 2.87;
		n_item[7] = 3.15;
		n_item[8] = 3.39;
		n_item[9] = 3.61;
		n_item[10] = 3.81;
		
		ll = (LinearLayout)findViewById(R.id.dynamic_lin);
		// Hidden until a calculation succeeds.
		ll.setVisibility(View.GONE);
		
		rl = (RelativeLayout)findViewById(R.id.rel);
		rl.requestFocus();
		
		bt_em = (Button)findViewById(R.id.bt_email);
		et_em = (EditText)findViewById(R.id.et_email);
		
		// soil resistivity values matching the spinner entries
		st_sr_v = new String[10];
		// The ten slots line up with list_sr positions; only positions 2–9 get presets, picked by
		// position in the spinner listener.
		for(int i = 0; i < 10; i++)
		{
			st_sr_v[i] = "0";
		}
		
		st_sr_v[2] = "10";
		st_sr_v[3] = "20";
		st_sr_v[4] = "50";
		st_sr_v[5] = "200";
		st_sr_v[6] = "500";
		st_sr_v[7] = "1000";
		st_sr_v[8] = "2000";
		st_sr_v[9] = "5000";
		
		bt_back = (Button)findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goPage(list.class);
			}
		});
		
		// π is taken as 3.14, so results follow that approximation rather than Math.PI.
		pi = 3.14;
		st_sr = "0";
		st_rn = "0";
		st_rl = "0";
		st_rd = "0";
		st_rs = "0";
		st_c = "0";
		d_sr = 0;
		d_rn = 0;
		d_rl = 0;
		d_rd = 0;
		d_rs = 0;
		d_c = 0;
		
		sp_sr = (Spinner)findViewById(R.id.sp_soil_resi);
		sp_rn = (Spinner)findViewById(R.id.sp_rod_number);
		et_rl = (EditText)findViewById(R.id.et_rods_length);
		et_rd = (EditText)findViewById(R.id.et_rods_diameter);
		et_rs = (EditText)findViewById(R.id.et_rod_distance);
		bt_c = (Button)findViewById(R.id.bt_calculate);
		et_c = (EditText)findViewById(R.id.et_calculate);
		
		// One dialog is built here and reused for every typed value; only its hint and the bounds
		// stored by showDialogEdit change per use.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		dialog.setCanceledOnTouchOutside(false);
		// The back key cancels the dialog, which then acts as the Cancel button.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				bt_can.performClick();
			}
		});
		dialog.setContentView(R.layout.dialog_et);
		et_dial = (EditText)dialog.findViewById(R.id.et_dialog);
		bt_ok = (Button)dialog.findViewById(R.id.dialog_ok);
		bt_can = (Button)dialog.findViewById(R.id.dialog_cancel);
				
		list_sr = new ArrayList<String>();
		// Position 0 is a blank default and position 10 is a blank slot that okCalculate fills;
		// positions 2–9 match st_sr_v.
		list_sr.add("");
		list_sr.add("Enter Value");
		list_sr.add("Clays (10)");
		list_sr.add("Marls (20)");
		list_sr.add("Porous Limestone (50)");
		list_sr.add("Porous Sandstone (200)");
		list_sr.add("Quartzites Compact (500)");
		list_sr.add("Granite (1000)");
		list_sr.add("Clay Slates (2000)");
		list_sr.add("Fissile Slates , Schists , Gneiss , Igneous Rocks (5000)");
		list_sr.add("");
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.sp,list_sr);
		dataAdapter.setDropDownViewResource(R.layout.sp_style);
		sp_sr.setAdapter(dataAdapter);
		sp_sr.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
				// Position 1 opens the dialog with bounds -2/-2, which the OK handler ignores for
				// position 1. Presets go straight to okCalculate, which selects position 10 and so
				// re-enters this listener through the else branch, where st_sr is read back from
				// that slot. Position 0 also lands there and leaves st_sr blank.
				if(arg2 == 1)
				{
					showDialogEdit(-2, -2, arg2, false);
				}else if(arg2 >= 2 && arg2 <= 9){
					
					st_sr = st_sr_v[arg2];
					okCalculate();
					
				}else {
					st_sr = arg0.getItemAtPosition(arg2).toString();
					selectedIndex = arg2;
					flag = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				st_sr = null;
			}
		});
		
		list_rn = new ArrayList<String>();
		list_rn.add("2");
		list_rn.add("3");
		list_rn.add("4");
		list_rn.add("5");
		list_rn.add("6");
		list_rn.add("7");
		list_rn.add("8");
		list_rn.add("9");
		list_rn.add("10");
		
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,R.layout.sp,list_rn);
		dataAdapter2.setDropDownViewResource(R.layout.sp_style_number);
		sp_rn.setAdapter(dataAdapter2);
		sp_rn.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

				// The count is kept as text; the calculate handler parses it both as a double
				// divisor and as the int index into n_item.
				st_rn = arg0.getItemAtPosition(arg2).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				st_rn = null;
			}
		});
	
		
		bt_c.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The text fields are read only on click, and these strings are what the email
				// later sends.
				st_rl = et_rl.getText().toString();
				st_rd = et_rd.getText().toString();
				st_rs = et_rs.getText().toString();
				
				try
				{
					d_sr = Double.valueOf(st_sr);
					d_rn = Double.valueOf(st_rn);
					d_rl = Double.valueOf(st_rl);
					d_rd = Double.valueOf(st_rd);
					d_rs = Double.valueOf(st_rs);
					
					//-------------------- calculate 
					
					
					
					Double a0 = ((8*d_rl) * 1000) / d_rd;
					// a0 above is 8L/d with the diameter converted from mm to m by the factor
					// 1000; this line and the next two build R1 = ρ/(2πL)·(ln(8L/d) − 1).
					Double b0 = Math.log(a0) - 1;
					Double c0 = d_sr / (2 * pi * d_rl);
					Double r1 = b0 * c0;
					// The rod count picks the factor λ from n_item.
					int rodCount = Integer.valueOf(st_rn);
					Double factor = n_item[rodCount];
					// Group resistance R = R1·(1 + λ·ρ/(2π·R1·s))/n. Example: ρ=200, L=3, d=16,
					// s=3, n=2 gives a0=1500, R1≈67.02, a≈0.1584, b≈0.5792, R≈38.82.
					Double a = d_sr / (2 * pi * r1 * d_rs);
					Double b =  (1 + factor * a) / d_rn;
					d_c = r1 * b;
					// Rounds to two decimals by scaling by 100 and back.
					d_c = Math.round(d_c * 100.0) / 100.0;
					st_c = String.valueOf(d_c);
					st_sr_mail = st_sr;
					st_rn_mail = st_rn;
					et_c.setText(st_c);
					ll.setVisibility(View.VISIBLE);
					
				}catch(NumberFormatException e)
				{
					// Blank or non-numeric input ends here, before the result field or the hidden
					// section is touched.
					Toast.makeText(A4.this, "Please fill all !", Toast.LENGTH_LONG).show();
				
					e.printStackTrace();
				}
			}
		});
		
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {			
				try
				{
					// Unparsable text is refused like an out-of-range value, and the dialog stays
					// open.
					st_sr = et_dial.getText().toString(); 
					Double.valueOf(st_sr);
				}catch(Exception e)
				{
					Toast.makeText(A4.this, "Please fill all !", Toast.LENGTH_LONG).show();
					et_dial.setText("");
					e.printStackTrace();
					return;
				}
	
				// Bounds come from showDialogEdit: position 1 takes any value, position 9 needs a
				// value above a_min, and any other position needs a_min ≤ value ≤ a_max. A
				// rejected value clears the field and leaves the dialog open.
				if(selectedIndex == 1 || selectedIndex == 9)
				{
					if(selectedIndex == 9) 
					{
						if(!(Double.valueOf(st_sr) <= a_min))
						{
							okCalculate();
						}else {
							Toast.makeText(A4.this, "You must enter value " + String.valueOf(a_min) + " upwards", Toast.LENGTH_LONG).show();
							et_dial.setText("");
						}
					}else{	
						okCalculate();
					}
				}
				else
				{
					if((Double.valueOf(st_sr) < a_min) || (Double.valueOf(st_sr) > a_max))
					{
						Toast.makeText(A4.this, "You must enter value between " + String.valueOf(a_min) + " and " + String.valueOf(a_max), Toast.LENGTH_LONG).show();
						et_dial.setText("");
					}else{
						
						okCalculate();
						
					}
				}
				
			}
		});
		
		bt_can.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resetting to position 0 fires the spinner listener, which leaves st_sr blank, so
				// a later calculation reports missing input.
				dialog.cancel();
				selectedIndex = 0;
				st_sr = "";
				sp_sr.setSelection(selectedIndex);
			}
		});
		
		bt_em.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The message/rfc822 type steers the chooser toward email apps; if no activity can
				// take the intent, the exception is dropped and nothing happens.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { et_em.getText().toString() });
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,"Parallel Rod Electrodes Arranged in a Line");
				// Uses the strings from the last calculate click, so inputs edited since then are
				// not reflected.
				i.putExtra(android.content.Intent.EXTRA_TEXT,"Soil Resistivity : " + st_sr_mail + " \u2126.m \n" + 
															 "Rods Length : " + st_rl + " m \n" +
															 "Rods Diameter : " + st_rd + " mm \n" +
															 "Rods Distance : " + st_rs + " m \n" +
															 "Rods Number : " + st_rn_mail + " No. \n" +
															 "Resistance : " + st_c + " \u2126 \n");
				try {
						startActivity(Intent.createChooser(i, "Send mail..."));
		    	    } catch (ActivityNotFoundException ex) {
		    	   
		    	}
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to list.class through goPage; false is returned for every key, and the
		// superclass is never called.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goPage(list.class);
		}
    	return false;
	}
	
	
	// stores the entered value in the last spinner entry and selects it
	public void okCalculate(){
		// Writes into the adapter's backing list, so getItemAtPosition(10) returns the new value
		// when setSelection fires the listener.
		list_sr.set(listIndex,st_sr);
		dialog.dismiss();
		sp_sr.setSelection(listIndex);
		et_dial.setText("");
		flag = true;
	}
	
	/**
	 * Stores the bounds and position that the OK handler checks, so it must run before the
	 * dialog's OK button is pressed.
	 */
	public void showDialogEdit(int min,int max, int index, boolean dialogFlag){
		a_min = min;
		a_max = max;
		selectedIndex = index;
		flag = dialogFlag;
		if(selectedIndex == 1 || selectedIndex == 9)
		{
			if(selectedIndex == 1)
			{
				et_dial.setHint("Enter your value ! ");
			}else if(selectedIndex == 9)
			{
				et_dial.setHint("Enter your value(" + String.valueOf(a_min) + " upwards)");
			}
		}else{
			et_dial.setHint("Enter your value(" + String.valueOf(a_min) + " and " + String.valueOf(a_max) + ")");
		} 
		dialog.show();
		et_dial.requestFocus();
		// Posted so the keyboard is requested after the dialog is shown and the field has focus.
		et_dial.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(et_dial, 0);
			}
		},1);
	}
	
	/**
	 * Finishes this activity after starting c; overridePendingTransition has to follow
	 * startActivity and finish to apply the push-right animations.
	 */
	public void goPage(Class c) {
 		Intent intent = new Intent(this, c);
 		startActivity(intent);
 		finish();
 		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
 	}
}
