/*
 * Calculates the resistance of a buried mesh electrode from soil resistivity, cell length and
 * width, and the numbers of cells per column and per row, then shows the rounded value and can
 * mail the inputs and result. The soil choice passes through the shared soilText and
 * selectedPosition. The spinner listener, the input dialog's OK and Cancel listeners and
 * okCalculate hand the chosen number into the blank last spinner entry and select it. Calculate
 * parses the stored and typed texts and adds two terms. Back and the back button both return to
 * the list through goPage.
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

public class A6 extends Activity{		//IEEE Mesh Electrode
	
	
	private Button backButton,calculateButton,okButton,cancelButton,emailButton;		//buttons
	private EditText resultEdit,dialogEdit,cellLengthEdit,cellWidthEdit,cellsPerColumnEdit,cellsPerRowEdit,emailEdit;	//EditText Views
	/**
	 * pi holds 3.14 from onCreate and divides the mesh area in the equivalent radius.
	 */
	private double pi,soilResistivity,cellLength,cellWidth,cellsPerColumn,cellsPerRow,resistance;		//variables
	private String soilText,resultText,cellLengthText,cellWidthText,cellsPerColumnText,cellsPerRowText;		//values
	private String mailedSoilText;		//values as they stood at the last calculation, for the email
	private List<String> soilList;		//list for spinner's adapter
	private Dialog inputDialog;		//input dialog
	/**
	 * Indexed by soil spinner position; entries 0 and 1 hold "0" because those positions are the
	 * blank entry and the custom-entry prompt, not resistivities.
	 */
	private String[] soilValues;		//soil resistivity array
	private boolean valueConfirmed;		//boolean to check valid value entered
	private RelativeLayout rootLayout;		//used to clear focus from edit box
	private Spinner soilSpinner;		//spinners
	/**
	 * Written by showDialogEdit before the dialog opens and compared against by OK.
	 */
	private int minLimit,maxLimit;		//soil resistivity min and max limits
	/**
	 * Position the dialog was opened for, or the last non-preset entry the spinner landed on; it
	 * selects OK's range rule.
	 */
	private int selectedPosition;		//To determine which soil resistivity was selected
	/**
	 * Points at the blank last soilList entry, which okCalculate overwrites with the chosen
	 * number.
	 */
	private int customIndex;		//to find out the index value when custom soil resistivity was selected
	private LinearLayout resultLayout;		//dynamic results layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.a6);
		
		customIndex=10;		//custom soil resistivity index
		valueConfirmed = false;		//boolean that check if user entered value
		
		
		resultLayout = (LinearLayout) findViewById( R.id.dynamic_lin);
		resultLayout.setVisibility(View.GONE);
		rootLayout = (RelativeLayout) findViewById(R.id.rel);
		rootLayout.requestFocus();		//focusing on any other view and not on edit text to hidden keyboard automatically
		emailButton = (Button) findViewById(R.id.bt_email);		//initializing email button 
		emailEdit = (EditText) findViewById(R.id.et_email);		//initializing edit text view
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
		cellWidthText = "0";		//cell width value
		cellLengthText = "0";		//cell length value
		cellsPerColumnText = "0";		//number of cell per column value
		cellsPerRowText ="0";		//number of cell per row value
		resultText = "0";		//result value
		soilResistivity=0;		//soil resistivity value
		cellLength=0;		//cell length value
		cellWidth=0;		//cell width value
		cellsPerColumn=0;		//cell per column value
		cellsPerRow=0;		//cells per row value
		resistance=0;		//resistance value
		
		soilSpinner = (Spinner) findViewById(R.id.sp_soil_resi);		//initializing soil resistivity spinner
		cellLengthEdit = (EditText) findViewById(R.id.et_array_lenght);		//initializing cell length view
		cellWidthEdit = (EditText) findViewById(R.id.et_array_width);		//initializing cell width view
		cellsPerColumnEdit = (EditText) findViewById(R.id.et_no_array_lenght);		//initializing cells per column view
		cellsPerRowEdit = (EditText) findViewById(R.id.et_no_array_width);		//initializing cells per row view
		calculateButton = (Button) findViewById(R.id.bt_calculate);		//initializing calculation button
		resultEdit = (EditText) findViewById(R.id.et_calculate);		//initializing result view
		
		// Built once and shown again by showDialogEdit for each custom entry.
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
				// Position 1 opens the dialog with both limits at -2; OK then accepts the value
				// without a range check.
				if(position==1)		//if custom resistivity is slected
					showDialogEdit(-2,-2,position,false);		//show dialog with the corresponding rounges for MAX and MIN
				else{
					// A preset's number goes through okCalculate into slot 10, and selecting that
					// slot brings the listener back into the else branch below.
					if(position>=2 && position<=9){		//all other position except custom value and default 
						soilText = soilValues[position] ;		//get the corresponding value from the array
						okCalculate();			//perform the same job as OK button..
					}
					else{
						// Covers the blank entry 0 and slot 10; for slot 10 the item text is the
						// stored number, so soilText stays numeric, while for 0 it becomes empty.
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
	
		
		calculateButton.setOnClickListener(new OnClickListener(){		//implementing the calculation method for Buried Mesh Electrode (IEEE-80)
			 
			@Override
			public void onClick(View v) {
				// All four cell values are captured at click time, and the mailed report shows
				// these later.
				cellLengthText = cellLengthEdit.getText().toString();
				cellWidthText = cellWidthEdit.getText().toString();
				cellsPerColumnText = cellsPerColumnEdit.getText().toString();
				cellsPerRowText = cellsPerRowEdit.getText().toString();
				try{
					//parsing strings into numbers
					soilResistivity = Double.valueOf(soilText);
					cellLength = Double.valueOf(cellLengthText);
					cellWidth = Double.valueOf(cellWidthText);
					cellsPerColumn = Double.valueOf(cellsPerColumnText);
					cellsPerRow = Double.valueOf(cellsPerRowText);
						
					//calculating Buried Mesh Electrode (IEEE-80) equation
					Double cellSurface = (cellsPerColumn * cellLength) * (cellsPerRow * cellWidth);
					Double ieeeRcs =  Math.sqrt(cellSurface / pi);
					// With the same numbers: (3+1)*(2*4) + (2+1)*(3*5) = 32 + 45 = 77.
					Double firstRcs = ((cellsPerColumn+1) * (cellsPerRow * cellWidth)) + ((cellsPerRow+1) * (cellsPerColumn * cellLength));
					// 100/(4*6.182) ≈ 4.044 plus 100/77 ≈ 1.299 gives about 5.343. Zero counts or
					// sizes make a divisor 0, which gives an infinite value instead of an
					// exception.
					Double finalRcs = (soilResistivity/(4*ieeeRcs)) + (soilResistivity/firstRcs);
					
					//final result calculation
					resistance = finalRcs;
					
					// round the result to maximum 2 numbers after the comma
					resistance = (double) Math.round(resistance*100)/100;
					
					//converting result into a string
					resultText = String.valueOf(resistance);
					mailedSoilText = soilText;
					
					//setting the result into EditText view
					resultEdit.setText(resultText);
					resultLayout.setVisibility(View.VISIBLE);
					
				}catch(NumberFormatException e){		//catching the NumberFormatException (happens when parsing an empty String) and display Toast message
					 Toast t = Toast.makeText(A6.this, "Please fill all !", Toast.LENGTH_LONG);
				     t.show();
				     e.printStackTrace();
				}
			}
			
		});
		okButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try{
				// The parse only validates the text; on failure the entry is refused like an
				// out-of-range value so the later Double.valueOf calls cannot throw.
				soilText = dialogEdit.getText().toString();
				Double.valueOf(soilText);
				}catch(Exception e){		//catching the parsing error (happens when user press OK button while EditText is empty or invalid)
					Toast.makeText(A6.this, "Please fill all !", Toast.LENGTH_LONG).show();		//refuse it so the range checks below do not crash the application
					dialogEdit.setText("");
					e.printStackTrace();
					return;
				}
				// Position 1 is accepted as typed, position 9 must exceed minLimit, and every
				// other position must lie within minLimit and maxLimit. A rejection clears the
				// field and keeps the dialog open.
				if(selectedPosition == 1 || selectedPosition==9){
					if(selectedPosition==9){
						if(Double.valueOf(soilText)<=minLimit){		//checking if value entered was in valid range (MIN and MAX)
							Toast t = Toast.makeText(A6.this, "You must enter value " + String.valueOf(minLimit) + " upwards" ,Toast.LENGTH_LONG);
							t.show();
							dialogEdit.setText("");
						}else{		//value entered is in range, perfom OK confirmation
							okCalculate();
						}
					}
					else
						okCalculate();
				}
				else{
					if(Double.valueOf(soilText)<minLimit||Double.valueOf(soilText)>maxLimit)		//checking if value entered was in valid range (MIN and MAX)
					{
						Toast t = Toast.makeText(A6.this, "You must enter value between " + String.valueOf(minLimit) + " and " + String.valueOf(maxLimit) ,Toast.LENGTH_LONG);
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
				// Selecting the blank entry and emptying soilText means Calculate shows the
				// fill-all toast until a soil is chosen again.
				inputDialog.cancel();		//closing dialog
				selectedPosition = 0;
				soilText = "";
				soilSpinner.setSelection(selectedPosition);	
			}
			
		});
		emailButton.setOnClickListener(new OnClickListener(){		//email button click

			@Override
			public void onClick(View arg0) {
				// The recipient comes from the email field; the body uses the soil, cell texts and
				// resultText stored at the last Calculate.
				Intent i = new Intent(Intent.ACTION_SEND);			//intent of sending email
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{emailEdit.getText().toString()});
                
                i.putExtra(Intent.EXTRA_SUBJECT, "Buried Mesh Electrode (IEEE-80)");
                i.putExtra(Intent.EXTRA_TEXT   ,"Soil Resistivity : " + mailedSoilText + " \u2126.m \n" + "Length of Each Cell : "  + cellLengthText + " m \n" + "Width of Each Cell : " + cellWidthText + " m \n" + "Number of Cells in a Column : " + cellsPerColumnText + "No. \n" + "Number of Cells in a Row : " + cellsPerRowText + "No.  \n" + "Resistance : " + resultText + " \u2126 \n");
                // An ActivityNotFoundException is caught and ignored, so the click then does
                // nothing.
                try {
                   startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
            
                }	
			}
			
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Treated like the on-screen back button, and the method reports false for every key.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {		//pressing Backkey button which goes back to the list activity
	    	goPage(list.class);
	    }
	    return false;
	}
	/**
	 * Copies soilText into slot 10, closes the dialog, selects that slot so the spinner displays
	 * the number, and resets the field for the next entry.
	 */
	public void okCalculate(){		//performing certern actions to confirm custom value was entered
		soilList.set(customIndex, soilText);
		inputDialog.dismiss();
		soilSpinner.setSelection(customIndex);
		dialogEdit.setText("");
		valueConfirmed = true;
	}
	/**
	 * Records the limits, position and flag that OK relies on, sets a hint that fits the position,
	 * and shows the dialog. The 1 ms post lets the keyboard request run once the dialog is shown
	 * and its field holds focus.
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
	 * Opens the target activity and finishes this one; the push-right animation override is
	 * applied right after those two calls.
	 */
	public void goPage(Class activity){		//go to activity
		 Intent mainActivityIntent = new Intent(A6.this, activity);
		 startActivity(mainActivityIntent);
		 A6.this.finish();
		 overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	 }
}
