package com.jd.lib.cart.model;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.jd.lib.cart.JDShoppingCartFragment;
import com.weltetia.common.BaseActivity;
import com.weltetia.sdk.aac.util.LifecycleUtil;

/**
 * Base of the cart's view models: the page's view model (ShopCartViewModel) and the view model of
 * each list row. Each is bound to the manager key of the cart fragment that owns the page; the
 * fragment, its activity and the page's ShopCartViewModel are found through that key.
 */
public class CartBaseViewModel extends ViewModel {

    private final String managerKey;

    public CartBaseViewModel(String managerKey) {
        this.managerKey = managerKey;
    }

    public String getManagerKey() {
        return managerKey;
    }

    /**
     * Takes the row value the list binds to the row at uiId; row view models publish it to the
     * holder through their live data.
     */
    public void handleData(Object data, int uiId) {
    }

    /** The cart fragment registered under this view model's manager key, or null. */
    public JDShoppingCartFragment getFragment() {
        Fragment fragment = LifecycleUtil.getInstance().getFragment(managerKey);
        return fragment instanceof JDShoppingCartFragment ? (JDShoppingCartFragment) fragment : null;
    }

    /** The activity that hosts the cart fragment, or null while there is none. */
    public BaseActivity getActivity() {
        JDShoppingCartFragment fragment = getFragment();
        if (fragment == null) {
            return null;
        }
        if (fragment.thisActivity != null) {
            return fragment.thisActivity;
        }
        return fragment.getActivity() instanceof BaseActivity ? (BaseActivity) fragment.getActivity() : null;
    }

    public boolean isFragmentAdded() {
        JDShoppingCartFragment fragment = getFragment();
        return fragment != null && fragment.getActivity() != null && fragment.isAdded();
    }

    /** Whether the cart fragment is shown now (between its resume and pause). */
    public boolean isFragmentVisible() {
        JDShoppingCartFragment fragment = getFragment();
        return fragment != null && fragment.isFragmentVisible;
    }

    /** The page's view model, which sends the row actions to the server; null without a page. */
    public ShopCartViewModel getMainViewModel() {
        if (this instanceof ShopCartViewModel) {
            return (ShopCartViewModel) this;
        }
        JDShoppingCartFragment fragment = getFragment();
        return fragment == null ? null : fragment.getShopCartViewModel();
    }

    /** Called when the view model is dropped with its owner. */
    public void onDestroy() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        onDestroy();
    }
}
