// Stands in for the platform's CustomTextViewNoEnter: a TextView that shows line breaks as spaces.
package com.weltetia.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewNoEnter extends AppCompatTextView {
    public CustomTextViewNoEnter(Context context) {
        super(context);
    }

    public CustomTextViewNoEnter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewNoEnter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && (text.toString().indexOf('\n') >= 0 || text.toString().indexOf('\r') >= 0)) {
            text = text.toString().replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
        }
        super.setText(text, type);
    }
}
