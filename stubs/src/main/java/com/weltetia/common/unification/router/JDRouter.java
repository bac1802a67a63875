// Stands in for the platform's router (also called as amon.router.JDRouter). A URL
// router://MODULE/METHOD?query of this module's router classes calls the method by reflection
// with the context, the query as JSON and the entry, as the host app would; any other URL is a
// host-app screen: an Intent with action "host.router" and the URL as its data.
package com.weltetia.common.unification.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jd.framework.json.JDJSON;
import com.jd.framework.json.JDJSONObject;
import com.weltetia.common.deeplinkhelper.HostTarget;
import com.weltetia.common.unification.router.builder.RouterEntry;
import com.weltetia.corelib.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class JDRouter {
    /** Error code for a URL that names no module method. */
    public static final int ERROR_NOT_FOUND = 404;

    private static final Map<String, String> MODULES = new HashMap<>();

    static {
        MODULES.put("JDCartModule", "com.jd.lib.cart.router.JDCartModuleNew");
        MODULES.put("JDCartCleanDialogModule", "com.jd.lib.cart.router.JDCartCleanDialogModule");
    }

    private final Context context;
    private final String url;
    private final RouterEntry entry;

    private JDRouter(Context context, String url, RouterEntry entry) {
        this.context = context;
        this.url = url;
        this.entry = entry;
    }

    public static JDRouter build(Context context, String url) {
        return new JDRouter(context, url, new RouterEntry());
    }

    /** The entry may be of a module's own kind, e.g. CartCleanDialogBuilder.CartCleanDialogEntry. */
    public static JDRouter build(Context context, String url, RouterEntry entry) {
        return new JDRouter(context, url, entry == null ? new RouterEntry() : entry);
    }

    public static <T> T to(Class<T> builderClass) {
        try {
            return builderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no route builder " + builderClass.getName(), e);
        }
    }

    public JDRouter extraObject(String key, Object value) {
        HostTarget.put(entry.extraBundle, key, value);
        entry.mExtraData = value;
        return this;
    }

    public JDRouter callBackListener(CallBackListener listener) {
        entry.callBackListener = listener;
        return this;
    }

    public void navigation() {
        open();
    }

    public void open() {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (context == null || uri == null) {
            error(ERROR_NOT_FOUND);
            return;
        }
        String module = "router".equals(uri.getScheme()) ? MODULES.get(uri.getAuthority()) : null;
        if (module == null) {
            Intent intent = HostTarget.intent("router", entry.extraBundle);
            intent.setData(uri);
            HostTarget.start(context, intent);
            success();
            return;
        }
        callModule(module, uri.getLastPathSegment(), query(uri));
    }

    private static JDJSONObject query(Uri uri) {
        JDJSONObject json = new JDJSONObject();
        for (String key : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(key);
            String text = value == null ? "" : value.trim();
            if (text.startsWith("{")) {
                json.put(key, JDJSON.parseObject(text));
            } else if (text.startsWith("[")) {
                json.put(key, JDJSON.parseArray(text));
            } else {
                json.put(key, value);
            }
        }
        return json;
    }

    /** A method is found under its own name or, for a renamed one, the name with "New" added. */
    private void callModule(String className, String methodName, JDJSONObject param) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = find(cls, methodName);
            if (method == null) {
                method = find(cls, methodName + "New");
            }
            if (method == null) {
                error(ERROR_NOT_FOUND);
                return;
            }
            Object target = cls.getDeclaredConstructor().newInstance();
            if (method.getParameterTypes().length == 3) {
                method.invoke(target, context, param, entry);
            } else {
                method.invoke(target, context, entry);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            Log.e("JDRouter", "no route " + url + ": " + e);
            error(ERROR_NOT_FOUND);
        }
    }

    private static Method find(Class<?> cls, String name) {
        for (Method m : cls.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.getName().equals(name) || p.length < 2 || p.length > 3 || p[0] != Context.class
                    || p[p.length - 1] != RouterEntry.class || (p.length == 3 && p[1] != JDJSONObject.class)) {
                continue;
            }
            return m;
        }
        return null;
    }

    private void success() {
        if (entry.callBackListener != null) {
            entry.callBackListener.onComplete();
        }
    }

    private void error(int code) {
        if (entry.callBackListener instanceof JDRouterResultListener) {
            ((JDRouterResultListener) entry.callBackListener).onError(context, url, code);
        } else if (entry.callBackListener != null) {
            entry.callBackListener.onError(code);
        }
    }
}
