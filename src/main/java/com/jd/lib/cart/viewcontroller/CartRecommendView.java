package com.jd.lib.cart.viewcontroller;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.lib.cart.adapter.CartRecycleAdapter;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.cart.CartResponse;

/**
 * The recommendations under the cart rows, added to the cart list as extra rows past its data.
 * They come from the host app's recommendation service, which this module does not have: a
 * refresh finds nothing to recommend and reports an empty result, and the list gets no extra rows.
 */
public class CartRecommendView implements LifecycleObserver {

    /** Told what a recommendation request or an add-to-cart from a recommendation ended with. */
    public interface OnRecommendListener {
        void onRecommendErrorOrEmpty();

        void onAddCartResult(CartResponse cartResponse);
    }

    /** True while a recommendation request is under way. */
    public boolean isRequesting;

    private boolean show;
    private RecyclerView recyclerView;
    private OnRecommendListener listener;

    private final CartRecycleAdapter.ExtraItemCallback adapterListener = new CartRecycleAdapter.ExtraItemCallback() {
        @Override
        public int getExtraCount(int dataSize) {
            return -1;
        }

        @Override
        public int getExtraViewType() {
            return -1;
        }

        @Override
        public RecyclerView.ViewHolder createExtraViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onExtraBind(int viewType) {
        }
    };

    public CartRecommendView(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
    }

    public void init(Context context, RecyclerView recyclerView, BaseActivity activity, OnRecommendListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public boolean isShowing() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /** Back to the first page of recommendations. */
    public void reset() {
        isRequesting = false;
    }

    /**
     * Asks for recommendations. The answer (always empty here) comes after the current pass of the
     * main looper, as a request's answer would.
     */
    public void refresh() {
        if (isRequesting || recyclerView == null) {
            return;
        }
        isRequesting = true;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                isRequesting = false;
                if (listener != null) {
                    listener.onRecommendErrorOrEmpty();
                }
            }
        });
    }

    public CartRecycleAdapter.ExtraItemCallback getAdapterListener() {
        return adapterListener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        listener = null;
    }
}
