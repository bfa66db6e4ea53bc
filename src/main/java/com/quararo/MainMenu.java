/*
 * Start screen with three image buttons, all served by one click listener that picks the activity
 * to open from the clicked view's id.
 */
package com.quararo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.quararo.more.Contacts;
import com.quararo.more.Locations;

public class MainMenu extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // A click from a view with any other id does nothing.
        int id = view.getId();
        if (id == R.id.logon) {// Click on Logon button
            Intent intent = new Intent();
            // Only a DualLogin value of exactly "true" routes logon through UserID; any other
            // value opens Login directly.
            if ("true".equals(this.getString(R.string.DualLogin))) {
                intent.setClass(this, UserID.class);
            } else {
                intent.setClass(this, Login.class);
            }
            this.startActivity(intent);
        } else if (id == R.id.findATM) { // Click on Find ATM/Branches
            Intent intent = new Intent();
            intent.setClass(this, Locations.class);
            this.startActivity(intent);
        } else if (id == R.id.contact) { // Click on Contact Us
            Intent intent = new Intent();
            intent.setClass(this, Contacts.class);
            this.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mobile_banking);
        ImageView logon = (ImageView) findViewById(R.id.logon);// Logon
        logon.setOnClickListener(this);
        ImageView findATM = (ImageView) findViewById(R.id.findATM);// Find ATM
        // Page
        findATM.setOnClickListener(this);
        ImageView contact = (ImageView) findViewById(R.id.contact);// Contact US
        // Page
        contact.setOnClickListener(this);
    }
}
