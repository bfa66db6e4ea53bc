package com.quararo.more;

import android.content.Intent;
import android.view.View;

import com.quararo.R;

import java.util.ArrayList;

/**
 * Handles taps on the option rows built by MoreLoadTask, using the row number stored in the tag.
 */
final class MoreTabClickListener implements View.OnClickListener
{
	private More more;

	MoreTabClickListener(More more)
	{
		this.more = more;
	}

	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tab1:
			{
				// The tag is the 1-based row number, so tag 2 reads the "BankInfo2" row.
				int tabNumber = (Integer) v.getTag();

				ArrayList<String> tabInfos = (ArrayList<String>) this.more.bankInfoOptions.get("BankInfo"
						+ tabNumber);
				// need to parse each String value from this array

				this.more.optionOrder = tabInfos.get(0).toString().trim();
				this.more.optionName = tabInfos.get(1).toString().trim();
				// Rows may have only two values; in that case optionData keeps whatever it held
				// before.
				try
				{
					this.more.optionData = tabInfos.get(2).toString().trim();
				}
				catch (Exception ignore)
				{

				}

				/*
				 * "Find Bank/ATM" opens the Locations activity and "Contact Us" the Contacts activity. Any other option
				 * opens a LoadingWebView with the third value of the tabInfos array.
				 */
				if (this.more.optionName.equalsIgnoreCase("Find Bank/ATM"))
				{
					// Without a session the screen opens as a normal activity for a result; with a
					// session it opens inside the MoreGroup container.
					if (this.more.loginCookies.equalsIgnoreCase("null"))
					{
						Intent intent = new Intent();
						intent.setClass(this.more, Locations.class);
						this.more.startActivityForResult(intent, 40);
					}
					else
					{
						Intent intent = new Intent(v.getContext(), Locations.class);
						MoreGroup.current.openActivity("Locations", intent);
					}
				}
				else if (this.more.optionName.equalsIgnoreCase("Contact Us"))
				{
					if (this.more.loginCookies.equalsIgnoreCase("null"))
					{
						Intent intent = new Intent();
						intent.setClass(this.more, Contacts.class);
						this.more.startActivityForResult(intent, 40);
					}
					else
					{
						Intent intent = new Intent(v.getContext(), Contacts.class);
						MoreGroup.current.openActivity("Contacts", intent);
					}
				}
				else
				{
					Intent intent = new Intent(v.getContext(), LoadingWebView.class);
					intent.putExtra(this.more.getString(R.string.Data), this.more.optionData);
					intent.putExtra(this.more.getString(R.string.Lable), this.more.optionName);
					MoreGroup.current.openActivity("MapView", intent);
				}
			}
		}
	}
}
