/*
 * Shows a screen whose whole content is the tha layout, with no further behaviour.
 */
package com.my.kxr.com;

import android.app.Activity;
import android.os.Bundle;

public class ThaActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tha);
	}
}
