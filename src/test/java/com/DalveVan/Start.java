package com.DalveVan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start, not a test (surefire's patterns leave it out of the suite): Robolectric, the app's host here,
// starts the manifest's launcher activity as Android does, and this prints what its first screen shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Buttons extend TextView, so every id here can be cast to TextView and have its text printed.
	 */
	static final int[] SHOWN = {R.id.firstLanguageTextView, R.id.secondLanguageTextView, R.id.QuestionImageView,
			R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
			R.id.correctTextView, R.id.wrongTextView, R.id.totalQuestionsTextView};

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This gives null when the manifest has no launcher activity, and the next line would then
		// throw.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		for (int id : SHOWN) {
			TextView view = (TextView) activity.findViewById(id);
			// The resource entry name labels each line, for example "correctTextView".
			System.out.println(activity.getResources().getResourceEntryName(id) + ": " + view.getText());
		}
	}
}
