/*
 * Checks under Robolectric that taking MainActivity through its full setup throws a
 * RuntimeException; the test fails if the activity ever starts without one.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtectionCheckTest {

	@Test
	public void packageCheckStillStopsMainActivity() {
		assertThrows(RuntimeException.class, () -> Robolectric.buildActivity(MainActivity.class).setup());
	}
}
