/*
 * Shows the page at url in a fixed 300 by 400 dp web view centred over a transparent window, with
 * a close mark at the top end. Closing the dialog by any route that calls dismiss also destroys
 * the web view.
 */
package com.jd.lib.cart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltetia.sdk.utils.DPIUtil;

/**
 * The first-purchase popup: the page at url (the server's first-time-purchase popup) in a web
 * view over the cart, with a close button.
 */
public class FirstPurchaseDialog extends Dialog {

    private final Activity activity;
    private final String url;
    private WebView webView;

    public FirstPurchaseDialog(Activity activity, String url) {
        super(activity);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(activity);
        webView = new WebView(activity);
        // A WebViewClient keeps pages the web view navigates to inside this view instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(Color.TRANSPARENT);
        root.addView(webView, new FrameLayout.LayoutParams(DPIUtil.dip2px(300), DPIUtil.dip2px(400), Gravity.CENTER));
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The close mark sits at the window's top end, outside the centred web view's box.
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A null url leaves the web view empty, and the close mark still works.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void dismiss() {
        // The web view is destroyed only after the window is dismissed, and the field is then
        // cleared so that a second dismiss skips destroy.
        super.dismiss();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
