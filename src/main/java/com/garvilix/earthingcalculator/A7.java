/*
 * Computes the earth resistance of a plate electrode from a soil resistivity and the plate's
 * length and width, shows the result, and can mail the inputs and result. The soil spinner feeds
 * st_sr. A preset row copies a fixed value, and the "Enter Value" row opens a reusable dialog.
 * Either way okCalculate writes the number into the spare last row and selects it. The calculate
 * button parses st_sr and the two text fields and then reveals the result panel. The email button
 * reads the st_* strings as the last calculation left them.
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

@SuppressWarnings("rawtypes")
public class A7 extends Activity {
	private Button bt_back;
	private double d_sr, d_lp, d_wp, d_c;
	private double pi;
	private String st_sr, st_lp, st_wp, st_c;
	private String st_sr_mail; // st_sr as it stood at the last calculation, for the email
	private EditText et_lp, et_wp, et_c;
	private Button bt_c;
	private Spinner sp_sr;
	private Dialog dialog;
	private EditText et_dial;
	private Button bt_ok, bt_can, bt_em;
	private List<String> list_sr;
	/**
	 * selectedIndex is the spinner row that opened the dialog or was last picked outside the
	 * presets; customItemIndex is the spare row that receives chosen values.
	 */
	private int selectedIndex, customItemIndex;
	private boolean flag;
	/**
	 * Bounds set by showDialogEdit and checked by the OK handler; row 1 passes -2 for both, and
	 * the OK handler skips the range check for row 1.
	 */
	private int a_min, a_max;
	private RelativeLayout rl;
	private LinearLayout ll;
	/**
	 * Resistivity in Ω·m for each spinner row, aligned by index with list_sr; rows 0 and 1 hold
	 * "0", and row 10 lies outside this array.
	 */
	private String[] st_sr_v;
	private EditText et_em;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a7);

		// The trailing empty row of list_sr, which okCalculate overwrites so that the chosen value
		// becomes the selection.
		customItemIndex = 10;
		flag = false;

		ll = (LinearLayout) findViewById(R.id.dynamic_lin);
		// The result panel stays hidden until a calculation parses successfully.
		ll.setVisibility(View.GONE);
		rl = (RelativeLayout) findViewById(R.id.rel);
		rl.requestFocus();
		
		bt_em = (Button) findViewById(R.id.bt_email);

		et_em = (EditText) findViewById(R.id.et_email);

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

		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goPage(list.class);

			}
		});
		pi = 3.14;
		st_sr = "0";
		st_lp = "0";
		st_wp = "0";
		st_c = "0";

		d_sr = 0;
		d_lp = 0;
		d_wp = 0;
		d_c = 0;

		sp_sr = (Spinner) findViewById(R.id.sp_soil_resi);

		et_lp = (EditText) findViewById(R.id.et_lenght_plate);
		et_wp = (EditText) findViewById(R.id.et_width_plate);

		bt_c = (Button) findViewById(R.id.bt_calculate);
		et_c = (EditText) findViewById(R.id.et_calculate);

		// One dialog is built here and reused for every custom entry; showDialogEdit only changes
		// its hint and shows it.
		dialog = new Dialog(A7.this);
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

		et_dial = (EditText) dialog.findViewById(R.id.et_dialog);
		bt_ok = (Button) dialog.findViewById(R.id.dialog_ok);
		bt_can = (Button) dialog.findViewById(R.id.dialog_cancel);

		// Eleven rows: a blank placeholder at 0, the custom-entry row at 1, eight preset soils at
		// 2 to 9, and a blank row at 10 that holds the chosen value.
		list_sr = new ArrayList<String>();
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

		ArrayAdapter<String> spinnerArrayAdapter_sr = new ArrayAdapter<String>(
				this, R.layout.sp,

				list_sr);

		spinnerArrayAdapter_sr.setDropDownViewResource(R.layout.sp_style);
		
		sp_sr.setAdapter(spinnerArrayAdapter_sr);
		sp_sr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: picking Granite at position 7 sets st_sr to "1000". okCalculate copies
				// it into row 10 and selects that row, and this listener then runs for row 10
				// through the else branch.
				if (position == 1) {
					showDialogEdit(-2, -2, position, false);
				} else if (position >= 2 && position <= 9) {
					st_sr = st_sr_v[position];
					okCalculate();
				} else {
					st_sr = parent.getItemAtPosition(position).toString();
					selectedIndex = position;
					flag = false;

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				st_sr = null;
			}

		});

		bt_c.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				st_lp = et_lp.getText().toString();
				st_wp = et_wp.getText().toString();

				// Lengths are in centimetres, and dividing their product by 10000 gives square
				// metres. Example: a 60 cm by 60 cm plate gives A = 0.36, B = 3.14 / 0.72 ≈ 4.361
				// and C ≈ 2.088. With 100 Ω·m the result is 25 × 2.088 ≈ 52.21.
				try {
					d_sr = Double.valueOf(st_sr);
					d_lp = Double.valueOf(st_lp);
					d_wp = Double.valueOf(st_wp);

					Double A = (d_lp * d_wp) / 10000;
					Double B = pi / (2 * A);
					Double C = Math.sqrt(B);

					d_c = (d_sr / 4) * C;

					// Rounds to two decimals: 52.2083 becomes 5220.83, which rounds to 5221 and
					// divides back to 52.21.
					d_c = (double) Math.round(d_c * 100) / 100;

					st_c = String.valueOf(d_c);
					st_sr_mail = st_sr;
					et_c.setText(st_c);
					ll.setVisibility(View.VISIBLE);
				} catch (NumberFormatException nfe) {
					Toast.makeText(A7.this, "Please fill all !", Toast.LENGTH_LONG).show();
					nfe.printStackTrace();
				}

			}
		});

		bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// An unparsable entry is refused like an out-of-range value, so the comparisons
					// below always receive a number.
					st_sr = et_dial.getText().toString();

					Double.parseDouble(st_sr);

				} catch (Exception e) {
					Toast.makeText(A7.this, "Please fill all !", Toast.LENGTH_LONG).show();
					et_dial.setText("");
					e.printStackTrace();
					return;
				}
				// For row 1 the value goes straight to okCalculate. For row 9 it must exceed
				// a_min. Any other index needs a value from a_min to a_max inclusive. A rejected
				// value clears the field and leaves the dialog open.
				if (selectedIndex == 1 || selectedIndex == 9) {
					if (selectedIndex == 9) {
						if (Double.valueOf(st_sr) <= a_min) {
							Toast.makeText(A7.this,
									"You must enter value " + String.valueOf(a_min) + " upwards", Toast.LENGTH_LONG).show();
							et_dial.setText("");
						} else {
							okCalculate();
						}
					} else {
						okCalculate();
					}
				} else {
					if ((Double.valueOf(st_sr) < a_min)
							|| (Double.valueOf(st_sr) > a_max)) {
						Toast.makeText(
								A7.this,
								"You must enter value between "
										+ String.valueOf(a_min)
										+ " and "
										+ String.valueOf(a_max), Toast.LENGTH_LONG).show();
						et_dial.setText("");

					} else {
						okCalculate();
					}
				}
			}
		});
		bt_can.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancelling returns the spinner to blank row 0 and empties st_sr, so calculate
				// reports missing input until a soil is picked again.
				dialog.cancel();

				selectedIndex = 0;
				st_sr = "";
				sp_sr.setSelection(selectedIndex);

			}
		});

		bt_em.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Builds a send intent addressed to the typed address, with the mail type so the
				// chooser offers mail handlers. If no activity can handle it, the exception is
				// swallowed and nothing happens.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL , new String[]{et_em.getText().toString()});
				i.putExtra(Intent.EXTRA_SUBJECT, "Plate Electrode");
				i.putExtra(Intent.EXTRA_TEXT   , "Soil Resistivity : "+st_sr_mail+" \u2126.m \nPlate Lenght : "+st_lp+" cm \nPlate Width : "+st_wp+" cm \nResistance : "+st_c+" \u2126 \n");
				try {
				    startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				}
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the list screen through goPage; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goPage(list.class);
		}
		return false;
	}

	/**
	 * Stores st_sr in the spare row, closes the dialog, selects that row and clears the field for
	 * the next entry. Selecting the row runs the spinner listener for row 10, which rereads st_sr
	 * from it and clears flag.
	 */
	public void okCalculate() {
		list_sr.set(customItemIndex, st_sr);
		dialog.dismiss();
		sp_sr.setSelection(customItemIndex);
		et_dial.setText("");
		flag = true;
	}

	/**
	 * Saves the bounds and the calling row for the OK handler and sets a matching hint: a plain
	 * prompt for row 1, "upwards" for row 9, and a range otherwise. The keyboard request is posted
	 * with a 1 ms delay so it runs after the dialog is shown.
	 */
	public void showDialogEdit(int minValue, int maxValue, int index, boolean dialogFlag) {
		this.a_min = minValue;
		this.a_max = maxValue;
		this.selectedIndex = index;
		this.flag = dialogFlag;

		if (selectedIndex == 1 || selectedIndex == 9) {
			if (selectedIndex == 1) {
				et_dial.setHint("Enter your value ! ");
			} else if (selectedIndex == 9) {
				et_dial.setHint("Enter your value(" + String.valueOf(a_min)
						+ " upwards)");
			}
		} else {
			et_dial.setHint("Enter your value(" + String.valueOf(a_min)
					+ " and " + String.valueOf(a_max) + ")");
		}

		dialog.show();
		et_dial.requestFocus();
		et_dial.postDelayed(new Runnable() {

			@Override
			public void run()

			{
				InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(et_dial, 0);
			}

		}, 1);

	}

	/**
	 * Starts the target activity and finishes this one so it leaves the back stack. The slide
	 * animation is applied right after those calls, where it takes effect.
	 */
	public void goPage(Class c) {
		Intent i = new Intent(this, c);

		startActivity(i);
		finish();

		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}
}
