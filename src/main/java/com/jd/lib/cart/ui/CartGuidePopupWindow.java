package com.jd.lib.cart.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A guide bubble next to a view of the cart page. The locate type places it: 1 above the view,
 * starting at its left edge; 2 below it, starting at its left edge; 3 above it, centred on it;
 * 4 below it, ending at its right edge. The bubble stays freeHorizontalMargin away from the screen
 * edges; the arrow of the background is arrowFixWidth wide and points at the view.
 */
public class CartGuidePopupWindow extends PopupWindow {

    /** A tap on the bubble. */
    public interface ContentClick {
        void onContentClick();
    }

    private final Context context;
    private final TextView contentTv;
    private View locateView;
    private int locateType = 1;
    private int arrowFixWidth;
    private int verticalSpace;
    private int freeHorizontalMargin;

    public CartGuidePopupWindow(Context context) {
        super(context);
        this.context = context;
        contentTv = new TextView(context);
        contentTv.setTextColor(Color.WHITE);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        contentTv.setGravity(Gravity.CENTER);
        setContentView(contentTv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(false);
    }

    public void setLocateView(View view) {
        locateView = view;
    }

    public void setLocateType(int type) {
        locateType = type;
    }

    public void setArrowFixWidth(int width) {
        arrowFixWidth = width;
    }

    public void setVerticalSpace(int space) {
        verticalSpace = space;
    }

    /** The bubble image (a drawable resource); an image-only guide has no text. */
    public void setBackground(int resId) {
        contentTv.setBackgroundResource(resId);
    }

    public void setContentTv(String text) {
        contentTv.setText(text);
    }

    public void setFreeHorizontalMargin(int margin) {
        freeHorizontalMargin = margin;
    }

    public void setContentClick(final ContentClick listener) {
        contentTv.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContentClick();
            }
        });
    }

    public void showAtLocation() {
        showAtLocation(0);
    }

    /** Shows the bubble at its place, moved xOffset pixels to the right. */
    public void showAtLocation(int xOffset) {
        if (locateView == null || locateView.getWindowToken() == null) {
            return;
        }
        contentTv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentTv.getMeasuredWidth();
        int height = contentTv.getMeasuredHeight();
        int[] location = new int[2];
        locateView.getLocationOnScreen(location);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int x;
        int y;
        switch (locateType) {
            case 2:
                x = location[0];
                y = location[1] + locateView.getHeight() + verticalSpace;
                break;
            case 3:
                x = location[0] + locateView.getWidth() / 2 - width / 2;
                y = location[1] - height - verticalSpace;
                break;
            case 4:
                x = location[0] + locateView.getWidth() / 2 + arrowFixWidth - width;
                y = location[1] + locateView.getHeight() + verticalSpace;
                break;
            default:
                x = location[0] + locateView.getWidth() / 2 - arrowFixWidth;
                y = location[1] - height - verticalSpace;
                break;
        }
        x += xOffset;
        x = Math.max(freeHorizontalMargin, Math.min(x, screenWidth - freeHorizontalMargin - width));
        showAtLocation(locateView, Gravity.NO_GRAVITY, x, y);
    }
}
