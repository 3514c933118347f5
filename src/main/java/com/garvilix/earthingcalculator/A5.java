/*
 * Calculates the earth resistance of rod electrodes set around a hollow square from soil
 * resistivity, rods per line, rod length, rod diameter and rod spacing, then shows the rounded
 * result and can mail the inputs and result. The soil spinner listener, the input dialog's OK and
 * Cancel listeners and okCalculate share soilText and selectedPosition. A preset or a confirmed
 * typed value is written into the spare last spinner entry and that entry is selected, so the
 * spinner shows the bare number. Calculate parses the stored and typed texts, looks up a rod-count
 * factor and writes the result. Back, from the key or the button, returns to the list through
 * goPage.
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

public class A5 extends Activity{		//Rod Electrodes Arranged around a Hollow Square

	
	private Button backButton,calculateButton,okButton,cancelButton,emailButton;		//buttons
	private EditText resultEdit,dialogEdit,rodLengthEdit,rodDiameterEdit,rodSpacingEdit,emailEdit;	//EditText Views
	/**
	 * pi is set to 3.14 in onCreate and feeds both divisions by 2*pi in the calculation.
	 */
	private double pi,soilResistivity,rodsPerLine,rodLength,rodDiameter,rodSpacing,resistance;		//variables
	/**
	 * Indexed directly by the rods-per-line count, so it needs 21 slots to reach index 20.
	 */
	private double[] rodCountFactors;		//rod count factor database
	private String soilText,resultText,rodNumberText,rodLengthText,rodDiameterText,rodSpacingText;		//values
	private String mailedSoilText,mailedRodNumberText;		//values as they stood at the last calculation, for the email
	private List<String> soilList,rodNumberList;		//list for spinner's adapter
	private Dialog inputDialog;		//input dialog
	private String[] soilValues;		//soil resistivity array
	/**
	 * Set true by okCalculate and false when the spinner lands on a non-preset entry.
	 */
	private boolean valueConfirmed;		//boolean to check valid value entered
	private RelativeLayout rootLayout;		//used to clear focus from edit box
	private Spinner soilSpinner,rodNumberSpinner;		//spinners
	/**
	 * Written by showDialogEdit before the dialog opens and read by the OK listener's range
	 * checks.
	 */
	private int minLimit,maxLimit;		//soil resistivity min and max limits
	/**
	 * Spinner position the dialog was opened for, or the last non-preset position landed on; it
	 * decides which range rule OK applies.
	 */
	private int selectedPosition;		//To determine which soil resistivity was selected
	/**
	 * Index 10 is the blank last entry of soilList; okCalculate overwrites it with the chosen
	 * number and selects it.
	 */
	private int customIndex;		//to find out the index value when custom soil resistivity was selected
	private LinearLayout resultLayout;		//dynamic results layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.a5);
		
		customIndex=10;		//custom soil resistivity index
		valueConfirmed = false;		//boolean that check if user entered value
		
		rodCountFactors = new double[21];		//initializing rod count factors array
		for(int i=0;i<rodCountFactors.length;i++){
			rodCountFactors[i] = 0;
		}
		//putting related values to an array index
		rodCountFactors[2] = 2.71;
		rodCountFactors[3] = 4.51;
		rodCountFactors[4] = 5.48;
		rodCountFactors[5] = 6.14;
		rodCountFactors[6] = 6.63;
		rodCountFactors[7] = 7.03;
		rodCountFactors[8] = 7.36;
		rodCountFactors[9] = 7.65;
		rodCountFactors[10] = 7.9;
		rodCountFactors[12] = 8.32;
		rodCountFactors[14] = 8.67;
		rodCountFactors[16] = 8.96;
		rodCountFactors[18] = 9.22;
		rodCountFactors[20] = 9.4;
		
		resultLayout = (LinearLayout) findViewById( R.id.dynamic_lin);
		resultLayout.setVisibility(View.GONE);
		rootLayout = (RelativeLayout) findViewById(R.id.rel);
		rootLayout.requestFocus();		//focusing on any other view and not on edit text to hidden keyboard automatically
		emailButton = (Button) findViewById(R.id.bt_email);		//initializing email button 
		emailEdit = (EditText) findViewById(R.id.et_email);		//initializing edit text view
		// Indexed by soil spinner position: 0 is the blank entry and 1 is "Enter Value", so both
		// hold "0"; 2 to 9 hold the resistivity shown in brackets in soilList.
		soilValues = new String[10];		//initializing the array
		for(int i=0;i<10;i++){		//loop to initialize the array's index with 0 to prevent NullPointerException (empty index value are null value which cannot be converted into number)
			soilValues[i] = "0";
		}
		soilValues[2] = "10";		//values for soil resistivity corresponding to their index
		soilValues[3] = "20";
		soilValues[4] = "50";
		soilValues[5] = "200";
		soilValues[6] = "500";
		soilValues[7] = "1000";
		soilValues[8] = "2000";
		soilValues[9] = "5000";
		
		
		backButton = (Button) findViewById(R.id.bt_back);		//initializing back button
		backButton.setOnClickListener(new OnClickListener(){		//go back to the list activity

			@Override
			public void onClick(View arg0) {
				goPage(list.class);
				
			}
			
		});

		pi=3.14;		//value of pi
		soilText = "0";		//soil resistivity value (0 to prevent NullPointerException)
		rodNumberText = "0";		//number of rods value
		rodLengthText = "0";		//rod length value
		rodDiameterText = "0";		//rod diameter value
		rodSpacingText ="0";		//rod spacing value
		resultText = "0";		//result value
		soilResistivity=0;		//soil resistivity value
		rodsPerLine=0;		//number of rods per line value
		rodLength=0;		//rod length value
		rodDiameter=0;		//rod diameter value
		rodSpacing=0;		//rod spacing value
		resistance=0;		//resistance value
		
		soilSpinner = (Spinner) findViewById(R.id.sp_soil_resi);		//initializing soil resistivity spinner
		rodNumberSpinner = (Spinner) findViewById(R.id.sp_rod_number);		//initializing rods per line spinner
		rodLengthEdit = (EditText) findViewById(R.id.et_rods_length);		//initializing rod length view
		rodDiameterEdit = (EditText) findViewById(R.id.et_rods_diameter);		//initializing rod diameter view
		rodSpacingEdit = (EditText) findViewById(R.id.et_rod_distance);		//initializing rod spacing view
		calculateButton = (Button) findViewById(R.id.bt_calculate);		//initializing calculation button
		resultEdit = (EditText) findViewById(R.id.et_calculate);		//initializing result view
		
		// One dialog is built here and reused for every custom entry; showDialogEdit only changes
		// its hint and shows it again.
		inputDialog = new Dialog(this);		//initializing input dialog
		inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		//remove title for dialog
		inputDialog.setCanceledOnTouchOutside(false);		//prevent dialog from closing if user clicked outside
		inputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {		//the back key cancels like the Cancel button
			@Override
			public void onCancel(DialogInterface d) {
				cancelButton.performClick();
			}
		});
		inputDialog.setContentView(R.layout.dialog_et);		//dialog layout
		
		dialogEdit = (EditText) inputDialog.findViewById(R.id.et_dialog);		//dialog's EditText view
		
		okButton = (Button) inputDialog.findViewById(R.id.dialog_ok);		//dialog's OK button
		cancelButton = (Button) inputDialog.findViewById(R.id.dialog_cancel);		//dialog's Cancel button
		
		soilList = new ArrayList<String>();		//initializing list
		
		//list items
		soilList.add("" );
		soilList.add("Enter Value");
		soilList.add("Clays (10)");
		soilList.add("Marls (20)");
		soilList.add("Porous Limestone (50)");
		soilList.add("Porous Sandstone (200)");
		soilList.add("Quartzites Compact (500)");
		soilList.add("Granite (1000)");
		soilList.add("Clay Slates (2000)");
		soilList.add("Fissile Slates , Schists , Gneiss , Igneous Rocks (5000)");
		soilList.add("");
		
		ArrayAdapter<String> soilAdapter = new ArrayAdapter<String>(this, R.layout.sp,soilList);		//initializing adapter containing the list
		soilAdapter.setDropDownViewResource(R.layout.sp_style);		//list style
		soilSpinner.setAdapter(soilAdapter);		//setting adapter to spinner
		soilSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){		//listener for item click

			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1, int position,
					long arg3) {
				// Opens the dialog with -2 as both limits; for position 1, OK accepts any value
				// without a range check.
				if(position==1)		//if custom resistivity is slected
					showDialogEdit(-2,-2,position,false);		//show dialog with the corresponding rounges for MAX and MIN
				else{
					// A preset puts its number into soilText and goes through okCalculate, which
					// copies it to slot 10 and selects that slot; the resulting selection event
					// comes back here through the else branch.
					if(position>=2 && position<=9){		//all other position except custom value and default 
						soilText = soilValues[position] ;		//get the corresponding value from the array
						okCalculate();			//perform the same job as OK button..
					}
					else{
						// Reached for position 0, whose text is blank, and for position 10, which
						// holds the number okCalculate stored, so soilText ends up as that number.
						// After Cancel it is the empty text, and Calculate then shows the fill-all
						// toast.
						soilText = adapter.getItemAtPosition(position).toString();		//store spinner text into a string
						selectedPosition = position;		//determine position position
						valueConfirmed = false;		//custom value was NOT confirmed
					}
						
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				soilText = null;		//nothing selected, make itempty
				
			}
			
		});
		
		rodNumberList = new ArrayList<String>();
		
		//list items of number of rods per line
		rodNumberList.add("2");
		rodNumberList.add("3");
		rodNumberList.add("4");
		rodNumberList.add("5");
		rodNumberList.add("6");
		rodNumberList.add("7");
		rodNumberList.add("8");
		rodNumberList.add("9");
		rodNumberList.add("10");
		rodNumberList.add("12");
		rodNumberList.add("14");
		rodNumberList.add("16");
		rodNumberList.add("18");
		rodNumberList.add("20");
		
		
		ArrayAdapter<String> rodAdapter = new ArrayAdapter<String>(this, R.layout.sp,rodNumberList);
		rodAdapter.setDropDownViewResource(R.layout.sp_style_number);
		rodNumberSpinner.setAdapter(rodAdapter);
		rodNumberSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){		//listener for rods per line item selected

			@Override
			public void onItemSelected(AdapterView<?> adapter, View arg1, int position,
					long arg3) {
				rodNumberText = adapter.getItemAtPosition(position).toString();		//store get position and store its value in string
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				rodNumberText = null;		//nothing selected, make it empty
				
			}
			
		});
		
		calculateButton.setOnClickListener(new OnClickListener(){		//implementing the calculation method for Rod Electrodes Arranged around a Hollow Square
			 
			@Override
			public void onClick(View v) {
				// The typed values are read only when Calculate is pressed, so the mailed report
				// shows the inputs of the last calculation.
				rodLengthText = rodLengthEdit.getText().toString();
				rodDiameterText = rodDiameterEdit.getText().toString();
				rodSpacingText = rodSpacingEdit.getText().toString();
				try{
					//parsing strings into numbers
					soilResistivity = Double.valueOf(soilText);
					rodsPerLine = Double.valueOf(rodNumberText);
					rodLength = Double.valueOf(rodLengthText);
					rodDiameter = Double.valueOf(rodDiameterText);
					rodSpacing = Double.valueOf(rodSpacingText);
						
					//calculating Rod Electrodes Arranged around a Hollow Square equation pertaining to rod length
					Double logarithm = (8* rodLength * 1000)/rodDiameter;
					Double jakobRod = Math.log(logarithm)-1;
					Double firstRod = soilResistivity/(2*pi*rodLength);
					Double secondRod = jakobRod*firstRod;
					
					//getting factor value corresponding to the number of rods per line
					int index = Integer.valueOf(rodNumberText);
					Double rodNumberValue = rodCountFactors[index];
					// Continuing the example with a spacing of 6 m and 4 rods per line: Rpeff =
					// 100/(2*3.14*33.51*6) ≈ 0.0792, and the factor is 5.48.
					Double Rpeff = soilResistivity/(2*pi*secondRod*rodSpacing);
					
					//calculating Rod Electrodes Arranged around a Hollow Square equation when number of rods per line is taken into considiration
					Double arrangedRod = (1+(rodNumberValue*Rpeff))/rodsPerLine;
					//final result calculation
					resistance = secondRod * arrangedRod;
					
					// round the result to maximum 2 numbers after the comma
					resistance = (double) Math.round(resistance*100)/100;
					
					//converting result into a string
					resultText = String.valueOf(resistance);
					mailedSoilText = soilText;
					mailedRodNumberText = rodNumberText;
					
					//setting the result into EditText view
					resultEdit.setText(resultText);
					// The result area stays hidden from onCreate until the first calculation that
					// parses.
					resultLayout.setVisibility(View.VISIBLE);
					
				}catch(NumberFormatException e){		//catching the NumberFormatException (happens when parsing an empty String) and display Toast message
					 Toast t = Toast.makeText(A5.this, "Please fill all !", Toast.LENGTH_LONG);
				     t.show();
				     e.printStackTrace();
				}
			}
			
		});
		okButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
					// Only checks that the text parses; an empty or invalid entry is refused like an
					// out-of-range value and the dialog stays open.
					soilText = dialogEdit.getText().toString();
					Double.valueOf(soilText);
					}catch(Exception e){		//catching the parsing error (happens when user press OK button while EditText is empty or invalid)
						Toast.makeText(A5.this, "Please fill all !", Toast.LENGTH_LONG).show();		//refuse it so the range checks below do not crash the application
						dialogEdit.setText("");
						e.printStackTrace();
						return;
					}
				// Position 1 takes the value as it is, position 9 needs a value strictly above
				// minLimit, and any other position needs minLimit <= value <= maxLimit. A rejected
				// value keeps the dialog open and clears the field.
				if(selectedPosition == 1 || selectedPosition==9){
					if(selectedPosition==9){
						if(Double.valueOf(soilText)<=minLimit){		//checking if value entered was in valid range (MIN and MAX)
							Toast t = Toast.makeText(A5.this, "You must enter value " + String.valueOf(minLimit) + " upwards" ,Toast.LENGTH_LONG);
							t.show();
							dialogEdit.setText("");
						}else{		//value entered is in range, perfom OK confirmation
							okCalculate();
						}
					}else
						okCalculate();
				}
				else{
					if(Double.valueOf(soilText)<minLimit||Double.valueOf(soilText)>maxLimit)		//checking if value entered was in valid range (MIN and MAX)
					{
						Toast t = Toast.makeText(A5.this, "You must enter value between " + String.valueOf(minLimit) + " and " + String.valueOf(maxLimit) ,Toast.LENGTH_LONG);
						t.show();
						dialogEdit.setText("");
					}
					else	//value entered is in range, perfom OK confirmation
						okCalculate();
				}
				
			}
		
		});
		cancelButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Returning to the blank entry 0 also empties soilText, so Calculate refuses to
				// run until a soil is chosen again.
				inputDialog.cancel();		//closing dialog
				selectedPosition = 0;
				soilText = "";
				soilSpinner.setSelection(selectedPosition);	
			}
			
		});
		emailButton.setOnClickListener(new OnClickListener(){		//email button click

			@Override
			public void onClick(View arg0) {
				// The recipient is read from the email field at click time. The body uses the
				// texts stored at the last Calculate, with resultText still "0" before any
				// calculation.
				Intent i = new Intent(Intent.ACTION_SEND);			//intent of sending email
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{emailEdit.getText().toString()});
                
                i.putExtra(Intent.EXTRA_SUBJECT, "Rod Electrodes Arranged around a Hollow Square");
                i.putExtra(Intent.EXTRA_TEXT   ,"Soil Resistivity : " + mailedSoilText + " \u2126.m \n" + "Rods Length : "  + rodLengthText + " m \n" + "Rods Diameter : " + rodDiameterText + " mm \n" + "Rods Distance : " + rodSpacingText + " m \n" + "Rods Number in Each Line : " + mailedRodNumberText + " No. \n" + "Resistance : " + resultText + " \u2126 \n");
                // If no activity is found, the exception is swallowed and the click has no visible
                // effect.
                try {
                   startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
            
                }	
			}
			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The Back key leaves through goPage, like the on-screen back button; false is returned
	    // for every key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {		//pressing Backkey button which goes back to the list activity
	    	goPage(list.class);
	    }
	    return false;
	}
	/**
	 * Shared by preset choices and the dialog's OK: stores soilText in the spare slot 10, closes
	 * the dialog if it is open, selects that slot so the spinner shows the bare number, and clears
	 * the field for the next entry.
	 */
	public void okCalculate(){		//performing certern actions to confirm custom value was entered
		soilList.set(customIndex, soilText);
		inputDialog.dismiss();
		soilSpinner.setSelection(customIndex);
		dialogEdit.setText("");
		valueConfirmed = true;
	}
	/**
	 * Stores the limits and position that the OK listener later checks, picks a matching hint
	 * (plain for position 1, a lower bound for 9, a range otherwise), then shows the dialog. The
	 * keyboard request is posted with a 1 ms delay so that it runs after the dialog window is
	 * shown and the field has taken focus.
	 */
	public void showDialogEdit(int min,int max,int index,boolean valid){		//automatic customizable dialog
		minLimit = min;
		maxLimit = max;
		selectedPosition = index;
		valueConfirmed = valid;
		if(selectedPosition == 1 || selectedPosition==9){
			 if(selectedPosition==1) dialogEdit.setHint("Enter your value ! ");
			 else if(selectedPosition==9) dialogEdit.setHint("Enter your value("+ String.valueOf(minLimit) + " upwards)");
		}
		else dialogEdit.setHint("Enter your value(" + String.valueOf(minLimit) + " and " + String.valueOf(maxLimit) + ")" );
		inputDialog.show();
		dialogEdit.requestFocus();
		dialogEdit.postDelayed(new Runnable(){
			public void run(){
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			    mgr.showSoftInput(dialogEdit, 0);
			}
		}, 1);
	}
	/**
	 * Starts the given activity and finishes this one, so this screen is not left behind it; the
	 * transition override comes straight after startActivity and finish so that it replaces their
	 * animation.
	 */
	public void goPage(Class activity){		//go to activity
		 Intent mainActivityIntent = new Intent(A5.this, activity);
		 startActivity(mainActivityIntent);
		 A5.this.finish();
		 overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	 }
}
