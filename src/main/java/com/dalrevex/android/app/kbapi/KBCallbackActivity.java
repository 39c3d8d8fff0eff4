/*
 * Declares an activity that adds nothing to the behaviour it inherits from KbCallBaseActivity.
 */
package com.dalrevex.android.app.kbapi;

import com.dalrevex.kbCallBack.KbCallBaseActivity;

public class KBCallbackActivity extends KbCallBaseActivity {

}
