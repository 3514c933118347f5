/*
 * Shows a static layout and, on Back, returns to the About activity, finishing itself with a
 * reverse slide animation.
 */
package com.garvilix.earthingcalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class Hamid extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.hamid);
    }
    
    // hard Button Key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    		switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
    			goPage(About.class);
    			break;
    		}
    		return false;
    }
    
    public void goPage(Class cls){
    	Intent intent = new Intent(this, cls);
    	startActivity(intent);
      // Finishing keeps this screen off the back stack once About is started again.
      finish();
      overridePendingTransition(R.anim.hamid_in_back, R.anim.hamid_out_back);
    }
}
