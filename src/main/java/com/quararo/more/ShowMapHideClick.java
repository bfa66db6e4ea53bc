/*
 * Click handler that hides ShowMap's balloon view with GONE, so it also stops taking layout space.
 */
package com.quararo.more;

import android.view.View;

final class ShowMapHideClick implements View.OnClickListener
{
	private ShowMap map;

	ShowMapHideClick(ShowMap map)
	{
		this.map = map;
	}

	@Override
	public final void onClick(View v)
	{
		this.map.balloon.setVisibility(View.GONE);
	}
}
