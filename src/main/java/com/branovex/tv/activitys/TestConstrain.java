/*
 * Shows the fragment_constrain layout in a BaseActivity and has no other behaviour.
 */
package com.branovex.tv.activitys;

import android.os.Bundle;

import com.branovex.tv.R;

public class TestConstrain extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_constrain);
    }
}
