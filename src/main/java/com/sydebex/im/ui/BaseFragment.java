/*
 * Base for fragments whose onCreateView inflates the subclass layout, then runs onInitView with
 * the host activity's intent, then onInitViewModel, so both hooks can already call findView.
 */
package com.sydebex.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    private View rootView;

    protected abstract int getLayoutResId();

    protected abstract void onInitView(Bundle savedInstanceState, Intent intent);

    protected void onInitViewModel() {
    }

    protected abstract void onClick(View v, int id);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        onInitView(savedInstanceState, requireActivity().getIntent());
        onInitViewModel();
        return rootView;
    }

    /**
     * rootView is only set in onCreateView, so a call before that throws NullPointerException.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }
}
