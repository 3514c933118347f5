/*
 * Computes the earth resistance of a single rod electrode from soil resistivity, rod length in
 * metres and rod diameter in millimetres, and lets the user email the inputs and the result. The
 * resistivity comes from a spinner. Fixed soil types map to values through a parallel string
 * array, while the "Enter Value" entry opens a dialog whose accepted value is written into the
 * spinner's last slot and then selected. The calculate button parses the shared string fields for
 * the inputs, and the email button reads them back. Leaving by the back button or the back key
 * starts the list screen and finishes this one.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class A1 extends Activity {
    private Spinner sp_sr;
    private EditText et_rl, et_rd, et_c, et_dial, et_em;

    private Button bt_c, bt_ok, bt_can, bt_em, bt_back;

    private String st_sr , st_rl, st_rd, st_c;
    private String st_sr_mail; // st_sr as it stood at the last calculation, for the mail
    /**
     * Resistivity values as strings, indexed the same as list_sr so a spinner position reads its
     * value directly; positions 0 and 1 hold "0" and are never read by the selection handler.
     */
    private String[] st_sr_v;
    private List<String> list_sr; // for Spinner
    private Dialog dialog;
    /**
     * selectedIndex tells the dialog's OK handler which range rule applies; minValue and maxValue
     * are the bounds passed to showDialogEdit; customIndex is the spinner slot that receives a
     * typed value.
     */
    private int selectedIndex, minValue, maxValue, customIndex;
    private double d_c, d_sr, d_rl, d_rd, pi;
    private LinearLayout ll;
    private RelativeLayout rl;
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1);

        // The last spinner entry, index 10, starts blank and is overwritten with the chosen or
        // typed value.
        customIndex = 10;
        flag = false;
        ll = (LinearLayout) findViewById(R.id.dynamic_lin);
        // The result area stays hidden until a calculation succeeds.
        ll.setVisibility(View.GONE);
        rl = (RelativeLayout) findViewById(R.id.rel);
        rl.requestFocus();
        bt_em = (Button) findViewById(R.id.bt_email);
        et_em = (EditText) findViewById(R.id.et_email);
        st_sr_v = new String[10];
        // Every slot starts as "0"; positions 2 to 9 are then set to the ohm-metre value in the
        // matching spinner label, e.g. position 4, "Porous Limestone (50)", holds "50".
        for (int i = 0; i<10; i++){ st_sr_v[i] = "0"; }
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
            public void onClick(View view) {
                goPage(list.class);
            }
        });

        // The formula uses this rounded 3.14, so results differ slightly from ones computed with
        // Math.PI.
        pi = 3.14;
        st_sr = "0";
        st_rl = "0";
        st_rd = "0";
        st_c = "0";
        d_sr = 0;
        d_rl = 0;
        d_rd = 0;
        d_c = 0;
        sp_sr = (Spinner) findViewById(R.id.sp_soil_resi);
        et_rl = (EditText) findViewById(R.id.et_rod_lenght);
        et_rd = (EditText) findViewById(R.id.et_rod_diameter);
        bt_c = (Button) findViewById(R.id.bt_calculate);
        et_c = (EditText) findViewById(R.id.et_calculate);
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
        et_dial = (EditText) dialog.findViewById(R.id.et_dialog);
        bt_ok = (Button) dialog.findViewById(R.id.dialog_ok);
        bt_can = (Button) dialog.findViewById(R.id.dialog_cancel);
        list_sr = new ArrayList<String>();
        // Position 0 is a blank default and position 10 a blank slot that okCalculate later fills;
        // the order here must stay in step with st_sr_v.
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
        ArrayAdapter<String> adapter_sr = new ArrayAdapter<String> (this, R.layout.sp, list_sr);
        adapter_sr.setDropDownViewResource(R.layout.sp_style);
        sp_sr.setAdapter(adapter_sr);
        sp_sr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The -2 bounds are never checked, because index 1 skips the range test in the OK
                // handler.
                if (i==1)
                    showDialogEdit(-2, -2, i, false);
                else if (i >= 2 && i <= 9) {
                    // Fixed soil types copy their value and reuse okCalculate, which writes it
                    // into slot 10 and selects that slot, so the number itself is what the spinner
                    // shows.
                    st_sr = st_sr_v[i];
                    okCalculate();
                } else {
                    // Positions 0 and 10 take the item text: for slot 10 this is the value
                    // okCalculate stored, while blank position 0 yields "", which makes the next
                    // calculation fail parsing and show the fill-all message.
                    st_sr = adapterView.getItemAtPosition(i).toString();
                    selectedIndex = i;
                    flag = false;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { st_sr = null; }
        });
        bt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                st_rl = et_rl.getText().toString();
                st_rd = et_rd.getText().toString();
                try {
                    // Convert to double
                    d_sr = Double.valueOf(st_sr);
                    d_rl = Double.valueOf(st_rl);
                    d_rd = Double.valueOf(st_rd);
                    // Rod resistance R = ρ/(2πL)·(ln(8L/d) − 1); multiplying L by 1000 turns
                    // metres into the millimetre unit of the diameter.
                    Double temp2 = (8 * d_rl) * 1000 / d_rd;
                    Double temp1 = (Math.log(temp2) - 1);
                    Double temp3 = d_sr / (2 * pi * d_rl);
                    // For ρ = 100, L = 3 m, d = 16 mm: temp2 = 1500, temp1 = ln 1500 − 1 ≈ 6.313,
                    // temp3 = 100 / 18.84 ≈ 5.308, giving about 33.5097 ohms.
                    d_c = temp1 * temp3;
                    // Rounds to two decimals: 33.5097 becomes 3351 / 100 = 33.51.
                    d_c = (double) Math.round(d_c * 100) / 100;
                    st_c = String.valueOf(d_c);
                    st_sr_mail = st_sr;
                    et_c.setText(st_c);
                    ll.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Toast.makeText(A1.this, "Please fill all !",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Check that st_sr is a valid double
                try {
                    // Text that does not parse is refused like an out-of-range value, so the range
                    // checks below can parse st_sr without throwing.
                    st_sr = et_dial.getText().toString();
                    Double.parseDouble(st_sr);
                } catch (Exception e) { Toast.makeText(A1.this, "Please fill all !", Toast.LENGTH_LONG).show(); et_dial.setText(""); e.printStackTrace(); return; }
                // Index 1 (free entry) accepts any number; index 9 requires a value above
                // minValue; any other index needs minValue to maxValue inclusive. A rejected value
                // clears the field and leaves the dialog open.
                if (selectedIndex == 1 || selectedIndex == 9) {
                    if (selectedIndex == 9) {
                        if (Double.valueOf(st_sr)<=minValue) {
                            Toast.makeText(A1.this, "You must enter value "+String.valueOf(minValue)+" upwards",Toast.LENGTH_LONG).show();
                            et_dial.setText("");
                        } else { okCalculate(); }
                    } else { okCalculate(); }
                } else {
                    if (Double.valueOf(st_sr)<minValue || Double.valueOf(st_sr)>maxValue) {
                        Toast.makeText(A1.this, "You must enter value between "+String.valueOf(minValue)+" and "+String.valueOf(maxValue),Toast.LENGTH_LONG).show();
                        et_dial.setText("");
                    } else { okCalculate(); }
                }
            }
        });
        bt_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling drops the resistivity and moves the spinner back to the blank entry,
                // whose selection handler sets st_sr to "" again.
                dialog.cancel();
                selectedIndex = 0;
                st_sr = "";
                sp_sr.setSelection(selectedIndex);
            }
        });
        bt_em.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser lets the user pick a mail app; the body uses the length, diameter and
                // resistivity strings captured at the last Calculate press.
                Intent em = new Intent(Intent.ACTION_SEND);
                em.setType("message/rfc822");
                em.putExtra(Intent.EXTRA_EMAIL, new String[]{ et_em.getText().toString() });
                em.putExtra(Intent.EXTRA_SUBJECT, "Rod Electrode with no Electrolyte");
                em.putExtra(Intent.EXTRA_TEXT, "Soil Resistivity : "+st_sr_mail+" \u2126.m "+"\nRod Length : "+st_rl+" m "+"\nRod Diameter : "+st_rd+" mm "+"\nResistance : "+st_c+" \u2126 \n");
                try {
                    startActivity(Intent.createChooser(em, "Send mail..."));
                } catch (ActivityNotFoundException ex) {

                }
            }
        });
    }

    // Back!
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key leads to the list screen like the back button; false is returned for every
        // key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) { goPage(list.class); } return false;
    }
    // OK Calculate
    public void okCalculate() {
        // Writes the value into the custom slot and selects it, which triggers onItemSelected for
        // index 10 to copy the slot's text into st_sr.
        list_sr.set(customIndex, st_sr);
        dialog.dismiss();
        sp_sr.setSelection(customIndex);
        et_dial.setText("");
        flag = true;
    }
    // Edit Dialog
    public void showDialogEdit(int min, int max, int sIndex, boolean flg) {
        minValue = min;
        maxValue = max;
        selectedIndex = sIndex;
        flag = flg;
        // Index 1 gets a plain hint; other indexes show their bounds in the hint, with "upwards"
        // for index 9.
        if (selectedIndex == 1 || selectedIndex == 9) {
            if (selectedIndex == 1)
                et_dial.setHint("Enter your value ! ");
            else if (selectedIndex == 9)
                et_dial.setHint("Enter your value("+String.valueOf(minValue)+" upwards)");
        } else { et_dial.setHint("Enter your value("+String.valueOf(minValue)+" and "+String.valueOf(maxValue)+")"); }
        dialog.show();
        et_dial.requestFocus();
        // The keyboard request is posted so it runs on a later pass of the UI thread, after
        // dialog.show() and requestFocus() have been processed.
        et_dial.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_dial, 0);
            }
        }, 1);
    }
    // Change activity
    public void goPage(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        // finish() keeps this screen off the back stack, and overridePendingTransition right after
        // startActivity and finish sets the slide animation for this switch.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); //slide to right animation
    }
}
