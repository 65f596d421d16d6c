/*
 * Abstract fragment base: onCreateView inflates getLayoutID without attaching it to container,
 * then runs initView on the new view and initData before returning it, so both run each time a
 * view is created.
 */
package com.fensazo.qsy.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected abstract int getLayoutID();
    protected abstract void initView(View view);
    protected abstract void initData();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(),container, false);
        initView(view);
        initData();
        return view;
    }
}
