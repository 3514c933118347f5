/*
 * Calculates the earth resistance of a buried strip electrode from soil resistivity, strip width,
 * depth and length, shows it, and can mail the inputs and the result. Spinner and dialog listeners
 * keep their choices as text in fields. The Calculate button parses that text together with the
 * two edit boxes, fills the result box and reveals the hidden result layout. Choosing "Enter
 * Value" opens a dialog whose OK handler checks the number and, through okCalculate, writes it
 * into the spare last spinner entry and selects it. Back, whether the hardware key or the
 * on-screen button, returns to the list activity.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class A9 extends Activity {
	private Button bt_c, bt_back, bt_em, bt_ok, bt_can;
	private List<String> soilResistivityOptions;
	private Spinner sp_sr, sp_sw;
	private LinearLayout resultLayout;
	private EditText et_c, et_sd, et_sl, et_dial, et_em;
	private double pi, soilResistivity, stripWidth, stripDepth, stripLength,
			resistance;
	private String soilResistivityText, resistanceText, stripDepthText,
			stripWidthText, stripLengthText;
	private String mailedSoilResistivityText, mailedStripWidthText, mailedStripDepthText; // as they stood at the last calculation, for the email
	private String[] soilResistivityValues;
	/**
	 * selectedPosition and the min/max bounds are set by showDialogEdit, and the dialog's OK
	 * handler reads them to choose which range check applies.
	 */
	private int selectedPosition, minValue, maxValue, customIndex;
	private Dialog dialog;

	/**
	 * Set true by okCalculate, and false when the dialog opens or when entry 0 or 10 is picked.
	 */
	private boolean valueConfirmed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a9);
		// spinner entry that holds the current soil resistivity value
		customIndex = 10;
		valueConfirmed = false;

		bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPage(list.class);
			}
		});
		resultLayout = (LinearLayout) findViewById(R.id.dynamic_lin);
		resultLayout.setVisibility(View.GONE);
		bt_em = (Button) findViewById(R.id.bt_email);
		et_em = (EditText) findViewById(R.id.et_email);

		// Spinner sp_soil_resi
		soilResistivityValues = new String[10];
		// Indexes 0 and 1 stay "0", while 2 to 9 mirror the numbers in brackets in the spinner
		// labels, so a picked soil type gives its number without parsing its label.
		for (int i = 0; i < 10; i++) {
			soilResistivityValues[i] = "0";
		}
		soilResistivityValues[2] = "10";
		soilResistivityValues[3] = "20";
		soilResistivityValues[4] = "50";
		soilResistivityValues[5] = "200";
		soilResistivityValues[6] = "500";
		soilResistivityValues[7] = "1000";
		soilResistivityValues[8] = "2000";
		soilResistivityValues[9] = "5000";

		// Used as π in the 2·pi·L term of the resistance formula.
		pi = 3.14;
		// Every input starts as the text "0" and every number at zero until a listener or the
		// Calculate button sets them.
		soilResistivityText = "0";
		stripWidthText = "0";
		stripDepthText = "0";
		stripLengthText = "0";
		resistanceText = "0";
		soilResistivity = 0;
		stripWidth = 0;
		stripDepth = 0;
		stripLength = 0;
		resistance = 0;

		sp_sr = (Spinner) findViewById(R.id.sp_soil_resi);
		sp_sw = (Spinner) findViewById(R.id.sp_strip_width);
		et_sd = (EditText) findViewById(R.id.et_strip_depth);
		et_sl = (EditText) findViewById(R.id.et_strip_lenght);
		bt_c = (Button) findViewById(R.id.bt_calculate);
		et_c = (EditText) findViewById(R.id.et_calculate);

		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide Title
		// Touching outside doesn't close the dialog, so it ends through Cancel, the back key or
		// OK, which closes it only once a value passes its check.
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

		// Eleven entries: a blank at 0, "Enter Value" at 1, eight soil types at 2 to 9, and a
		// blank at 10 (customIndex) that okCalculate fills with the chosen value.
		soilResistivityOptions = new ArrayList<String>();
		soilResistivityOptions.add("");
		soilResistivityOptions.add("Enter Value");
		soilResistivityOptions.add("Clays (10)");
		soilResistivityOptions.add("Marls (20)");
		soilResistivityOptions.add("Porous Limestone (50)");
		soilResistivityOptions.add("Porous Sandstone (200)");
		soilResistivityOptions.add("Quartzites Compact (500)");
		soilResistivityOptions.add("Granite (1000)");
		soilResistivityOptions.add("Clay Slates (2000)");
		soilResistivityOptions
				.add("Fissile Slates , Schists , Gneiss , Igneous Rocks (5000)");
		soilResistivityOptions.add("");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.sp, soilResistivityOptions);
		adapter.setDropDownViewResource(R.layout.sp_style);
		sp_sr.setAdapter(adapter);
		// set spinner function
		sp_sr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 opens the dialog with bounds -2 and -2, and for position 1 the OK
				// handler applies no range check, so any number is accepted.
				if (position == 1) {
					showDialogEdit(-2, -2, position, false);
				} else if (position >= 2 && position <= 9) {
					// A soil type copies its number from soilResistivityValues, e.g. position 5
					// gives "200", and okCalculate then stores it in entry 10 and selects that
					// entry.
					soilResistivityText = soilResistivityValues[position];
					okCalculate();
				} else {
					// Positions 0 and 10 take the entry's own text: "" at 0, which Calculate then
					// fails to parse, or at 10 the value okCalculate stored there, so selecting
					// entry 10 keeps that value.
					soilResistivityText = parent.getItemAtPosition(position)
							.toString();
					selectedPosition = position;
					valueConfirmed = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				soilResistivityText = null;
			}
		});

		// Spinner sp_strip_width
		List<String> list_sw = new ArrayList<String>();
		list_sw.add("25");
		list_sw.add("30");
		list_sw.add("40");
		list_sw.add("50");
		list_sw.add("60");
		list_sw.add("80");
		list_sw.add("100");
		ArrayAdapter<String> adapter_sw = new ArrayAdapter<String>(this,
				R.layout.sp, list_sw);
		adapter_sw.setDropDownViewResource(R.layout.sp_style_number);
		sp_sw.setAdapter(adapter_sw);
		// set spinner function
		sp_sw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Width is kept as the label text, one of 25 to 100, and is parsed only on
				// Calculate.
				stripWidthText = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				stripWidthText = null;
			}
		});

		// Text Event
		et_sd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on every focus change, whether gaining or losing; a depth outside 50 to 200
				// is cleared with a message, while text that doesn't parse, such as an empty box,
				// only shows the message.
				stripDepthText = et_sd.getText().toString();
				try {
					if (Double.valueOf(stripDepthText) < (50)
							|| Double.valueOf(stripDepthText) > (200)) {
						Toast.makeText(A9.this,
								"Enter value 50 to 200 ", Toast.LENGTH_LONG).show();
						et_sd.setText("");
					}
				} catch (NumberFormatException e) {
					Toast.makeText(A9.this,
							"Enter value 50 to 200", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		});// end text event

		// button event & calculate function
		bt_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Depth and length are read fresh here, but resistivity and width come from the
				// text the listeners and okCalculate left in the fields; if any of them fails to
				// parse, the catch shows the fill-all message and leaves the result untouched.
				stripDepthText = et_sd.getText().toString();
				stripLengthText = et_sl.getText().toString();
				try {

					soilResistivity = Double.valueOf(soilResistivityText);
					stripWidth = Double.valueOf(stripWidthText);
					stripDepth = Double.valueOf(stripDepthText);
					stripLength = Double.valueOf(stripLengthText);

					// Together the steps give R = ρ/(2·pi·L) · (ln(2·L²·100000/(w·d)) − 1), e.g. ρ
					// 100, L 10, w 25, d 50 gives a = 100/62.8 ≈ 1.592, b = 20,000,000/1250 =
					// 16000, c = ln 16000 − 1 ≈ 8.680, so R ≈ 13.82.
					Double a, b, c;
					// resistance of a buried strip electrode
					a = soilResistivity / (pi * 2 * stripLength);
					b = (stripLength * 2 * stripLength * 1000 * 100)
							/ (stripWidth * stripDepth);
					c = Math.log(b) - 1;
					resistance = a * c;
					// Rounds to two decimals: 13.8222 × 100 = 1382.22, which rounds to 1382, and
					// dividing by 100D gives 13.82, with the D keeping the division in double.
					resistance = ((Math.round(resistance * 100)) / 100D);
					resistanceText = String.valueOf(resistance);
					mailedSoilResistivityText = soilResistivityText;
					mailedStripWidthText = stripWidthText;
					mailedStripDepthText = stripDepthText;
					// Show Results
					et_c.setText(resistanceText);
					// Show result linear
					resultLayout.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					Toast.makeText(A9.this, "Please fill all !", Toast.LENGTH_LONG)
							.show();
					e.printStackTrace();
				}
			}
		});// end button

		// button Event OK
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Text that doesn't parse is refused like an out-of-range value, so the checks
					// below can parse it again without throwing.
					soilResistivityText = et_dial.getText().toString();
					Double.parseDouble(soilResistivityText);
				} catch (Exception e) {
					Toast.makeText(A9.this, "Please fill all !", Toast.LENGTH_LONG).show();
					et_dial.setText("");
					e.printStackTrace();
					return;
				}
				// The check depends on the position passed to showDialogEdit: 1 accepts anything,
				// 9 needs a value above minValue, and any other position needs minValue to
				// maxValue inclusive; a rejected value clears the box and leaves the dialog open
				// for another try.
				if (selectedPosition == 1 || selectedPosition == 9) {
					if (selectedPosition == 9) {
						if (Double.valueOf(soilResistivityText) <= minValue) {
							Toast.makeText(
									A9.this,
									"You must enter value "
											+ String.valueOf(minValue)
											+ " upwards", Toast.LENGTH_LONG).show();
							et_dial.setText("");
						} else {
							okCalculate();
						}
					} else {
						okCalculate();
					}
				} else {
					if (Double.valueOf(soilResistivityText) < (minValue)
							|| Double.valueOf(soilResistivityText) > (maxValue)) {
						Toast.makeText(
								A9.this,
								"You must enter value between "
										+ String.valueOf(minValue) + " and "
										+ String.valueOf(maxValue), Toast.LENGTH_LONG)
								.show();
						et_dial.setText("");
					} else {
						okCalculate();
					}
				}
			}

		});// end button

		// button Event Cancle
		bt_can.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel drops back to the blank entry 0, whose listener again yields "" as the
				// resistivity.
				dialog.cancel();
				selectedPosition = 0;
				soilResistivityText = "";
				sp_sr.setSelection(selectedPosition);
			}
		});// end button event dialog

		// button Email
		bt_em.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The body uses the texts stored at the last calculation; if no app can take the
				// mail, the exception is caught and nothing happens.
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("message/rfc822");
				email.putExtra(Intent.EXTRA_EMAIL,
						new String[] { et_em.getText().toString() });
				email.putExtra(Intent.EXTRA_SUBJECT, "Buried Strip Electrode");
				email.putExtra(
						Intent.EXTRA_TEXT,
						"Soil Resistivity : " + mailedSoilResistivityText + " \u2126.m "
								+ "\nStrip Width : " + mailedStripWidthText + " mm "
								+ "\nStrip depth: " + mailedStripDepthText + " cm "
								+ "\nStrip Length : " + stripLengthText
								+ " m \nResistance : " + resistanceText + " \u2126 "
								+ "\n");
				try {
					startActivity(Intent.createChooser(email, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});
	}

	// hard Button Key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the list activity, and returning false reports every key, Back included, as
		// not handled here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goPage(list.class);
			break;

		}
		return false;
	}

	/**
	 * Stores the current resistivity text in the last spinner entry, closes the dialog, selects
	 * that entry (whose listener reads the same text back) and clears the dialog box for next
	 * time; it is also called straight from the spinner for a soil type, when the dialog isn't
	 * open.
	 */
	public void okCalculate() {
		soilResistivityOptions.set(customIndex, soilResistivityText);
		dialog.dismiss();
		sp_sr.setSelection(customIndex);
		et_dial.setText("");
		valueConfirmed = true;
	}

	/**
	 * Records the bounds and position for the OK handler and sets the hint to match the check that
	 * will apply, e.g. "Enter your value(10 and 50)" for bounds 10 and 50 at any position other
	 * than 1 or 9.
	 */
	public void showDialogEdit(int _min, int _max, int _position,
			boolean _confirm) {
		minValue = _min;
		maxValue = _max;
		selectedPosition = _position;
		valueConfirmed = _confirm;
		if (selectedPosition == 1 || selectedPosition == 9) {
			if (selectedPosition == 1) {
				et_dial.setHint("Enter your value ! ");
			} else if (selectedPosition == 9) {
				et_dial.setHint("Enter your value(" + String.valueOf(minValue)
						+ " upwards)");
			}
		} else {
			et_dial.setHint("Enter your value(" + String.valueOf(minValue)
					+ " and " + String.valueOf(maxValue) + ")");
		}
		dialog.show();
		et_dial.requestFocus();
		// The keyboard request is posted to run after this call returns, once the dialog is
		// showing and the box holds focus, rather than in the same step as show().
		et_dial.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_dial, 0);
			}
		}, 1);
	}

	/**
	 * Finishing right after starting the target keeps this screen off the back stack, and the
	 * transition override follows those calls so it applies to this switch.
	 */
	public void goPage(Class cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
