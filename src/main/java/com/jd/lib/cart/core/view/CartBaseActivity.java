package com.jd.lib.cart.core.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.weltetia.cleanmvp.presenter.BaseNavigator;
import com.weltetia.cleanmvp.presenter.BasePresenter;
import com.weltetia.cleanmvp.presenter.IBaseUI;
import com.weltetia.common.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the cart's activities: the content view from {@link #createLayout()}, a presenter and a
 * navigator. Unless a subclass makes them itself, the presenter and the navigator are instances of
 * the type arguments the subclass gives, made through a constructor taking this activity or a
 * no-argument one.
 */
public abstract class CartBaseActivity<P extends BasePresenter, N extends BaseNavigator> extends BaseActivity {

    protected P presenter;
    protected N navigator;

    /** The layout of the screen; 0 sets no content view. */
    protected int createLayout() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        return (P) newTypeArgument(0);
    }

    @SuppressWarnings("unchecked")
    protected N createNavigator() {
        return (N) newTypeArgument(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = createLayout();
        if (layout != 0) {
            setContentView(layout);
        }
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

    /** The title's back button closes the screen. */
    public void setTitleBack(ImageView back) {
        setTitleBack(back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleBack(ImageView back, View.OnClickListener listener) {
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null && this instanceof IBaseUI) {
            presenter.detachUI((IBaseUI) this);
        }
        super.onDestroy();
    }

    /** An instance of the subclass's type argument {@code index}, or null when there is none. */
    private Object newTypeArgument(int index) {
        Type type = getClass().getGenericSuperclass();
        Class<?> owner = getClass();
        while (owner != null && !(type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == CartBaseActivity.class)) {
            owner = owner.getSuperclass();
            type = owner == null ? null : owner.getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (!(argument instanceof Class) || ((Class<?>) argument).isInterface()) {
            return null;
        }
        Class<?> cls = (Class<?>) argument;
        try {
            for (Constructor<?> constructor : cls.getConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0].isInstance(this)) {
                    return constructor.newInstance(this);
                }
            }
            return cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
