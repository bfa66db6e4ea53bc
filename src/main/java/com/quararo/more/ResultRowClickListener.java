/*
 * Opens LocationDetails for a tapped Zip result row, passing the row index from its tag and the
 * Zip screen's type. It starts the screen directly with request code 40 when the login cookie is
 * "null", or inside the More tab group as "ZipLocation" otherwise.
 */
package com.quararo.more;

import android.content.Intent;
import android.view.View;

import com.quararo.R;

final class ResultRowClickListener implements View.OnClickListener {
    private Zip zip;

    ResultRowClickListener(Zip zip) {
        this.zip = zip;
    }


    @Override
    public void onClick(final View view) {
        // ZipSearchTask sets this tag to the row's position in the distance-sorted results.
        int which = (Integer) view.getTag();

        switch (view.getId()) {
            case R.id.tab1:
                if (zip.loginCookies.equalsIgnoreCase("null")) {
                    Intent i = new Intent();
                    i.putExtra(zip.getString(R.string.row), which);
                    i.putExtra(zip.getString(R.string.Type), zip.type);
                    i.setClass(zip, LocationDetails.class);
                    zip.startActivityForResult(i, 40);
                } else {
                    Intent i = new Intent(view.getContext(), LocationDetails.class);
                    i.putExtra(zip.getString(R.string.row), which);
                    i.putExtra(zip.getString(R.string.Type), zip.type);
                    MoreGroup.current.openActivity("ZipLocation", i);
                }
                break;
        }
    }
}
