/*
 * Declares an activity that adds nothing to the behaviour it inherits from WXEntryBaseActivity.
 */
package com.dalrevex.android.app.wxapi;

import com.dalrevex.gbapp.wxapi.WXEntryBaseActivity;

public class WXEntryActivity extends WXEntryBaseActivity {

}
