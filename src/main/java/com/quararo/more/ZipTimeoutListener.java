/*
 * Any button finishes Zip when its login cookie is "null"; otherwise the More group logs off.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ZipTimeoutListener implements DialogInterface.OnClickListener {

    private Zip zip;

    ZipTimeoutListener(Zip zip) {
        this.zip = zip;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        if (zip.loginCookies.equalsIgnoreCase("null")) {
            zip.finish();
        } else {
            MoreGroup.current.logOff();
        }
    }

}
