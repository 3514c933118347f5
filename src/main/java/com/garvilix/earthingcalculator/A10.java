/*
 * Computes the earth resistance of a reinforced electrode in foundation concrete from concrete
 * resistivity, section height and width in centimetres and foundation length in metres, and lets
 * the user email the inputs and the result. The resistivity is typed into a dialog opened from the
 * spinner's only non-blank entry. It is checked against 30 to 90, then written into the spinner's
 * last slot and selected. The calculate button parses the string fields, shows the rounded result
 * and reveals the hidden result area, and the email button reads the same fields. Back navigation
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
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class A10 extends Activity {
    private Spinner sp_sr;
    private EditText et_l1, et_l2, et_c, et_l, et_dial, et_em;

    private Button bt_c, bt_ok, bt_can, bt_em, bt_back;

    private String st_sr , st_l1, st_l2, st_c, st_l;
    private String st_sr_mail; // st_sr as it stood at the last calculation, for the mail
    /**
     * Three entries: a blank default, the entry that opens the dialog, and slot 2 (customIndex)
     * that receives the accepted value.
     */
    private List<String> list_sr; // for Spinner
    private Dialog dialog;
    private int selectedIndex, minValue, maxValue, customIndex;
    private double d_c , d_sr, d_l1, d_l2, d_l;
    private LinearLayout ll;
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a10);

        customIndex = 2;
        flag = false;
        bt_back = (Button) findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goPage(list.class);
            }
        });
        ll = (LinearLayout) findViewById(R.id.dynamic_lin);
        ll.setVisibility(View.GONE);
        bt_em = (Button) findViewById(R.id.bt_email);
        et_em = (EditText) findViewById(R.id.et_email);

        // st_sr starts as "0", so pressing Calculate before choosing a resistivity yields 0.0
        // rather than an error, as long as the size fields hold positive numbers.
        st_sr = "0";
        st_l1 = "0";
        st_l2 = "0";
        st_l = "0";
        st_c = "0";
        d_sr = 0;
        d_l1 = 0;
        d_l2 = 0;
        d_l = 0;
        d_c = 0;
        sp_sr = (Spinner) findViewById(R.id.sp_soil_resi);
        et_l1 = (EditText) findViewById(R.id.et_l1);
        et_l2 = (EditText) findViewById(R.id.et_l2);
        et_l = (EditText) findViewById(R.id.et_l);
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
        list_sr.add("");
        list_sr.add("Concrete Resistivity (30 to 90)");
        list_sr.add("");
        ArrayAdapter<String> adapter_sr = new ArrayAdapter<String> (this, R.layout.sp, list_sr);
        adapter_sr.setDropDownViewResource(R.layout.sp_style);
        sp_sr.setAdapter(adapter_sr);
        sp_sr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only position 1 reacts; selecting a blank entry changes nothing, so st_sr keeps
                // whatever the dialog or the cancel button last set.
                if (i==1) showDialogEdit(30, 90, i, false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { st_sr = null; }
        });
        bt_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                st_l1 = et_l1.getText().toString();
                st_l2 = et_l2.getText().toString();
                st_l = et_l.getText().toString();
                try { // Convert to double
                    d_sr = Double.valueOf(st_sr);
                    d_l1 = Double.valueOf(st_l1);
                    d_l2 = Double.valueOf(st_l2);
                    d_l = Double.valueOf(st_l);
                    // Concrete volume in cubic metres: height and width in centimetres are each
                    // divided by 100 to get metres, then multiplied by the length in metres.
                    Double temp2 = (d_l1*d_l2*d_l)/ (100*100);
                    Double temp1 = Math.pow(temp2, (1.0/3.0));
                    // R = 0.2·ρ divided by the cube root of the volume. For ρ = 60, 50 cm, 40 cm
                    // and 10 m: volume = 2 m³, cube root ≈ 1.26, R = 12 / 1.26 ≈ 9.524, rounded
                    // below to 9.52.
                    d_c = 0.2 * d_sr / temp1;
                    d_c = (double) Math.round(d_c * 100) / 100;
                    st_c = String.valueOf(d_c);
                    st_sr_mail = st_sr;
                    et_c.setText(st_c);
                    ll.setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    Toast.makeText(A10.this, "Please fill all !",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try { // Check that st_sr is a valid double
                    // Unparseable text becomes "0", which is below the minimum and so is rejected
                    // by the range check.
                    st_sr = et_dial.getText().toString();
                    Double.parseDouble(st_sr);
                } catch (Exception e) { st_sr = "0"; e.printStackTrace(); }
                // With the spinner's bounds, values from 30 to 90 inclusive pass: 25 shows the
                // message and clears the field with the dialog left open, while 45 is stored via
                // okCalculate.
                if (Double.valueOf(st_sr)<minValue || Double.valueOf(st_sr)>maxValue) {
                    Toast.makeText(A10.this, "You must enter value between "+String.valueOf(minValue)+" and "+String.valueOf(maxValue),Toast.LENGTH_LONG).show();
                    et_dial.setText("");
                } else {
                    if (Double.valueOf(st_sr)<minValue || Double.valueOf(st_sr)>maxValue) {}
                    else { okCalculate(); }
                }
            }
        });
        bt_can.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the resistivity to "", so a later Calculate fails parsing until a
                // new value is accepted; reselecting position 0 does not touch st_sr here.
                dialog.cancel();
                selectedIndex = 0;
                st_sr = "";
                sp_sr.setSelection(selectedIndex);
            }
        });
        bt_em.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The units in the body match the calculation (centimetres for height and width,
                // metres for length), and the size strings are those read at the last Calculate
                // press.
                Intent em = new Intent(Intent.ACTION_SEND);
                em.setType("message/rfc822");
                em.putExtra(Intent.EXTRA_EMAIL, new String[]{ et_em.getText().toString() });
                em.putExtra(Intent.EXTRA_SUBJECT, "Reinforced Electrode in Foundation Concrete");
                em.putExtra(Intent.EXTRA_TEXT, "Concrete Resistivity : "+st_sr_mail+" \u2126.m "+"\nConcrete Height : "+st_l1+" cm "+"\nConcrete Width : "+st_l2+" cm "+"\nFoundation Lenght : "+st_l+" m "+"\nResistance : "+st_c+" \u2126 \n");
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
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { goPage(list.class); } return false;
    }
    // OK Calculate
    public void okCalculate() {
        // Stores the accepted value in slot 2 and selects it; the selection handler ignores index
        // 2, so st_sr keeps the value the OK handler set.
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
        // The spinner's only call passes index 1, so neither special case matches and the hint
        // shows the range, e.g. "Enter your value(30 and 90)".
        if (selectedIndex == 3 || selectedIndex == 9) {
            if (selectedIndex == 3) {
                et_dial.setHint("Enter your value ! ");
            } else if (selectedIndex == 9) {
                et_dial.setHint("Enter your value("+String.valueOf(minValue)+" upwards)");
            }
        } else { et_dial.setHint("Enter your value("+String.valueOf(minValue)+" and "+String.valueOf(maxValue)+")"); }
        dialog.show();
        et_dial.requestFocus();
        // The keyboard request is posted so it runs after dialog.show() and requestFocus() have
        // been processed on the UI thread.
        et_dial.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_dial, 0);
            }
        }, 1);
    }
    /**
     * Starts the target screen and finishes this one so back does not return here; the transition
     * override follows startActivity and finish so it applies to this switch.
     */
    public void goPage(Class c) {
        Intent intent = new Intent(this, c);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); //slide to right animation
    }
}
