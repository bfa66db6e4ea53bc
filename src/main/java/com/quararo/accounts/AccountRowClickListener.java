/*
 * Handles a tap on one of the three tabs of an account row. It reads the tapped view's tag as the
 * row number, fetches that row's field list from the Accounts result map and copies the name and
 * two index fields onto the Accounts activity. It then opens the Info, Transaction or snapshot
 * sub-activity through AccountsGroup. The tag must be the Integer that AccountsLoadTask set, and
 * the map key is the AcctListing string followed by that number.
 */
package com.quararo.accounts;

import android.content.Intent;
import android.view.View;

import com.quararo.R;

import java.util.ArrayList;

final class AccountRowClickListener implements View.OnClickListener
{
	private Accounts accounts;
	
	AccountRowClickListener(Accounts accounts)
	{
		this.accounts = accounts;
	}
	
	public final void onClick(final View view)
	{
		Intent intent;
		
		// Autounboxing the tag throws if no Integer tag was set on the view.
		final Integer index = ( (Integer)view.getTag() ).intValue();
		final ArrayList rowData = (ArrayList)accounts.accounts.get
		(
			accounts.getString(R.string.AcctListing) + index
		);
		
		accounts.accountName = ( (String)rowData.get( 0 ) ).toString().trim();
		// Positions 0, 5 and 7 follow the order in which AccountsXmlHandler appended the row's
		// field texts.
		accounts.accountIndex = ( (String)rowData.get( 5 ) ).toString().trim();
		accounts.options2AccIndex = ( (String)rowData.get( 7 ) ).toString().trim();
		
		// For any other view id, no screen opens, but the three fields above have already been
		// overwritten.
		switch(view.getId())
		{
			case R.id.tab1:
				intent=new Intent(view.getContext(), Info.class);
				intent.putExtra(accounts.getString(R.string.AccountName), accounts.accountName);
				intent.putExtra(accounts.getString(R.string.AccountIndex), accounts.accountIndex);
				
				AccountsGroup.instance.openSubActivity("Info", intent);
				break;
			case R.id.tab2:
				intent=new Intent(view.getContext(), Transaction.class);
				intent.putExtra(accounts.getString(R.string.AccountIndex),accounts.accountIndex);
				intent.putExtra(accounts.getString(R.string.Options2AccIndex),accounts.options2AccIndex);
				
				AccountsGroup.instance.openSubActivity("Transactions", intent);
				break;
			case R.id.tab3:
				intent=new Intent(view.getContext(), Mobile_Snapshot.class);
				intent.putExtra(accounts.getString(R.string.AccountIndex), accounts.accountIndex);
				intent.putExtra(accounts.getString(R.string.Options2AccIndex), accounts.options2AccIndex);
				
				AccountsGroup.instance.openSubActivity("Snapshot", intent);
		}
	}
}
