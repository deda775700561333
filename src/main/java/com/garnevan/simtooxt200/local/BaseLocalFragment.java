/*
 * Base for fragments that build their own views. onCreate stores the hosting activity as context,
 * and onCreateView ignores the inflater and container and returns whatever createView() builds.
 */
package com.garnevan.simtooxt200.local;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the album tabs: the view comes from createView(), which also starts loadData().
 */
public abstract class BaseLocalFragment extends Fragment {
    protected Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is only set here, so subclasses reading it before onCreate get null.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    public abstract View createView();

    public abstract void loadData();
}
