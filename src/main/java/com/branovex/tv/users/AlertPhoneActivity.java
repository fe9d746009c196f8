/*
 * Shows a fixed layout for the phone-change screen and holds no logic or state of its own.
 */
package com.branovex.tv.users;

import android.app.Activity;
import android.os.Bundle;

import com.branovex.tv.R;

public class AlertPhoneActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_alert_phone);
    }
}
