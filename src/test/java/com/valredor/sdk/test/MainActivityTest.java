/*
 * Checks that MainActivity is declared in the manifest and that launching it inflates its layout.
 * The intent is resolved through the PackageManager first, so a missing manifest entry fails there
 * rather than inside Robolectric's activity builder.
 */
package com.valredor.sdk.test;

import android.content.Intent;

import com.valredor.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void demoScreenIsRegisteredAndOpens() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertNotNull(activity.findViewById(R.id.button1));
		assertNotNull(activity.findViewById(R.id.imageView1));
	}
}
