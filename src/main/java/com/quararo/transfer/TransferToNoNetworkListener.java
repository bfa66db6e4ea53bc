package com.quararo.transfer;

import android.content.DialogInterface;

/**
 * transferTo is never read. The click depends only on TransferGroup.instance being set.
 */
final class TransferToNoNetworkListener implements DialogInterface.OnClickListener {
	
	private TransferTo transferTo;
	
	TransferToNoNetworkListener(TransferTo transferTo) {
		this.transferTo = transferTo;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Same effect as the request-failed listener: any button of this dialog ends the session through
		// the shared group.
		TransferGroup.instance.logoff();
	}

}
