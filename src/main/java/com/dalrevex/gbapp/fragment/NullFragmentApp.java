/*
 * Fragment that only inflates a default layout and has no data or behaviour of its own.
 */
package com.dalrevex.gbapp.fragment;

import com.dalrevex.gbapp.base.AppBaseFragment;
import com.dalrevex.qzapp.R;

public class NullFragmentApp extends AppBaseFragment {


    @Override
    public int getLayoutRes() {
        return R.layout.show_default_layout;
    }
}
