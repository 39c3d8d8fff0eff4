/*
 * Template for fragments: the lifecycle callbacks call the abstract hooks in a fixed order, and
 * each fragment has one RxManager that holds its subscriptions.
 */
package com.example.templateJava.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.example.templateJava.baserx.RxManager;

/**
 * Base of the chat's tabs: inflates the layout into rootView, then calls init and initListener;
 * clicks of the registered views go to onButtonClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Cleared in onDestroyView but kept, so a recreated view can add subscriptions to it again.
     */
    protected RxManager mRxManager = new RxManager();

    protected abstract int getLayoutResource();

    protected abstract void init();

    protected abstract void initListener();

    public abstract void onButtonClick(View v);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // requireActivity succeeds here because the fragment is already attached.
        mActivity = requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework adds the returned view to the container.
        rootView = inflater.inflate(getLayoutResource(), container, false);
        // rootView is set before init runs, so subclasses look up their views through it.
        init();
        initListener();
        return rootView;
    }

    protected void registerOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        onButtonClick(v);
    }

    @Override
    public void onDestroyView() {
        mRxManager.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only mActivity is cleared; mContext keeps its value after detach.
        mActivity = null;
    }
}
