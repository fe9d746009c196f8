package com.branovex.tv.activitys;

/**
 * Base of the screens that host fragments; BaseActivity already is a FragmentActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
