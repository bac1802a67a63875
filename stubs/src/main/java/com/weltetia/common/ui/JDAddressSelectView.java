// Stands in for the platform's address picker view: one row per address of the book, the current
// one marked, and a row to pick another address.
package com.weltetia.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weltetia.common.entity.AddressGlobal;

import java.util.List;

public class JDAddressSelectView extends ScrollView {
    /** Told of the picker's own clicks, for tracking. */
    public interface JMAHelper {
        void onSelectedOtherClick();

        void onCloseClick();
    }

    /** Told which row was picked: an address, or null for "other address". */
    public interface OnRowClickListener {
        void onRowClick(AddressGlobal address);
    }

    private final LinearLayout rows;

    public JDAddressSelectView(Context context) {
        super(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /** Text of an address: the detail line, else the city. */
    public static String label(AddressGlobal address) {
        String detail = address.getAddressDetail();
        return TextUtils.isEmpty(detail) ? String.valueOf(address.getCityName()) : detail;
    }

    public void setAddresses(List<AddressGlobal> addresses, AddressGlobal current, String otherText,
                             final OnRowClickListener listener) {
        rows.removeAllViews();
        for (final AddressGlobal address : addresses) {
            TextView row = row((address == current ? "\u2713 " : "") + label(address));
            row.setSelected(address == current);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRowClick(address);
                }
            });
            rows.addView(row);
        }
        TextView other = row(otherText);
        other.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRowClick(null);
            }
        });
        rows.addView(other);
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setText(text);
        return row;
    }
}
