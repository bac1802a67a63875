package com.jd.lib.cart.core.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.cleanmvp.ui.BaseFragment;

/**
 * Base of the cart's presenter fragments: a presenter and a navigator made on first use, and the
 * root view from {@link #onCreateViews(LayoutInflater, Bundle)}. The presenter lets go of this
 * fragment when it is destroyed.
 */
public class CartBaseFragment<P extends BasePresenter, N extends BaseNavigator> extends BaseFragment {

    public View rootView;
    protected P presenter;
    protected N navigator;
    private boolean useBasePV = true;

    protected P createPresenter() {
        return null;
    }

    protected N createNavigator() {
        return null;
    }

    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public N getNavigator() {
        if (navigator == null) {
            navigator = createNavigator();
        }
        return navigator;
    }

    /** Builds the content view; the result becomes {@link #rootView}. */
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = onCreateViews(inflater, savedInstanceState);
        return rootView;
    }

    /** The tracking page id, set on the hosting activity. */
    public void setPageId(String pageId) {
        if (thisActivity != null) {
            thisActivity.setPageId(pageId);
        }
    }

    /** The page parameter sent with this page's tracking events; empty by default. */
    public String getPageParam() {
        return "";
    }

    /** Whether the page-view of this fragment is reported as the host page's; true by default. */
    public void setIsUseBasePV(boolean useBasePV) {
        this.useBasePV = useBasePV;
    }

    public boolean isUseBasePV() {
        return useBasePV;
    }

    @Override
    public void onDestroy() {
        if (presenter != null && this instanceof IBaseUI) {
            presenter.detachUI((IBaseUI) this);
        }
        super.onDestroy();
    }
}
