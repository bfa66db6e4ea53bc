/*
 * On any button of a Zip dialog, finishes Zip when its login cookie is "null", and otherwise steps
 * back in the More tab group.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class GpsDialogListener implements DialogInterface.OnClickListener {

    private Zip zip;

    GpsDialogListener(Zip zip) {
        this.zip = zip;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        if (zip.loginCookies.equalsIgnoreCase("null")) {
            zip.finish();
        } else {
            MoreGroup.current.goBack();
        }
    }

}
