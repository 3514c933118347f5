/*
 * Computes the combined earth resistance of three rods laid out in an L or triangle shape, then
 * shows it with an option to email the inputs and the result. Soil resistivity is chosen with a
 * spinner: a preset or a dialog value is written into its trailing slot and reselected, and the
 * spinner listener reads it back into st_sr. The calculate button parses st_sr with the rod
 * length, rod diameter and rod spacing. It works out one rod's resistance, scales it for three
 * rods with a spacing correction and reveals the result row; unparsable input gives a toast. Back
 * navigation returns to the list screen.
 */
package com.garvilix.earthingcalculator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class A3 extends Activity {

	
	private Button bt_back, bt_ok, bt_can, bt_c, bt_em;

	/**
	 * Raw text of the inputs and the result; the calculation and the email both read these, the
	 * email taking st_sr from the copy in st_sr_mail.
	 */
	private String st_sr, st_rl, st_rd, st_rds, st_c;
	private String st_sr_mail; // st_sr as it stood at the last calculation, for the email
	// Double
	private double d_sr, d_rl, d_rd, d_rds, d_c;
	// Constant value
	private double pi;
	private EditText et_rl, et_rd, et_rds, et_c, et_em;
	private Spinner sp_sr;
	private List<String> list_sr;

	/**
	 * Spinner position being handled. The OK handler uses it to choose the bound check: none for
	 * 1, lower bound only for 9, a closed range otherwise.
	 */
	private int selectedIndex;
	private int a_min;
	private int a_max;
	private EditText et_dial;
	private Dialog dialog;
	private boolean flag;
	private String[] st_sr_v;

	/**
	 * Index of the trailing spinner slot holding the selected resistivity.
	 */
	private int customIndex;
	private LinearLayout ll;
	private RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a3);
		
		// Initial
		customIndex = 10;
		flag = false;
		ll = (LinearLayout) findViewById(R.id.dynamic_lin);
		// The result row is hidden until a calculation succeeds.
		ll.setVisibility(View.GONE);
		rl = (RelativeLayout) findViewById(R.id.rel);
		rl.requestFocus();
		bt_em = (Button) findViewById(R.id.bt_email);
		et_em = (EditText) findViewById(R.id.et_email);

		// Numeric resistivity per spinner position: slots 2 to 9 match the label numbers below,
		// and 0 and 1 stay "0".
		st_sr_v = new String[10];
		for (int i = 0; i < 10; i++) {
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

		bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goPage(list.class);
			}
		});

		// Constant value
		pi = 3.14;
		st_sr = "0";
		st_rl = "0";
		st_rd = "0";
		st_rds = "0";
		st_c = "0";
		// Double
		d_sr = 0.0;
		d_rl = 0.0;
		d_rd = 0.0;
		d_rds = 0.0;
		d_c = 0.0;

		sp_sr = (Spinner) findViewById(R.id.sp_soil_resi);
		et_rl = (EditText) findViewById(R.id.et_rod_lenght);
		et_rd = (EditText) findViewById(R.id.et_rod_diameter);
		et_rds = (EditText) findViewById(R.id.et_rod_distance);
		bt_c = (Button) findViewById(R.id.bt_calculate);
		et_c = (EditText) findViewById(R.id.et_calculate);

		// ---------------------------------------------------Dialog Config
		dialog = new Dialog(A3.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // set remove
																// header
																// dialog
		dialog.setCanceledOnTouchOutside(false);
		// The back key cancels the dialog, which then acts as the Cancel button.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				bt_can.performClick();
			}
		});
		// The dialog is created once and reused; showDialogEdit only updates its hint and bounds.
		dialog.setContentView(R.layout.dialog_et);
		et_dial = (EditText) dialog.findViewById(R.id.et_dialog);
		bt_ok = (Button) dialog.findViewById(R.id.dialog_ok);
		bt_can = (Button) dialog.findViewById(R.id.dialog_cancel);

		// ---------------------------------------------------End Dialog Config

		// ---------------------------------------------------Spinner Soil
		// Resistance Config

		list_sr = new ArrayList<String>();
		// A blank at 0, the dialog trigger at 1, presets at 2 to 9, and a blank at 10 that
		// okCalculate fills with the chosen number.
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
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.sp,
				list_sr);
		adapter.setDropDownViewResource(R.layout.sp_style);
		sp_sr.setAdapter(adapter);

		// End Spinner config
		sp_sr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Show dialog config
				if (arg2 == 1) { // if click edit value is show dialog
					// Bounds -2 and index 1 mean the OK handler applies no range check.
					showDialogEdit(-2, -2, arg2, false);
				} else { // other value is not show dialog

					if (arg2 >= 2 && arg2 <= 9) {
						// The preset goes through slot 10: okCalculate stores it there and selects
						// it, which re-enters this listener.
						st_sr = st_sr_v[arg2];
						okCalculate();
					} else {
						// Reached for positions 0 and 10. Slot 10 yields the stored number; slot 0
						// yields an empty string that later fails to parse.
						st_sr = arg0.getItemAtPosition(arg2).toString();
						selectedIndex = arg2;
						flag = false; // default value
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				st_sr = null;
			}
		});

		// ---------------------------------------------------End Spinner Soil
		// Resistance Config

		bt_c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Receive variable
				st_rl = et_rl.getText().toString(); // RL
				st_rd = et_rd.getText().toString(); // RD
				st_rds = et_rds.getText().toString(); // RDS

				// Process calculate
				try { // try catch error null string to Double
						// Double
					d_sr = Double.valueOf(st_sr); // change data Type
					// Any empty or non-numeric input, including an empty st_sr, throws
					// NumberFormatException here, so no partial result is shown.
					d_rl = Double.valueOf(st_rl);
					d_rd = Double.valueOf(st_rd);
					d_rds = Double.valueOf(st_rds);

					// Rod diameter is in millimetres and length in metres, hence the factor 1000
					// inside 8L/d.
					Double r_d = 8 * d_rl * 1000;

					r_d = Math.log(r_d / d_rd) - 1; // for multiply sr

					// The single-rod resistance is ρ/(2πL)·(ln(8L/d) − 1), using pi = 3.14.
					Double rod1 = d_sr / (2 * pi * d_rl);

					// resistance of a single rod
					Double rod = r_d * rod1;

					// Spacing correction 1 + 1.66·ρ/(2π·R·s), with R the single-rod resistance and
					// s the rod spacing. R/3 below is three equal resistances in parallel, before
					// the correction is applied.
					Double rod2 = 1 + 1.66 * (d_sr / (2 * pi * rod * d_rds));
					// Example: ρ 100 Ω·m, length 3 m, diameter 16 mm and spacing 3 m give R ≈
					// 5.308·6.313 ≈ 33.51 and a correction of 1 + 1.66·100/631.3 ≈ 1.263. Then
					// 33.51/3·1.263 ≈ 14.107, evaluated left to right.
					d_c = rod / 3 * rod2;

					// Two-decimal rounding: 1410.7 rounds to 1411, giving 14.11.
					d_c = Math.round(d_c *100);
					d_c = d_c / 100;
					st_c = String.valueOf(d_c);
					st_sr_mail = st_sr;
					et_c.setText(st_c);
					ll.setVisibility(View.VISIBLE);

				} catch (NumberFormatException e) {
					Toast toast = Toast.makeText(A3.this, "Please fill all !",
							Toast.LENGTH_LONG);
					toast.show();
					e.printStackTrace();
				} // end try catch

			} // End onclick
		});
		// ---------------------------------------------------Dialog will show
		// when user click edit value on spinner config
		bt_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try { // try catch error null string to Double
					// Non-numeric input is refused like an out-of-range value, so the bound checks
					// below can always parse st_sr.
					st_sr = et_dial.getText().toString(); // get value on dialog
					Double.valueOf(st_sr); // To double

				} catch (Exception e) {
					Toast.makeText(A3.this, "Please fill all !", Toast.LENGTH_LONG).show();
					et_dial.setText("");
					e.printStackTrace();
					return;
				} // end try catch

				// minimum < your value < maximum
				if (selectedIndex != 1 && selectedIndex != 9) {
					// Inclusive range check for any index other than 1 or 9. Here the dialog is only
					// opened with index 1.
					if (Double.valueOf(st_sr) < a_min
							|| Double.valueOf(st_sr) > a_max) {
						Toast toast = Toast.makeText(
								A3.this,
								"You must enter value between " + a_min
										+ " and " + a_max, Toast.LENGTH_LONG);
						toast.show();
						et_dial.setText("");
					} else {
						okCalculate();
					}
				} else {
					if (selectedIndex == 9) {
						// Position 9 requires a value strictly greater than a_min.
						if (Double.valueOf(st_sr) <= a_min) {
							Toast toast = Toast.makeText(A3.this,
									"You must enter value "+ a_min +" upwards", Toast.LENGTH_LONG);
							toast.show();
							et_dial.setText("");
						} else {
							okCalculate();
						}
					} else {
						// Index 1 accepts any number, including negatives.
						okCalculate();
					}
				}

			}
		});

		bt_can.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();

				// Resetting to the blank position 0 empties st_sr, so calculating right away shows
				// the fill-all toast.
				selectedIndex = 0;
				st_sr = "";
				sp_sr.setSelection(selectedIndex);
			}
		});

		// ---------------------------------------------------End Dialog Config
		bt_em.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The body uses the rod fields as last read by a calculation, not their current
				// text.
				final Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { et_em.getText().toString() });
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"(L) or (\u2206) Shape Rods");
				i.putExtra(android.content.Intent.EXTRA_TEXT,
						"Soil Resistivity : " + st_sr_mail
								+ " \u2126.m \nRods Length : " + st_rl
								+ " m \nRods Diameter : " + st_rd
								+ " mm \nRods Distance: " + st_rds
								+ " m \nResistance : " + st_c + " \u2126 \n");

				try {
					// A missing mail handler is ignored silently.
					startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});

	}

	// ---------------------- back to select list
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back button = back to select list

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes to the list screen; every key returns false.
			goPage(list.class);

		}
		return false;
	}

	/**
	 * Puts st_sr into slot 10, closes the dialog and selects that slot, which makes the spinner
	 * listener set st_sr from the slot and selectedIndex to 10. It then clears the dialog field.
	 */
	public void okCalculate() {

		list_sr.set(customIndex, st_sr);
		dialog.dismiss();
		sp_sr.setSelection(customIndex);
		et_dial.setText("");
		flag = true; // show value
	}

	// New dialog is show database of ComboBox soil resistance
	public void showDialogEdit(int _min, int _max, int _index, boolean _flag) {
		// Stores the bounds and index for the OK handler; the hint below is built from the same values
		// so it matches the check.
		a_min = _min;
		a_max = _max;
		selectedIndex = _index;
		flag = _flag;
		if (selectedIndex != 1 && selectedIndex != 9) {
			et_dial.setHint("Enter your value(" + a_min + " and " + a_max + ")");
		} else {
			if (selectedIndex == 1) {
				et_dial.setHint("Enter your value ! ");
			} else if (selectedIndex == 9) {
				et_dial.setHint("Enter your value("+ a_min +" upwards)" );
			}

		}

		dialog.show();
		et_dial.requestFocus();

		// Posted so the keyboard is requested after the dialog has been shown and given focus.
		et_dial.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(et_dial, 0);

			}
		}, 1);
	}

	// --------------------------Global Function
	public void goPage(Class cls) { // Go to given page
		// Starts the target screen, finishes this one and applies the slide animation.
		Intent intent = new Intent(A3.this, cls);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	// --------------------------End Global Function
}
