// Stands in for the platform's template ("puppet") layout engine, as a plain binder: a TextView
// whose tag is a key shows that key's value (a "parent." key through the ParentHandler); the data's
// "action" object runs on a click of the root (not while editing), its "expo" object on expo().
package com.weltetia.sdk.lib.puppetlayout.ylayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.sdk.lib.puppetlayout.ylayout.callback.ActionCallback;
import com.weltetia.sdk.lib.puppetlayout.ylayout.model.Action;

import java.util.Map;
import java.util.WeakHashMap;

public final class PuppetManager {
    private static final PuppetManager INSTANCE = new PuppetManager();

    private static final class State {
        ParentHandler<?> parentHandler;
        ActionCallback callback;
        boolean editing;
        JDJSONObject data;
    }

    private final Map<View, State> states = new WeakHashMap<>();

    private PuppetManager() {
    }

    public static PuppetManager getInstance() {
        return INSTANCE;
    }

    private synchronized State state(View root) {
        State state = states.get(root);
        if (state == null) {
            state = new State();
            states.put(root, state);
        }
        return state;
    }

    public void setParentHandler(ViewGroup root, ParentHandler<?> handler) {
        state(root).parentHandler = handler;
    }

    public void bindViewAction(ViewGroup root, ActionCallback callback) {
        state(root).callback = callback;
    }

    public void setIsEditing(ViewGroup root, boolean editing) {
        state(root).editing = editing;
    }

    public void bindViewData(View root, JDJSONObject data) {
        final State state = state(root);
        state.data = data;
        fill(root, state);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!state.editing) {
                    run(state, "action");
                }
            }
        });
    }

    public void expo(ViewGroup root) {
        run(state(root), "expo");
    }

    private void fill(View view, State state) {
        if (view instanceof TextView && view.getTag() instanceof String) {
            ((TextView) view).setText(value(state, (String) view.getTag()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fill(group.getChildAt(i), state);
            }
        }
    }

    private static String value(State state, String key) {
        if (key.startsWith("parent.")) {
            return state.parentHandler == null ? "" : state.parentHandler.getRealValue(key);
        }
        return state.data == null ? "" : state.data.optString(key, "");
    }

    private static void run(State state, String key) {
        if (state.callback == null || state.data == null) {
            return;
        }
        Object action = state.data.get(key);
        if (action instanceof JSONObject) {
            state.callback.execute(new Action(((JSONObject) action).getInnerMap()));
        }
    }
}
