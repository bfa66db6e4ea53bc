/*
 * Whichever button is pressed, closes Zip: finish() when the login cookie equals "null", otherwise
 * a log-off through the More group.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ZipRequestFailedListener implements DialogInterface.OnClickListener {

    private Zip zip;


    ZipRequestFailedListener(Zip zip) {
        this.zip = zip;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int id) {
        if (zip.loginCookies.equalsIgnoreCase("null")) {

            zip.finish();

        } else {
            MoreGroup.current.logOff();
        }

    }

}
