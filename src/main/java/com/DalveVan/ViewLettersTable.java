/*
 * Activity screen that only inflates and shows the letterstable layout resource.
 */
package com.DalveVan;

import android.app.Activity;
import android.os.Bundle;

public class ViewLettersTable extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Android requires every Activity's onCreate to call the superclass version.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letterstable);
	}
}
