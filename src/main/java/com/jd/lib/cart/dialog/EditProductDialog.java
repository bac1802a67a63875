/*
 * Lets the user type or step a count for one cart row and reports it through a NumChangeCallback.
 * typedNum reads the field into an int with two sentinel values, and refreshSteppers uses that
 * value to enable minus and plus. A text watcher keeps the steppers in step with typing, and
 * onClick uses the same value for stepping and for confirm. Range checks beyond the stepper bounds
 * are left to the callback.
 */
package com.jd.lib.cart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.callback.CartCallbacks;
import com.weltetia.sdk.utils.DPIUtil;

/**
 * The count editor of a sku or pack row: a count field between minus and plus (they step within
 * minNum..maxNum) and cancel / confirm. Confirm hands the typed count to the callback, which
 * checks it against the row's limits; an empty field is reported as an error.
 */
public class EditProductDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final int minNum;
    private final int currentNum;
    /** 1 a sku, 2 a pack, 3 a sku of a promotion pack. */
    private final int type;
    private final boolean isFromC2m;
    private final CartCallbacks.NumChangeCallback callback;
    /** The highest count the plus button reaches. */
    public int maxNum;
    private EditText numView;
    private TextView minusView;
    private TextView plusView;
    private TextView okView;

    public EditProductDialog(Activity activity, int minNum, int maxNum, int currentNum, int type, boolean isFromC2m,
                             CartCallbacks.NumChangeCallback callback) {
        super(activity);
        this.activity = activity;
        this.minNum = minNum;
        this.maxNum = maxNum;
        this.currentNum = currentNum;
        this.type = type;
        this.isFromC2m = isFromC2m;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int pad = DPIUtil.dip2px(16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(activity);
        title.setText(activity.getString(R.string.lib_cart_product_edit));
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, pad, 0, pad);
        minusView = button("-", row);
        numView = new EditText(activity);
        numView.setInputType(InputType.TYPE_CLASS_NUMBER);
        numView.setGravity(Gravity.CENTER);
        // Set before the text watcher is attached, so it triggers no refresh; the call at the end
        // of onCreate covers that.
        numView.setText(String.valueOf(currentNum));
        numView.setSelection(numView.getText().length());
        row.addView(numView, new LinearLayout.LayoutParams(DPIUtil.dip2px(90), LinearLayout.LayoutParams.WRAP_CONTENT));
        plusView = button("+", row);
        // Re-reads the field after every edit so that minus and plus match the typed text.
        numView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSteppers(typedNum());
            }
        });
        root.addView(row);
        LinearLayout buttons = new LinearLayout(activity);
        button(activity.getString(R.string.cancel), buttons);
        okView = button(activity.getString(R.string.ok), buttons);
        root.addView(buttons);
        setContentView(root);
        // Needed because the starting text was set before the watcher existed; without this call
        // both steppers would stay enabled whatever the count.
        refreshSteppers(currentNum);
    }

    private TextView button(String text, LinearLayout parent) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(DPIUtil.dip2px(12), DPIUtil.dip2px(8), DPIUtil.dip2px(12), DPIUtil.dip2px(8));
        view.setOnClickListener(this);
        // Zero width with weight 1 splits the row equally among the buttons in it.
        parent.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    /**
     * Returns -1 for an empty or blank field and Integer.MAX_VALUE for text that does not parse as
     * an int, such as a number past the int range. An oversized entry therefore counts as above
     * any maximum.
     */
    private int typedNum() {
        String text = numView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private void refreshSteppers(int num) {
        // With minNum 1 and maxNum 200: at 1 only plus is enabled, at 200 only minus, and an empty
        // field (-1) leaves only plus.
        minusView.setEnabled(num > minNum);
        plusView.setEnabled(num < maxNum);
    }

    private void setNum(int num) {
        numView.setText(String.valueOf(num));
        numView.setSelection(numView.getText().length());
        refreshSteppers(num);
    }

    @Override
    public void onClick(View v) {
        int num = typedNum();
        if (v == minusView) {
            if (num > minNum) {
                // Clamped to maxNum so that an oversized entry steps straight down to the maximum:
                // with maxNum 200, "99999999999" reads as Integer.MAX_VALUE and becomes 200.
                setNum(Math.min(num - 1, maxNum));
            }
        } else if (v == plusView) {
            if (num < maxNum) {
                // Clamped up to minNum so that an empty field (-1) jumps to the minimum rather
                // than to 0.
                setNum(Math.max(num + 1, minNum));
            }
        } else if (v == okView) {
            // Closes first, then reports. An empty field goes to onError, and any other value,
            // even Integer.MAX_VALUE, goes to onCallBack for the callback to check.
            dismiss();
            if (callback == null) {
                return;
            }
            if (num < 0) {
                callback.onError();
            } else {
                callback.onCallBack(num);
            }
        } else {
            // The only other view with this listener is the cancel button, which closes without
            // reporting.
            dismiss();
        }
    }
}
