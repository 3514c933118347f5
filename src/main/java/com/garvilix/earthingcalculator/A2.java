/*
 * Computes the earth resistance of a rod electrode surrounded by an electrolyte fill, then shows
 * it with an option to email the inputs and the result. Soil resistivity comes from a spinner. A
 * preset or a value typed into the dialog is written into the spinner's trailing slot and that
 * slot is reselected, so the spinner listener copies the slot's text into st_sr. The calculate
 * button reads the four text fields, parses them together with st_sr and reveals the result row;
 * any unparsable value shows a toast instead. The back button and the hardware back key both go to
 * the list screen.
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

/**
 *  Electrolyte
 */
public class A2 extends Activity {

	private Button bt_back, bt_ok, bt_can, bt_c, bt_em;

	/**
	 * Raw text of each input and of the result. st_sr is rewritten by the spinner listener, the
	 * dialog and cancel; the calculation reads it and copies it to st_sr_mail for the email.
	 */
	private String st_sr, st_er, st_rd, st_ed, st_rl, st_c;
	private String st_sr_mail; // st_sr as it stood at the last calculation, for the email
	// Double
	private double d_sr, d_er, d_rd, d_ed, d_rl, d_c;
	// Constant value
	private double pi;
	private EditText et_er, et_rd, et_ed, et_rl, et_c, et_em;
	private Spinner sp_sr;
	private List<String> list_sr;

	/**
	 * Spinner position being handled. The dialog's OK handler uses it to pick the bound check:
	 * none for 1, lower bound only for 9, a closed range otherwise.
	 */
	private int selectedIndex;
	/**
	 * Bounds shown in the dialog hint and checked on OK; only showDialogEdit sets them.
	 */
	private int a_min;
	private int a_max;
	private EditText et_dial;
	private Dialog dialog;
	private boolean flag;
	private String[] st_sr_v;

	/**
	 * Index of the trailing spinner slot that holds the chosen soil resistivity.
	 */
	private int customIndex;

