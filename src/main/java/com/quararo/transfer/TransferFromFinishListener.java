package com.quararo.transfer;

import android.content.DialogInterface;

final class TransferFromFinishListener implements DialogInterface.OnClickListener {

	private TransferFrom transferFrom;
	
	TransferFromFinishListener(TransferFrom transferFrom) {
		this.transferFrom = transferFrom;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Unlike the other listeners, finishing only pops the current view and keeps the session
		// alive.
		TransferGroup.instance.popView();
	}
	
}
