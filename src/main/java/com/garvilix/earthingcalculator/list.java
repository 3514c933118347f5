/*
 * Shows a menu of ten earthing electrode calculators, each row an icon and a title, and opens the
 * matching calculator screen when a row is tapped. A static row table is built once when the class
 * loads and is bound to the list through a SimpleAdapter keyed by "Icon" and "Title". The tapped
 * row's position picks the activity class to open. Every way out of this screen, including the
 * about button, finishes it and plays a slide animation.
 */
package com.garvilix.earthingcalculator;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class list extends ListActivity  implements AdapterView.OnItemClickListener
{
	private Button bt_about;


	/**
	 * Shared by every instance and filled once in the static block; the row order must match the
	 * position checks in onItemClick, so inserting a row shifts every mapping after it.
	 */
	@SuppressWarnings("deprecation")
	static  final ArrayList<HashMap<String,?>> data = new ArrayList<HashMap<String,?>>();
	static { HashMap<String,Object> row = new HashMap<String,Object>(); row.put("Icon", R.drawable.bg_d_1_sm); row.put("Title","Rod Electrode with no Electrolyte"); data.add(row);
	// "Icon" holds a drawable resource id, which SimpleAdapter shows in the ImageView by setting
	// it as an image resource.
	HashMap<String,Object> row1 = new HashMap<String,Object>(); row1.put("Icon", R.drawable.bg_d_2_sm); row1.put("Title","Rod Electrode with Electrolyte"); data.add(row1);
	HashMap<String,Object> row2 = new HashMap<String,Object>(); row2.put("Icon", R.drawable.bg_d_3_sm); row2.put("Title","(L) or (\u2206) Shape Rods"); data.add(row2);
	HashMap<String,Object> row3 = new HashMap<String,Object>(); row3.put("Icon", R.drawable.bg_d_4_sm); row3.put("Title","Parallel Rod Electrodes Arranged in a Line"); data.add(row3);
	HashMap<String,Object> row4 = new HashMap<String,Object>(); row4.put("Icon", R.drawable.bg_d_5_sm); row4.put("Title","Rod Electrodes Arranged around a Hollow Square"); data.add(row4);
	HashMap<String,Object> row5 = new HashMap<String,Object>(); row5.put("Icon", R.drawable.bg_d_6_sm); row5.put("Title","Buried Mesh Electrode"); data.add(row5);
	HashMap<String,Object> row6 = new HashMap<String,Object>(); row6.put("Icon", R.drawable.bg_d_7_sm); row6.put("Title","Plate Electrode"); data.add(row6);
	HashMap<String,Object> row7 = new HashMap<String,Object>(); row7.put("Icon", R.drawable.bg_d_8_sm); row7.put("Title","Buried Wire Electrode"); data.add(row7);
	HashMap<String,Object> row8 = new HashMap<String,Object>(); row8.put("Icon", R.drawable.bg_d_9_sm); row8.put("Title","Buried Strip Electrode"); data.add(row8);
	HashMap<String,Object> row9 = new HashMap<String,Object>(); row9.put("Icon", R.drawable.bg_d_10_sm); row9.put("Title","Reinforced Electrode in Foundation Concrete"); data.add(row9);


	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{ 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.list); 
		bt_about=(Button) findViewById(R.id.bt_about);
		bt_about.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(list.this, About.class);
				startActivity(intent);
				// Finishing after startActivity takes this list off the back stack.
				finish();
				// Called right after startActivity and finish so the animation applies to this
				// switch.
				overridePendingTransition(R.anim.push_top_in,R.anim.push_top_out); 


			}
		});
		// ListActivity requires its layout to contain a ListView with the id android.R.id.list.
		ListView lv = (ListView)findViewById(android.R.id.list); 

		// The keys and view ids pair by array index: "Icon" goes to image_list, "Title" to
		// text_list_img.
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.list_item_img, new String[] { "Icon", "Title"},
				new int[] { R.id.image_list, R.id.text_list_img });
		setListAdapter(adapter); 
		// Registering on the ListView sends taps to this class's onItemClick rather than
		// ListActivity's onListItemClick.
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position -> index of the clicked item
		
		if(position==0){goPage(A1.class);}
		if(position==1){goPage(A2.class);}
		if(position==2){goPage(A3.class);}
		if(position==3){goPage(A4.class);}
		if(position==4){goPage(A5.class);}
		if(position==5){goPage(A6.class);}
		if(position==6){goPage(A7.class);}
		if(position==7){goPage(A8.class);}
		if(position==8){goPage(A9.class);}
		// A position above 9 matches none of the checks, so the tap does nothing.
		if(position==9){goPage(A10.class);}

		
		

		}
	/**
	 * Opens the given activity class, finishes this screen and slides the new one in from the
	 * right.
	 */
	public void goPage(Class c) {
		Intent intent = new Intent(list.this, c);
		startActivity(intent);
		finish();			
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);

	}
}
