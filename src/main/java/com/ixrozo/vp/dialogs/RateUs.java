package com.ixrozo.vp.dialogs;

import android.app.Activity;

/**
 * The rate-us screen that MainActivity.showRateUs names.
 */
public class RateUs extends Activity {
}
