// Stands in for the platform's menu popup: a PopupWindow holding a list of icon-and-text items.
package com.weltetia.common.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JDPopupWindow extends PopupWindow {
    private final Context context;
    private final ListView listView;
    private final List<ListPopupWindowMoudle> items = new ArrayList<>();

    public JDPopupWindow(Context context) {
        super(context);
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(JDPopupWindow.this.context);
                ListPopupWindowMoudle item = items.get(position);
                int pad = dp(12);
                row.setPadding(pad, pad, pad, pad);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setCompoundDrawablePadding(pad / 2);
                if (item.icon != null) {
                    item.icon.setBounds(0, 0, dp(20), dp(20));
                }
                row.setCompoundDrawables(item.icon, null, null, null);
                String text = item.text == null ? "" : item.text;
                row.setText(item.redPointNum > 0 ? text + " (" + item.redPointNum + ")" : item.showRedDot ? text + " \u2022" : text);
                return row;
            }
        });
        setContentView(listView);
        setWidth(dp(140));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void addContent(List<ListPopupWindowMoudle> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /** The popup closes after an item is clicked. */
    public void setListViewItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /** Shows the popup under the anchor at the offsets, or closes it when it is showing. */
    public void showOrClose(View anchor, int xOffset, int yOffset) {
        if (isShowing()) {
            dismiss();
        } else if (anchor != null) {
            showAsDropDown(anchor, xOffset, yOffset);
        }
    }
}
