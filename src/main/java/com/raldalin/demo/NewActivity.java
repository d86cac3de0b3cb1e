/*
 * A second demo screen whose only content is a full-width button. Each tap on the button shows a
 * banner ad at position 8. The promotion is released when the screen is destroyed.
 */
package com.raldalin.demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raldalin.core.Adunion;

public class NewActivity extends Activity {
	private static final String TAG = "Joy_NewActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button btnButton = new Button(this);
		btnButton.setText("show");
		setContentView(btnButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		btnButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Position 8 is the same value as the last entry in MainActivity's position
				// arrays.
				Adunion.getInstance(NewActivity.this).showBannerAd(8);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		Adunion.getInstance(this).destroyPromotion();
		super.onDestroy();
		Log.i(TAG, "Destroy Complete");
	}

}
