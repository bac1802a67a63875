/*
 * Builds a horizontal row of label views from LabelProperty entries and paints a theme colour over
 * them that depends on stock state. setLabelScale loads every label bitmap and shrinks them all by
 * one factor when their summed width exceeds the measured width minus margins. setLabel adds
 * labels one at a time, with installment labels as CartFenQiView and the rest as images, and drops
 * any label that would overflow a running width total. Both read getMeasuredWidth, so their
 * fitting depends on the view having been measured. A null or empty list hides the view.
 */
package com.jd.lib.cart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.core.util.DensityUtils;
import com.jd.lib.cart.utils.CartThemeUtils;
import com.weltetia.common.entity.cart.LabelProperty;
import com.weltetia.common.unification.uniconfig.UnIconConfigHelper;

import java.util.ArrayList;

/**
 * 商品标签
 */
public class SkuLabelLayout extends LinearLayout{
    private boolean isNoStock;
    private Context mContext;
    private Paint paint;

    /**
     * Only setLabel applies this limit; setLabelScale shows every bitmap that loads.
     */
    private int maxLabel = 3;
    /**
     * Stored in pixels; setLabelMargin also converts its dp argument.
     */
    private int labelMargin = DensityUtils.dpToPx(6.0F);

    /**
     * Running width total for setLabel, reset by resetView. isHaveSpace adds to it before
     * comparing, so a rejected label's width still counts. With 200px usable and widths 120, 100,
     * 30, only the first label fits (120, then 220, then 250).
     */
    private int totalWidth = 0;
    private ArrayList<LabelProperty> mLabels;

    public SkuLabelLayout(Context context) {
        super(context);
        init(context);
    }

    public SkuLabelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkuLabelLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置最多显示多少个标签
     */
    public void setMaxLabel(int maxLabel) {
        this.maxLabel = maxLabel;
    }

    public void setIsNoStock(boolean isNoStock) {
        this.isNoStock = isNoStock;
    }

    /**
     * 设置标签间的间距
     */
    public void setLabelMargin(int margin) {
        this.labelMargin = DensityUtils.dpToPx(margin);
    }


    /**
     * 按可用宽度等比缩放标签
     */
    public void setLabelScale(ArrayList<LabelProperty> labels){
        if (!checkData(labels)){
            return;
        }

        this.mLabels = labels;
        setVisibility(VISIBLE);
        removeAllViews();
        // This local shadows the field, so scaling never disturbs setLabel's running total.
        int totalWidth = 0;
        ArrayList<Bitmap> bitmapList = new ArrayList<>(labels.size());
        for (LabelProperty label : labels) {
            //获取标签
            Bitmap bitmap = UnIconConfigHelper.getBitmap(label.u);
            if (bitmap == null) {
                continue;
            }
            totalWidth += bitmap.getWidth();
            bitmapList.add(bitmap);
        }
        // Margins are counted from the bitmaps that loaded. With a 300px width, an 18px margin and
        // 3 bitmaps totalling 330px, viewWidth is 264 and the scale is 0.8.
        int viewWidth = getMeasuredWidth() - labelMargin * (bitmapList.size() - 1);
        if (totalWidth > viewWidth) {
            float scale = viewWidth / (float) totalWidth;
            bitmapList = bitmapListScale(bitmapList,scale);
        }
        for(int i=0;i<bitmapList.size();i++){
            Bitmap bitmap = bitmapList.get(i);
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
            // -2 is WRAP_CONTENT for both width and height.
            LinearLayout.LayoutParams params = new LayoutParams(-2, -2);
            if (i != 0) {
                params.leftMargin = labelMargin;
            }
            addView(imageView, params);
        }
    }


    public void setLabel(ArrayList<LabelProperty> labels) {
        if (!checkData(labels)) {
            return;
        }
        mLabels = labels;
        resetView();

        for (int i = 0; i < labels.size(); i++) {
            LayoutParams params = new LayoutParams(-2, -2);
            params.leftMargin = i == 0 ? 0 : labelMargin;
            LabelProperty label = labels.get(i);
            if (label.st == 2){// 2: 免息分期标签
                addLabel(makeMianxiLabel(label), params);
            } else {
                addLabel(makeUICenterLabel(label), params);
            }
            // This counts labels examined, including ones skipped for a missing bitmap or lack of
            // space, so fewer than maxLabel may appear. A maxLabel of 0 or less never matches, so
            // it sets no limit.
            if (maxLabel == i+1) {
                break;
            }
        }
    }

    private void addLabel(View labelView, LayoutParams params) {
        if (labelView != null) {
            addView(labelView, params);
        }
    }

    private void resetView() {
        totalWidth = 0;
        setVisibility(VISIBLE);
        removeAllViews();
    }

    private boolean checkData(ArrayList<LabelProperty> labels) {
        if (labels == null || labels.isEmpty()) {
            setVisibility(GONE);
            return false;
        }
        return true;
    }

    private int getUsableWidth(){
        // Margins are counted for every label in mLabels, even ones that are never shown.
        return getMeasuredWidth() - (labelMargin * (mLabels.size() - 1)) ;
    }

    private ImageView makeUICenterLabel(LabelProperty label) {
        Bitmap bitmap = UnIconConfigHelper.getBitmap(label.u);
        // A missing bitmap adds nothing to totalWidth.
        if (bitmap == null) {
            return null;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        if (isHaveSpace(bitmap.getWidth())) {
            return imageView;
        }
        return null;
    }

    private CartFenQiView makeMianxiLabel(LabelProperty label) {
        CartFenQiView mianxiFenQiView = new CartFenQiView(mContext);
        // The text is the label's t value with 期 appended; getW below measures this text.
        mianxiFenQiView.setText(label.t+"期");

        if (isHaveSpace((int) mianxiFenQiView.getW())) {
            return mianxiFenQiView;
        }
        return null;
    }


    private boolean isHaveSpace(int vWidth) {
        totalWidth += vWidth;
        return totalWidth <= getUsableWidth();
    }

    /**
     * Replaces each element in place and returns the same list.
     */
    private ArrayList<Bitmap> bitmapListScale(ArrayList<Bitmap> list, float scale){
        for(int i=0;i<list.size();i++){
            Bitmap bitmap = list.get(i);
            list.set(i,bitmapScale(bitmap,scale));
        }
        return list;
    }

    //缩放
    public Bitmap bitmapScale(Bitmap bitmap, float scale) {
        //产生resize后的Bitmap对象
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering is on; a scale below 1 shrinks the copy.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Created once and reused on later draws.
        if (paint == null) {
            paint = new Paint();
        }
        if (isNoStock) {
            paint.setColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeColorRes(R.color.cart_common_shade, R.color.cart_common_shade_dark)));
        } else {
            paint.setColor(ContextCompat.getColor(mContext, CartThemeUtils.getThemeColorRes(R.color.cart_common_no_shade, R.color.cart_common_no_shade_dark)));
        }
        // Drawn after super.dispatchDraw, so it covers all the children across the full bounds.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
