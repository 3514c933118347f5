/*
 * Shows the about screen and hides a way into a separate activity. Each of two buttons counts its
 * own taps, and the tap that leaves both counts at exactly five opens that activity with its own
 * animation and closes this one. Back returns to the list activity.
 */
package com.garvilix.earthingcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class About extends Activity {
	private Button bt_ab_1 ,bt_ab_2;
	/**
	 * The counts start at zero and are reset only when onCreate runs again; once either passes
	 * five the equality check can't succeed, e.g. six taps on the first button close the path.
	 */
	private int clickCountOne,clickCountTwo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        bt_ab_1 = (Button)findViewById(R.id.bt_about_hamid_1);
        bt_ab_2 = (Button)findViewById(R.id.bt_about_hamid_2);
        
        clickCountOne= 0;
        clickCountTwo = 0;
        
        bt_ab_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	clickCountOne = clickCountOne + 1;
            	// Either button can complete the sequence, in any order between them: five taps on
            	// each open the screen on the tenth tap overall.
            	if(clickCountOne == 5 && clickCountTwo == 5){
            		Intent intent = new Intent(About.this, Hamid.class); 
            		 About.this.startActivity(intent);
					overridePendingTransition(R.anim.hamid_in,
							R.anim.hamid_out);
            		 About.this.finish();  
            	}
            }
        });

        bt_ab_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	clickCountTwo = clickCountTwo + 1;
            	if(clickCountOne == 5 && clickCountTwo == 5){
            		Intent intent = new Intent(About.this, Hamid.class); 
            		 About.this.startActivity(intent);
					overridePendingTransition(R.anim.hamid_in,
							R.anim.hamid_out);
           		 About.this.finish();  
            	}
            }
        });
        
    }
    
    // hard Button Key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    		switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
    			goPage(list.class);
    			break;
    		}
    		return false;
    }
    
    /**
     * Finishes after starting the target so this screen leaves the back stack, then sets the
     * bottom slide transition.
     */
    public void goPage(Class cls){
    	Intent intent = new Intent(this, cls);
    	startActivity(intent);
    	finish();
    	overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
