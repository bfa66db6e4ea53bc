/*
 * Tests the zip-code searches: an ATM search for 43215 lists its two ATMs nearest first with
 * miles, while zips not five characters long are refused and a five-digit zip with no matches gets
 * a not-found message.
 */
package com.quararo.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.quararo.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipTest extends LocationBase {

	@Test
	public void aZipListsItsAtmsNearestFirstWithMiles() {
		// Find screen, tab1 then tab1 again, reaches the ATM zip search. Its list uses the same
		// distance, name, address triples as the near-me list.
		Activity list = search(click(click(locations(), R.id.tab1), R.id.tab1), "43215");
		assertEquals("ATM List", text(list, R.id.zip_topbar));
		assertEquals(Arrays.asList("0.28 Miles", "Main Street ATM", "100 Main Street", "1.32 Miles", "High Street ATM",
				"820 High Street"), rows(list));
	}

	@Test
	public void aZipOfAnotherLengthOrWithNoneIsRefused() {
		// This path reaches the branch zip search, the one whose not-found message names branches.
		Activity byZip = click(click(locations(), R.id.tab2), R.id.tab1);
		// Empty, four digits and six digits are each refused. Dismissing the alert keeps the next
		// dialog() from returning it again.
		for (String zip : new String[] { "", "4321", "432150" }) {
			((EditText) byZip.findViewById(R.id.zipcode_Value)).setText(zip);
			byZip.findViewById(R.id.search).performClick();
			assertEquals("Please enter valid Zip Code.", shadowOf(dialog()).getMessage());
			dialog().dismiss();
		}
		// Five digits pass the check, but 99999 matches no location.
		search(byZip, "99999");
		assertEquals("No Branches were found using the Zip Code information you entered.", shadowOf(dialog()).getMessage());
	}
}