	private LinearLayout ll;
	private RelativeLayout rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a2);

		// Initial
		customIndex = 10;
		flag = false;
		ll = (LinearLayout) findViewById(R.id.dynamic_lin);
		// The result row stays hidden until a calculation succeeds.
		ll.setVisibility(View.GONE);
		rl = (RelativeLayout) findViewById(R.id.rel);
		rl.requestFocus();
		bt_em = (Button) findViewById(R.id.bt_email);
		et_em = (EditText) findViewById(R.id.et_email);

		// Numeric resistivity for each spinner position. Slots 0 and 1 stay "0" because 0 is blank
		// and 1 opens the dialog; slots 2 to 9 match the numbers in the labels added below.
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
		st_er = "0";
		st_rd = "0";
		st_ed = "0";
		st_rl = "0";
		st_c = "0";
		// Double
		d_sr = 0.0;
		d_er = 0.0;
		d_rd = 0.0;
		d_ed = 0.0;
		d_rl = 0.0;
		d_c = 0.0;

		sp_sr = (Spinner) findViewById(R.id.sp_soil_resi);
		et_er = (EditText) findViewById(R.id.et_electrolyte_resis);
		et_rd = (EditText) findViewById(R.id.et_rod_diameter);
		et_ed = (EditText) findViewById(R.id.et_electrolyte_diameter);
		et_rl = (EditText) findViewById(R.id.et_rod_lenght);
		bt_c = (Button) findViewById(R.id.bt_calculate);
		et_c = (EditText) findViewById(R.id.et_calculate);

		// ---------------------------------------------------Dialog Config
		dialog = new Dialog(A2.this);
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
		// The dialog is built once and reused; each showDialogEdit call only changes its hint and
		// bounds.
		dialog.setContentView(R.layout.dialog_et);
		et_dial = (EditText) dialog.findViewById(R.id.et_dialog);
		bt_ok = (Button) dialog.findViewById(R.id.dialog_ok);
		bt_can = (Button) dialog.findViewById(R.id.dialog_cancel);

		// ---------------------------------------------------End Dialog Config

		// ---------------------------------------------------Spinner Soil
		// Resistance Config

		list_sr = new ArrayList<String>();
		// Eleven entries: a blank at 0, the dialog trigger at 1, presets at 2 to 9, and a blank at
		// 10 that okCalculate overwrites with the chosen number.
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
					// Passes -2 for both bounds and index 1, so the OK handler accepts any number.
					showDialogEdit(-2, -2, arg2, false);
				} else { // other value is not show dialog
					if (arg2 >= 2 && arg2 <= 9) {
						// A preset is not used directly: okCalculate copies its number into slot
						// 10 and selects that slot, which comes back into this listener through
						// the else branch.
						st_sr = st_sr_v[arg2];
						okCalculate();
					} else {
						// Positions 0 and 10 land here. For 10 this reads back the number
						// okCalculate stored; for 0 it reads the empty placeholder, which then
						// fails to parse on calculate.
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
				st_er = et_er.getText().toString(); // ER
				st_rd = et_rd.getText().toString(); // RD
				st_ed = et_ed.getText().toString(); // ED
				st_rl = et_rl.getText().toString(); // RL
				// Process calculate
				try { // try catch error null string to Double

					// Double
					d_sr = Double.valueOf(st_sr); // change data Type
					// Together with st_sr above, any empty or non-numeric field throws
					// NumberFormatException before a result is shown.
					d_er = Double.valueOf(st_er);
					d_rd = Double.valueOf(st_rd);
					d_ed = Double.valueOf(st_ed);
					d_rl = Double.valueOf(st_rl);

					// Prepare convert unit mm to m
					Double l_d, r_d, ed;
					// Rod length is in metres, the electrolyte diameter in centimetres and the rod
					// diameter in millimetres, so 8·L is scaled by 100 and 1000 to make each log
					// ratio unitless.
					l_d = 8 * d_rl * 100;
					r_d = 8 * d_rl * 1000;
					ed = d_ed;
					// ln(8L/De) − 1 weights the soil-minus-electrolyte resistivity; ln(8L/d) − 1
					// below weights the electrolyte resistivity.
					Double dl = Math.log(l_d / ed) - 1; // for multiply sr

					r_d = Math.log(r_d / d_rd) - 1; // for multiply er

					Double sr_dl = (d_sr - d_er) * dl; // calculate sr
					Double sr_dr = d_er * r_d; // calculate er

					// Uses pi = 3.14, so results differ slightly from ones computed with Math.PI.
					Double dz = 1 / (2 * pi * d_rl); // 1/(2*pi*RL)

					// Example: soil 100 Ω·m, electrolyte 5 Ω·m, rod 16 mm, fill 20 cm and length 3
					// m give dl = ln(2400/20) − 1 ≈ 3.787 and r_d = ln(24000/16) − 1 ≈ 6.313. Then
					// (95·3.787 + 5·6.313)/(2·3.14·3) ≈ 391.38/18.84 ≈ 20.774.
					d_c = dz * (sr_dl + sr_dr);
					
					// Rounds to two decimals: 2077.4 rounds to 2077, and dividing by 100 gives
					// 20.77.
					d_c = Math.round(d_c *100);
					d_c = d_c / 100;

					st_c = String.valueOf(d_c);
					st_sr_mail = st_sr;
					et_c.setText(st_c);

					ll.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast toast = Toast.makeText(A2.this, "Please fill all !",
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
					// A non-numeric entry is refused like an out-of-range value, so the comparisons
					// below always parse.
					st_sr = et_dial.getText().toString(); // get value on dialog
					Double.valueOf(st_sr); // To double

				} catch (Exception e) {
					Toast.makeText(A2.this, "Please fill all !", Toast.LENGTH_LONG).show();
					et_dial.setText("");
					e.printStackTrace();
					return;
				} // end try catch

				// minimum < your value < maximum
				if (selectedIndex != 1 && selectedIndex != 9) {
					// Inclusive range check, used only for an index other than 1 or 9. In this class
					// showDialogEdit is called only with index 1.
					if (Double.valueOf(st_sr) < a_min
							|| Double.valueOf(st_sr) > a_max) {
						Toast toast = Toast.makeText(
								A2.this,
								"You must enter value between " + a_min
										+ " and " + a_max, Toast.LENGTH_LONG);
						toast.show();
						et_dial.setText("");
					} else {
						okCalculate();
					}
				} else {
					if (selectedIndex == 9) {
						// Position 9 requires a value strictly above a_min.
						if (Double.valueOf(st_sr) <= a_min) {
							Toast toast = Toast.makeText(A2.this,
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

				// Going back to the blank position 0 leaves st_sr empty, so calculating before
				// choosing again shows the fill-all toast.
				selectedIndex = 0;
				st_sr = "";
				sp_sr.setSelection(selectedIndex);
			}
		});

		// ---------------------------------------------------End Dialog Config

		bt_em.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The body uses st_er, st_rd, st_ed and st_rl as last read by a calculation, so
				// edits made after calculating are not sent.
				final Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { et_em.getText().toString() });
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Rod Electrode with Electrolyte");
				i.putExtra(android.content.Intent.EXTRA_TEXT,
						"Soil Resistivity : " + st_sr_mail
								+ " \u2126.m \nElectrolyte Resistivity : " + st_er
								+ " \u2126.m \nRod Diameter : " + st_rd
								+ " mm \nElectrolyte Diameter : " + st_ed
								+ " cm \nRod Length : " + st_rl
								+ " m \nResistance : " + st_c + " \u2126 \n");

				// If the chooser cannot be started, the exception is swallowed and nothing
				// happens.
				try {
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
			// The back key goes to the list screen; false is returned for this key and every other
			// one.
			goPage(list.class);

		}
		return false;
	}

	/**
	 * Stores st_sr in slot 10, closes the dialog, selects that slot and clears the dialog field.
	 * The selection re-enters the spinner listener, which sets st_sr from the slot and sets
	 * selectedIndex to 10.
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
		// Saves the bounds and index for the OK handler to read later; the hint is chosen from the
		// same index so it matches the check that will be applied.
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

		// The keyboard request is posted to run after this method returns, once the dialog has
		// been shown and focused.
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
		// Finishes this screen after starting the target, then applies the slide animation to that
		// switch.
		Intent intent = new Intent(A2.this, cls);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}
	// --------------------------End Global Function
}
