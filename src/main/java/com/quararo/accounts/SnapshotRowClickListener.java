/*
 * Opens the image for a tapped snapshot transaction. The view tag gives the row position and list
 * type, column 8 of that row becomes snapshot.imageRequestId, and a non-empty id starts a
 * SnapshotCheckImageTask.
 */
package com.quararo.accounts;

import android.util.Log;
import android.view.View;

import com.quararo.R;

import java.util.ArrayList;

final class SnapshotRowClickListener implements View.OnClickListener
{
	private Mobile_Snapshot snapshot;
	
	SnapshotRowClickListener(Mobile_Snapshot snapshot)
	{
		this.snapshot = snapshot;
	}

	@Override
	public final void onClick(View view)
	{
		// Tag format: "<row index>,<transaction type>"
		String tag = (String)view.getTag();
		String[] key = tag.split(",");
		String requestType = key[1];
		int index = Integer.parseInt(key[0]);
		
		switch(view.getId())
		{
			case R.id.tab1:
			{
				if(requestType.equalsIgnoreCase(snapshot.getString(R.string.Withdrawal))){
					// The index is a position in the withdrawals or deposits list, not a data-map
					// key. If neither type matches, the previous imageRequestId is used.
					snapshot.imageRequestId = (String)((ArrayList)snapshot.withdrawals.get(index)).get(8);
				}
				else if(requestType.equalsIgnoreCase(snapshot.getString(R.string.Deposit))){
					snapshot.imageRequestId = (String)((ArrayList)snapshot.deposits.get(index)).get(8);
				}
				
				if(!snapshot.imageRequestId.equalsIgnoreCase("")){
					Log.i("------true", "" + snapshot.imageRequestId);
					snapshot.imageTask = new SnapshotCheckImageTask(snapshot);
					snapshot.imageTask.execute((Void[])null);
				}
				
				break;
			}
		}
	}
}
