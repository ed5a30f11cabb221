/*
 * Runs a fixed setup for subclasses. onCreateView inflates the layout from getLayoutId, stores the
 * root view, and then calls initView, initListener and initData in that order. A later step can
 * therefore rely on views found and listeners set in an earlier one. findViewById and findId both
 * look inside the stored root.
 */
package com.galvebex.addis.aliplayer.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the subclass's layout, then lets it set up its views, listeners and data, in that
 * order.
 */
public abstract class MBaseFragment extends Fragment {
    protected Context mContext;
    private View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context handed to the constructor is kept.
        if (mContext == null) mContext = context;
    }

    /**
     * The root view is stored before the three hooks run, so findViewById works inside them. The
     * layout is inflated with attachToRoot false, and the returned view is what the fragment
     * shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getFragmentName serves as the log tag, so a subclass must return a non-empty name.
        Log.d(getFragmentName(), "onCreateView");
        mView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initListener();
        initData();
        return mView;
    }

    /**
     * This only works once onCreateView has stored the root. A call before that finds no view to
     * search.
     */
    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    public View findId(int id) {
        return findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract String getFragmentName();
}
