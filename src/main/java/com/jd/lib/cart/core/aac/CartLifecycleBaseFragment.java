package com.jd.lib.cart.core.aac;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.weltetia.cleanmvp.ui.BaseFragment;
import com.weltetia.jdsdk.network.toolbox.HttpGroupWithNPS;
import com.weltetia.sdk.aac.navigator.BaseNavigator;

import java.lang.reflect.Constructor;

import de.greenrobot.event.EventBus;

/**
 * Base of the cart's lifecycle-aware fragments: a view model (made by {@link #createViewModel()},
 * kept per page under the manager key) and a navigator, the root view from
 * {@link #onCreateViews(LayoutInflater, Bundle)}, posting on the main thread, the page's HTTP
 * queue, and EventBus registration while the fragment exists when {@link #isRegisterEventBus()}.
 */
public abstract class CartLifecycleBaseFragment<VM extends ViewModel, N extends BaseNavigator> extends BaseFragment {

    /** The view returned by onCreateViews. */
    public View rootView;
    /** The page's HTTP queue; set by the subclass, resumed and paused with the fragment. */
    protected HttpGroupWithNPS mHttpGroupWithNPS;
    /** Whether the host may drop this fragment's views when it stops; false keeps them. */
    protected boolean needRemoveviewOnStop = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String managerKey;
    private String pageId;
    private VM viewModel;
    private N navigator;

    /** The view model of this page; called once, on the first {@link #getViewModel()}. */
    @Nullable
    protected abstract VM createViewModel();

    /** The navigator of this page; called once, on the first {@link #getNavigator()}. */
    protected abstract N createNavigator();

    /** Whether this fragment receives EventBus events (its onEvent* methods) from onCreate to onDestroy. */
    public boolean isRegisterEventBus() {
        return false;
    }

    /** Builds the content view; the result becomes {@link #rootView}. */
    public View onCreateViews(LayoutInflater inflater, Bundle savedInstanceState) {
        return null;
    }

    /** Called when the app's text size setting changes. */
    public void changeTextSize() {
    }

    public VM getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    public N getNavigator() {
        if (navigator == null) {
            navigator = createNavigator();
        }
        return navigator;
    }

    /**
     * The view model of {@code cls} kept by {@code owner} (the activity when owner is null) under
     * this page's manager key, so every user of the same owner and key gets the same instance. A
     * new one is made through its String constructor, given the manager key, or its no-argument
     * constructor.
     */
    protected <T extends ViewModel> T getViewModel(FragmentActivity activity, ViewModelStoreOwner owner, Class<T> cls) {
        ViewModelStoreOwner store = owner != null ? owner : activity;
        if (store == null) {
            return null;
        }
        final String key = getManagerKey();
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <M extends ViewModel> M create(@NonNull Class<M> modelClass) {
                try {
                    try {
                        Constructor<M> withKey = modelClass.getConstructor(String.class);
                        return withKey.newInstance(key);
                    } catch (NoSuchMethodException e) {
                        return modelClass.getConstructor().newInstance();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
                }
            }
        };
        return new ViewModelProvider(store.getViewModelStore(), factory).get(cls.getName() + ":" + key, cls);
    }

    /** A key unique to this fragment instance, naming its page for holders, view models and events. */
    public String getManagerKey() {
        if (managerKey == null) {
            managerKey = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
        }
        return managerKey;
    }

    /** The tracking page id of this fragment; also set on the hosting activity. */
    public void setPageId(String pageId) {
        this.pageId = pageId;
        if (thisActivity != null) {
            thisActivity.setPageId(pageId);
        }
    }

    public String getPageId() {
        return pageId;
    }

    public void post(Runnable action) {
        handler.post(action);
    }

    public void post(Runnable action, int delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = onCreateViews(inflater, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHttpGroupWithNPS != null) {
            mHttpGroupWithNPS.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHttpGroupWithNPS != null) {
            mHttpGroupWithNPS.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
