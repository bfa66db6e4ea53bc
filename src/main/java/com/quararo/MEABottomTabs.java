/*
 * Builds a tab bar from separate group activities: Accounts, Transfer, an optional Bill Pay and
 * More, in that order. Each tab's content is an intent to its group activity carrying
 * FLAG_ACTIVITY_CLEAR_TOP. The first tab is selected, and every tab indicator is then made
 * non-focusable.
 */
package com.quararo;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.quararo.accounts.AccountsGroup;
import com.quararo.billpay.BillPayGroup;
import com.quararo.more.MoreGroup;
import com.quararo.transfer.TransferGroup;

public class MEABottomTabs extends TabActivity {
    private TabHost tabHost = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.mea_tab_bottom);
        tabHost = getTabHost();
        tabHost.setup();

        TabHost.TabSpec tabSpec;

        tabSpec = tabHost.newTabSpec("Accounts");
        tabSpec.setIndicator("Accounts", getResources().getDrawable(R.drawable.ic_tab_accounts));
        Intent accountsIntent = new Intent().setClass(this, AccountsGroup.class);
        accountsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabSpec.setContent(accountsIntent);
        tabHost.addTab(tabSpec);

        tabSpec = tabHost.newTabSpec("Transfer");
        tabSpec.setIndicator("Transfer", getResources().getDrawable(R.drawable.ic_tab_transfer));
        Intent transferIntent = new Intent().setClass(this, TransferGroup.class);
        transferIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabSpec.setContent(transferIntent);
        tabHost.addTab(tabSpec);

        // The Bill Pay tab is left out only when BillPayAtLogin is exactly "true"; any other
        // value, including "TRUE", adds it, giving four tabs instead of three.
        if (!"true".equals(getResources().getString(R.string.BillPayAtLogin))) {
            tabSpec = tabHost.newTabSpec("BillPay");
            tabSpec.setIndicator("Bill Pay", getResources().getDrawable(R.drawable.ic_tab_billpay));
            Intent billPayIntent = new Intent().setClass(this, BillPayGroup.class);
            billPayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            tabSpec.setContent(billPayIntent);
            tabHost.addTab(tabSpec);
        }

        tabSpec = tabHost.newTabSpec("More");
        tabSpec.setIndicator("More", getResources().getDrawable(R.drawable.ic_tab_more));
        Intent moreIntent = new Intent().setClass(this, MoreGroup.class);
        moreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabSpec.setContent(moreIntent);
        tabHost.addTab(tabSpec);

        // Index 0 is always Accounts, since it is added first unconditionally.
        tabHost.setCurrentTab(0);

        // tabs don't take focus
        final int tabCount = getTabHost().getTabWidget().getChildCount();
        for (int i = 0; i < tabCount; i++) {
            getTabHost().getTabWidget().getChildAt(i).setFocusable(false);

        }

    }

}
