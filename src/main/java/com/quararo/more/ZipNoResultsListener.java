/*
 * Any button finishes Zip when its login cookie is "null"; otherwise the More tab group goes back
 * one screen.
 */
package com.quararo.more;

import android.content.DialogInterface;

final class ZipNoResultsListener implements DialogInterface.OnClickListener {

    private Zip zip;

    ZipNoResultsListener(Zip zip) {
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
