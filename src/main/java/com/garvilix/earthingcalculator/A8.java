/*
 * Computes the earth resistance of a buried horizontal wire from soil resistivity, wire
 * cross-section, burial depth and wire length, then shows the result and can mail the inputs and
 * result. A soil spinner sets st_sr from a preset row or from a reusable dialog reached through
 * the "Enter Value" row. In both cases okCalculate copies the number into the spare last row. A
 * second spinner supplies the cross-section as a string. The calculate button parses the four
 * strings, applies the formula and reveals the result panel. The email button reads the same
 * strings as the last calculation left them.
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
public class A8 extends Activity {
	private Button bt_back;
	/**
	 * d_wdi is the wire diameter in metres, derived from the cross-section; the other d_* fields
	 * hold the parsed inputs and the result.
	 */
	private double d_sr, d_ws, d_wd, d_wdi, d_wl, d_c;
	private double pi;
	private String st_sr, st_ws, st_wd, st_wl, st_c;
	private String st_sr_mail, st_ws_mail; // st_sr and st_ws as they stood at the last calculation, for the email
	private EditText et_wd, et_wl, et_c;
	private Button bt_c;
	private Spinner sp_sr, sp_ws;
	private Dialog dialog;
	private EditText et_dial;
	private Button bt_ok, bt_can, bt_em;
	private List<String> list_sr;
	/**
	 * selectedIndex is the soil row that opened the dialog or was last picked outside the presets;
	 * customItemIndex is the spare row that receives chosen values.
	 */
	private int selectedIndex, customItemIndex;
	private boolean flag;
	/**
	 * Bounds written by showDialogEdit and checked by the OK handler; the custom-entry row passes
	 * -2 for both and is not range-checked.
	 */
	private int a_min, a_max;
	private RelativeLayout rl;
	private LinearLayout ll;
	/**
	 * Resistivity per soil row in Ω·m, indexed like list_sr; rows 0 and 1 hold "0", and the spare
	 * row 10 lies outside this array.
	 */
	private String[] st_sr_v;
	private EditText et_em;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a8);

		// The trailing empty row of list_sr, which okCalculate overwrites with the chosen value.
		customItemIndex = 10;
		flag = false;

		ll = (LinearLayout) findViewById(R.id.dynamic_lin);
		// The result panel stays hidden until a calculation succeeds.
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
		st_ws = "0";
		st_wd = "0";
		st_wl = "0";
		st_c = "0";

		d_sr = 0;
		d_ws = 0;
		d_wd = 0;
		d_wdi = 0;
		d_wl = 0;
		d_c = 0;

		sp_sr = (Spinner) findViewById(R.id.sp_soil_resi);
		sp_ws = (Spinner) findViewById(R.id.sp_wire_size);

		et_wd = (EditText) findViewById(R.id.et_wire_depth);
		et_wl = (EditText) findViewById(R.id.et_wire_lenght);

		bt_c = (Button) findViewById(R.id.bt_calculate);
		et_c = (EditText) findViewById(R.id.et_calculate);

		// One dialog serves every custom entry; showDialogEdit only changes its hint before
		// showing it.
		dialog = new Dialog(A8.this);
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

		/******** SOIL RESISTIVITY LIST SP *********/
		list_sr = new ArrayList<String>();
		// Rows: a blank placeholder at 0, custom entry at 1, presets at 2 to 9, and a blank row at
		// 10 that holds the chosen value.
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
				// Example: Clays at position 2 sets st_sr to "10". okCalculate writes that into
				// row 10 and selects it, so this listener runs again through the else branch for
				// row 10.
				if (position == 1) {
					showDialogEdit(-2, -2, position, false);
				} else if (position >= 2 && position <= 9) {
					st_sr = st_sr_v[position];
					okCalculate();
				} else {
					// Rows 0 and 10 arrive here; row 0's empty text does not parse, so calculate
					// shows the toast until a soil is picked.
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
		/*************** WIRE SIZE LIST SP **********************/
		List<String> list_ws = new ArrayList<String>();

		// Cross-sections in mm². The listener stores the selected text unchanged, so while a row
		// is selected st_ws is one of these numbers.
		list_ws.add("25");
		list_ws.add("35");
		list_ws.add("50");
		list_ws.add("70");
		list_ws.add("95");
		list_ws.add("120");
		list_ws.add("150");
		list_ws.add("185");
		list_ws.add("240");
		list_ws.add("300");

		ArrayAdapter<String> spinnerArrayAdapter_ws = new ArrayAdapter<String>(
				this, R.layout.sp,

				list_ws);

		spinnerArrayAdapter_ws.setDropDownViewResource(R.layout.sp_style_number);
		sp_ws.setAdapter(spinnerArrayAdapter_ws);
		sp_ws.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				st_ws = (parent.getItemAtPosition(position).toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				st_ws = null;
			}

		});

		bt_c.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				st_wd = et_wd.getText().toString();
				st_wl = et_wl.getText().toString();

				try {
					d_sr = Double.valueOf(st_sr);
					d_ws = Double.valueOf(st_ws);
					d_wd = Double.valueOf(st_wd);
					d_wl = Double.valueOf(st_wl);

					// Cross-section in mm² divided by π·10⁶ gives r² in square metres, so d_wdi =
					// 2r is the diameter in metres.
					Double A = d_ws / (pi * 1000000);

					d_wdi = 2 * Math.sqrt(A);

					// B = ρ/(2πL). C = 2L²/(h·d), where the depth is entered in centimetres, hence
					// the factor 100. The result is B·(ln C − 1.3).
					Double B = d_sr / (2 * pi * d_wl);

					Double C = 2 * d_wl * d_wl * 100 / (d_wd * d_wdi);

					// Example: ρ = 100, 50 mm², L = 10 m and h = 50 cm give d ≈ 0.00798 m, B ≈
					// 1.592 and C ≈ 50119. Then ln C − 1.3 ≈ 9.522, giving about 15.16 Ω.
					Double D = Math.log(C) - 1.3;

					d_c = B * D;

					// Rounds to two decimals: 15.1626 becomes 1516.26, rounds to 1516, then 15.16.
					d_c = (double) Math.round(d_c * 100) / 100;

					st_c = String.valueOf(d_c);
					st_sr_mail = st_sr;
					st_ws_mail = st_ws;
					et_c.setText(st_c);
					ll.setVisibility(View.VISIBLE);
				} catch (NumberFormatException nfe) {
					Toast.makeText(A8.this,
							"Please fill all !", Toast.LENGTH_LONG).show();
					nfe.printStackTrace();
				}

			}
		});

		bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Text that does not parse is refused like an out-of-range value, so the
					// comparisons below always receive a number.
					st_sr = et_dial.getText().toString();

					Double.parseDouble(st_sr);

				} catch (Exception e) {
					Toast.makeText(A8.this, "Please fill all !", Toast.LENGTH_LONG).show();
					et_dial.setText("");
					e.printStackTrace();
					return;
				}
				// Row 1 accepts any value. Row 9 needs a value above a_min. Any other index needs
				// one from a_min to a_max inclusive. A rejected value clears the field and keeps
				// the dialog open.
				if (selectedIndex == 1 || selectedIndex == 9) {
					if (selectedIndex == 9) {
						if (Double.valueOf(st_sr) <= a_min) {
							Toast.makeText(
									A8.this,
									"You must enter value "
											+ String.valueOf(a_min)
											+ " upwards", Toast.LENGTH_LONG).show();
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
								A8.this,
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
				// Cancelling resets the soil spinner to blank row 0 and empties st_sr, so
				// calculate reports missing input.
				dialog.cancel();

				selectedIndex = 0;
				st_sr = "";
				sp_sr.setSelection(selectedIndex);

			}
		});

		bt_em.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Builds a mail intent addressed to the typed address, listing all inputs with
				// their units and the result. If no activity accepts it, the exception is
				// swallowed and nothing happens.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL , new String[]{et_em.getText().toString()});
				i.putExtra(Intent.EXTRA_SUBJECT, "Buried Wire Electrode");
				i.putExtra(Intent.EXTRA_TEXT   , "Soil Resistivity : "+st_sr_mail+" \u2126.m "
						+ "\nWire Size : "+st_ws_mail+" mm2 "
						+ "\nWire Depth : "+st_wd+" cm "
						+ "\nWire Lenght : "+st_wl+" m \nResistance : "+st_c+" \u2126 \n");
				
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
	 * Stores st_sr in the spare row, closes the dialog, selects that row and clears the field. The
	 * selection runs the soil listener for row 10, which rereads st_sr from that row and clears
	 * flag.
	 */
	public void okCalculate() {
		list_sr.set(customItemIndex, st_sr);
		dialog.dismiss();
		sp_sr.setSelection(customItemIndex);
		et_dial.setText("");
		flag = true;
	}

	/**
	 * Records the bounds and the calling row for the OK handler and picks a matching hint: a plain
	 * prompt for row 1, "upwards" for row 9, and a range otherwise. The 1 ms post lets the dialog
	 * appear before the soft keyboard is requested.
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
	 * animation follows those calls so that it applies to this switch.
	 */
	public void goPage(Class c) {
		Intent i = new Intent(this, c);

		startActivity(i);
		finish();

		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}
}
