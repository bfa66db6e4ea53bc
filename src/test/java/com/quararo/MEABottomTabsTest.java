/*
 * Opens the tab bar with a session the bank already knows and checks the four tab labels in order.
 * It then selects each tab and checks that the expected group activity runs embedded in the tab
 * activity and is what the tab displays.
 */
package com.quararo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;

import com.quararo.accounts.AccountsGroup;
import com.quararo.billpay.BillPayGroup;
import com.quararo.more.MoreGroup;
import com.quararo.transfer.TransferGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab bar after a login: each tab starts its group inside the tab. */
@RunWith(RobolectricTestRunner.class)
public class MEABottomTabsTest extends BankScreens {

	@Test
	public void eachTabStartsItsGroupInsideTheTab() {
		// The cookie is written before the activity is built, as a login would leave it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
				.putString("Login_Cookies", bank.newSession("alice")).commit();
		TabActivity tabs = Robolectric.buildActivity(MEABottomTabs.class).setup().get();
		TabHost host = tabs.getTabHost();
		assertEquals(Arrays.asList("Accounts", "Transfer", "Bill Pay", "More"), Screens.texts(host.getTabWidget()));
		Class<?>[] groups = { AccountsGroup.class, TransferGroup.class, BillPayGroup.class, MoreGroup.class };
		for (int i = 0; i < groups.length; i++) {
			host.setCurrentTab(i);
			Activity group = tabs.getLocalActivityManager().getCurrentActivity();
			assertEquals(groups[i], group.getClass());
			// The group's parent is the tab activity and the tab's current view is the group's
			// window, so the group is embedded rather than started on its own.
			assertSame(tabs, group.getParent());
			assertSame(group.getWindow().getDecorView(), host.getCurrentView());
		}
	}
}
