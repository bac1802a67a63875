/*
 * Draws a price string as three text segments side by side, each with its own size, and can add a
 * label bitmap and a down-arrow bitmap after them. splitText turns the current text into the three
 * segments according to splitChar. onDraw then works out a shrink ratio for the label and the
 * arrow gap, lowers all three font sizes through caleTextSize until the whole text fits, and draws
 * text, label and arrow left to right on one shared baseline. Each custom draw records the drawn
 * width in actualWidth and the arrow centre in arrowOffset for callers to read. Setters only store
 * values, which take effect on the next draw, and when splitText yields no segments the plain
 * TextView drawing is used instead.
 */
package com.jd.lib.cart.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jd.lib.cart.R;
import com.jd.lib.cart.utils.CartDimenUtils;
import com.jd.lib.cart.utils.CartViewUtils;
import com.weltetia.sdk.utils.DPIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格文本控件：按分隔符拆分价格后分段绘制，可附带角标和下拉箭头
 */
@SuppressLint("AppCompatCustomView")
public class NewPriceWithPriceSelectTextView extends TextView {

    private static final String TAG = "NewPriceWithPriceSelectTextView";

    /**
     * One paint per segment: indexes 0, 1 and 2 draw the first, second and third entries of texts.
     */
    private List<Paint> paints;
    private Paint boldPaint;

    /**
     * Number of segments; loops over texts, sizes and paints rely on splitText adding exactly this
     * many entries or none.
     */
    private int typeDefinedSize = 3;

    // 最小字体大小
    private static int smallestFontSize = 0;

    //用于计算字体大小的paint
    private Paint mPaint;

    private  DisplayMetrics dm = null;

    /**
     * texts holds the segments of the current text, defaultSizes the pixel sizes read from the
     * textSize1..3 attributes (0 when absent), and sizes the working copy that onDraw scales and
     * caleTextSize shrinks.
     */
    private List<String> texts;
    private List<Integer> sizes;
    private List<Integer> defaultSizes;
    /**
     * Width of text, label and arrow as laid out by the last custom draw; it is left unchanged
     * when a draw falls back to plain TextView drawing.
     */
    private float actualWidth;

    // 是否需要选取角标
    private boolean showLabel = false;

    //选取角标
    private Bitmap labelBitmap;
    //角标的宽度,用于计算角标缩放比例
    private int bimapWidth;

    /**
     * Created only when the default label drawable is a BitmapDrawable; the arrow is drawn with it
     * too, so it shares whatever alpha the label branch last set.
     */
    private Paint labelPaint;

    private boolean showArrow = false;
    private boolean isArrowUp = false;
    /**
     * Regular expression handed to String.split; the values \\. and \\* select their own layouts
     * in splitText, and any other value accepts only single-piece text led by the ￥ sign.
     */
    private String splitChar = "\\.";
    private boolean isText = false;
    /**
     * Set by splitText for the ￥-led layout; it makes the third segment use the bold paint
     * settings.
     */
    private boolean isHidenText = false;

    private Bitmap arrowBitmap;

    // 箭头中心的横向位置
    private int arrowOffset = 0;

    //箭头的宽度
    private int arrowWidth;

    //角标与箭头之间距离
    private int arrowLeft = 0;

    //角标bitmap 裁剪
    private Rect mSrcRect = new Rect();
    /**
     * Together with mSrcRect, reused on each draw so that onDraw does not allocate rects.
     */
    private Rect mDestRect = new Rect();


    public NewPriceWithPriceSelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // smallestFontSize is static, so the first view constructed fixes it at 10sp in pixels for
        // every later instance.
        if (smallestFontSize == 0) {
            smallestFontSize = DPIUtil.sp2px(context,10);
        }
        paints = new ArrayList<>(typeDefinedSize);
        texts = new ArrayList<>(typeDefinedSize);
        sizes = new ArrayList<>(typeDefinedSize);
        defaultSizes = new ArrayList<>(typeDefinedSize);

        dm = context.getResources().getDisplayMetrics();

        TypedArray ta = context.obtainStyledAttributes(attrs, com.weltetia.common.R.styleable.newpricetext);

        defaultSizes.add(ta.getDimensionPixelSize(com.weltetia.common.R.styleable.newpricetext_textSize1, 0));
        defaultSizes.add(ta.getDimensionPixelSize(com.weltetia.common.R.styleable.newpricetext_textSize2, 0));
        defaultSizes.add(ta.getDimensionPixelSize(com.weltetia.common.R.styleable.newpricetext_textSize3, 0));
        // sizes starts as a copy of the defaults; onDraw rebuilds it from defaultSizes on each
        // custom draw, so shrinking does not build up across draws.
        sizes.addAll(defaultSizes);

        for (int i = 0; i < typeDefinedSize; i++) {
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setTypeface(CartViewUtils.getTypeface());
            paints.add(paint);
        }
        // boldPaint captures the text color at construction, and copying it into paints[2] later
        // carries that color along.
        boldPaint = new TextPaint();
        boldPaint.setAntiAlias(true);
        boldPaint.setTypeface(CartViewUtils.getBoldTypeface(context));
        boldPaint.setColor(getCurrentTextColor());

        showLabel = ta.getBoolean(com.weltetia.common.R.styleable.newpricetext_showLabel,false);

        //标脸角标
        Drawable labelDrawable = ContextCompat.getDrawable(context,com.weltetia.common.R.drawable.sams_b_1);
        // The label needs a bitmap; when the drawable is not a BitmapDrawable, labelBitmap and
        // labelPaint stay null and onDraw skips the label.
        if(labelDrawable instanceof BitmapDrawable) {
            labelBitmap = ((BitmapDrawable)labelDrawable).getBitmap();
            bimapWidth = labelBitmap.getWidth();

            labelPaint = new TextPaint();
            labelPaint.setAntiAlias(true);
        }

        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.lib_cart_select_prices_down_icon);
        if(drawable instanceof BitmapDrawable) {
            arrowBitmap = ((BitmapDrawable)drawable).getBitmap();
            if(arrowBitmap != null) {
                arrowWidth = arrowBitmap.getWidth();
            }
        }

        arrowLeft = (int)context.getResources().getDimension(R.dimen.lib_cart_select_prices_arrow_left_margin);

        mPaint = new Paint();

        ta.recycle();
    }

    /**
     * 返回当前部件的实际宽度
     * @return 实际宽度
     */
    public float getActualWidth() {
        return actualWidth;
    }


    /**
     * Measures the three segments at the scaled default sizes, without the shrinking, label or
     * arrow that onDraw applies, and returns the sum truncated to int, or 0 when splitText yields
     * no segments. It re-splits the text and changes the paints' typeface and size, all of which
     * onDraw sets again.
     */
    public int getTextWidth() {
        texts.clear();
        splitText();
        if (texts.isEmpty()) {
            return 0;
        }
        float width = 0;
        for (int i = 0; i < typeDefinedSize; i++) {
            if (i == 2 && isHidenText) {
                // The bold settings are copied into paints[2]. Otherwise the regular typeface is
                // restored before the size is reset.
                paints.get(i).set(boldPaint);
            } else {
                paints.get(i).setTypeface(CartViewUtils.getTypeface());
            }
            paints.get(i).setTextSize(
                    CartDimenUtils.getScaledSize(defaultSizes.get(i))
            );
            width += paints.get(i).measureText(texts.get(i));
        }
        return (int) width;
    }

    /**
     * 设置编辑器帮助显示的预览文本
     */
    public void setCharacterText(String text, float size){
        // A positive characterSize makes the next onDraw use plain TextView drawing once and then
        // reset it to 0; the split char "null" routes splitText to its ￥ branch, and setTextSize
        // reads size as sp.
        this.characterSize = size;
        this.setSplitChar("null");
        this.setTextSize(size);
        this.setText(text);
    }
    private float characterSize = 0F;

    @Override
    protected void onDraw(Canvas canvas) {
        // texts is rebuilt from the current text and sizes is cleared, so earlier text or
        // shrinking does not carry over.
        texts.clear();
        sizes.clear();
        splitText();
        //非text文本字符为空的情况或为编辑器模式下显示文本样例

        if (characterSize > 0 || texts.isEmpty()) {
            super.onDraw(canvas);
            //重置样例文本的大小为0
            characterSize = 0F;
            return;
        }
        // The scaled pixel sizes are the starting point for caleTextSize.
        for (int i = 0; i < defaultSizes.size(); i++) {
            sizes.add(CartDimenUtils.getScaledSize(defaultSizes.get(i)));
        }
        actualWidth = 0;
        // 设置文本颜色
        for (int j = 0; j < typeDefinedSize; j++) {
            paints.get(j).setColor(getCurrentTextColor());
        }

        int totalWidth = getWidth();

        // Ratio applied to the label width and to the gap before the arrow; it stays 1 without a
        // label. Example: a 150 px view against a natural width of 200 px gives 0.75, while 80 px
        // against 200 px gives 0.4, which is raised to the floor of 0.5.
        float leftCharCompent = 1f;
        if (showLabel && labelBitmap != null) {

            int maxSize = Math.max(Math.max(sizes.get(0), sizes.get(1)), sizes.get(2));
            // The whole text is measured as if every character used the largest segment size, then
            // the label, its 3 px gap, the arrow and the arrow gap are added.
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DPIUtil.px2sp(getContext(), maxSize), dm));
            float normalTextWidth = mPaint.measureText(getText().toString()) + bimapWidth + 3 + arrowWidth + arrowLeft;

            // 最小为 0.5, 最大为 1
            leftCharCompent = totalWidth / normalTextWidth;
            if (leftCharCompent > 1) {
                leftCharCompent = 1f;
            } else {
                leftCharCompent = leftCharCompent < 0.5f ? 0.5f : leftCharCompent;
            }
        }


        // This local arrowOffset is the scaled gap before the arrow and hides the field of the
        // same name, which is written only at the end of onDraw.
        float tempBitmapWidth = bimapWidth * leftCharCompent;
        float arrowOffset = arrowLeft * leftCharCompent;

        // 计算极限大小，如果小于极限大小，则前面的数值不做大小变化，角标做伸缩变化
        // 当小于极限大小，使用椒点大小作为计算
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DPIUtil.px2sp(getContext(), smallestFontSize), dm));
        float leastTextWidth = mPaint.measureText(getText().toString()) + (showLabel ? tempBitmapWidth + 3 : 0) + arrowWidth + arrowOffset;

        // The arrow is shown only when the text at the smallest font size, plus the scaled label
        // and arrow, still fits inside the view width.
        boolean showTempArrow = false;
        if (totalWidth > leastTextWidth) {
            showTempArrow = showArrow;
        }
        // 判断大小是否会超出调用者当前设置最大值，如果超出，就将值自动调整
        // 这种情况对于部分样式的大小会有变化
        caleTextSize(leftCharCompent);
        // 前面保持一致 mPaint.setTextSize

        float textL = 0;

        mPaint.setTextSize(sizes.get(1));
        // The baseline sits half the middle segment's descent above the bottom of the measured
        // height, using the size that caleTextSize left for segment 1; the descent is cast to int
        // before it is halved.
        int testBeflineOffset = getMeasuredHeight() - ((int) mPaint.descent() / 2);

        // 依次绘制各段文本
        for (int i = 0; i < typeDefinedSize; i++) {
            // Copying boldPaint replaces every attribute of paints[2], including the color set
            // above; only the size is written over it afterwards.
            if (i == 2 && isHidenText) {
                paints.get(i).set(boldPaint);
            } else {
                paints.get(i).setTypeface(CartViewUtils.getTypeface());
            }

            // sizes hold pixels, which are converted to sp and back to pixels through the display
            // metrics for the paint.
            paints.get(i).setTextSize(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DPIUtil.px2sp(getContext(), sizes.get(i)), dm)
            );
            canvas.drawText(texts.get(i), textL, testBeflineOffset, paints.get(i));
            // Segments are drawn left to right with no gap, so textL ends as the total text width.
            textL += paints.get(i).measureText(texts.get(i));
        }

        actualWidth += textL;

        float labelW;

        if (showLabel && labelBitmap != null) {

            int labelH = 0;

            // Out-of-stock items draw the label at half opacity (128 of 255).
            labelPaint.setAlpha(isOutStock?128:255);

            // The label starts 3 px after the text.
            labelW = textL + 3;

            // 角标的大小绘制

            labelH = getHeight();

            int textH = sizes.get(1);
            int w0 = sizes.get(0);

            // 计算整体的宽度，如果整体宽度大小已经不能够放下角标，因此需要根据角标计算缩放处理
            float canUseLabelW = totalWidth - labelW;

            // This is the room left for the label after the text; a visible arrow and its gap are
            // taken out of it first.
            if (showTempArrow && arrowBitmap != null) {//减去箭头的宽度
                canUseLabelW = canUseLabelW - arrowBitmap.getWidth() - arrowOffset;
            }

            // scale is capped at 1 and turns negative when no room is left. The label takes the
            // larger of this fit and the earlier ratio: a 40 px bitmap with 30 px free and ratio
            // 0.5 gives scale 0.75 and a 30 px label, while 10 px free gives 0.25, so the 20 px
            // width from the ratio stays.
            float scale = canUseLabelW * 1.0f / labelBitmap.getWidth();
            scale = scale > 1 ? 1 : scale;

            tempBitmapWidth = scale > leftCharCompent ? bimapWidth * scale : tempBitmapWidth;

            mSrcRect.left = 0;
            mSrcRect.top = 0;
            mSrcRect.right = labelBitmap.getWidth();
            mSrcRect.bottom = labelBitmap.getHeight();

            // Only the width is scaled: the destination keeps the bitmap's full height, with its
            // bottom on the text baseline.
            mDestRect.left = (int) labelW;
            mDestRect.top = testBeflineOffset - labelBitmap.getHeight();
            mDestRect.right = (int) (labelW + tempBitmapWidth);
            mDestRect.bottom = testBeflineOffset;

            canvas.drawBitmap(labelBitmap, mSrcRect, mDestRect, labelPaint);

            // labelW moves past the label and the arrow gap, so it becomes the arrow's left edge.
            labelW = labelW + tempBitmapWidth + arrowOffset;

            labelH = testBeflineOffset - labelBitmap.getHeight();

            // The 3 px gap before the label is not added to actualWidth.
            actualWidth += tempBitmapWidth;

        } else {
            // Without a label, the arrow follows the text after the scaled gap.
            labelW = textL + arrowOffset + 0f;
            DPIUtil.dip2px(11f);
        }

        // 箭头绘制
        if (showTempArrow && arrowBitmap != null) {
            // The arrow is centred vertically on the label bitmap's height above the baseline, or
            // on its own height when there is no label bitmap.
            int refHeight = labelBitmap != null ? labelBitmap.getHeight() : arrowBitmap.getHeight();
            canvas.drawBitmap(arrowBitmap, labelW, testBeflineOffset - refHeight / 2 - arrowBitmap.getHeight() / 2, labelPaint);
            // The field records the arrow's horizontal centre for getArrowOffset.
            this.arrowOffset = (int) labelW + (arrowWidth / 2);
            actualWidth += (arrowBitmap.getWidth() + arrowOffset);
        }
    }

    /**
     * Appends segments to texts, so callers clear texts first. With \\. the integer part is split
     * after its first character and the fraction gets its dot back: "￥12.50" gives "￥", "12",
     * ".50", and any piece after a second dot is dropped.
     */
    private void splitText() {
        isHidenText = false;
        String str = getText().toString();
        String[] strs = str.split(splitChar);
        if (TextUtils.equals(splitChar, "\\.")) {
            if (strs.length > 0 && !TextUtils.isEmpty(strs[0])) {
                texts.add(strs[0].substring(0, 1));
                texts.add(strs[0].substring(1, strs[0].length()));
            } else {
                texts.add("");
                texts.add("");
            }
            if (strs.length > 1 && !TextUtils.isEmpty(strs[1])) {
                texts.add("." + strs[1]);
            } else {
                texts.add("");
            }
            return;
        }

        // With \\* the first segment is always empty: "a*b" gives "", "a", "b", and text with no
        // separator stays whole in the middle segment.
        if (TextUtils.equals(splitChar, "\\*")) {
            if (strs.length > 1) {
                texts.add("");
                texts.add(strs[0]);
                texts.add(strs[1]);
            } else if (strs.length == 1) {
                texts.add("");
                texts.add(strs[0]);
                texts.add("");
            } else {
                // When split returns no pieces, as with text made only of separators, the whole
                // text becomes the middle segment.
                texts.add("");
                texts.add(getText().toString());
                texts.add("");
            }
            return;
        }
        //text=￥9.99
        //strs长度等于1 , strs[0]等于￥9.99
        if (strs.length == 1 && !TextUtils.isEmpty(strs[0])&&TextUtils.equals("￥",String.valueOf(strs[0].charAt(0)))) {
            // The ￥ sign becomes segment 0, segment 1 stays empty, and the amount goes to segment
            // 2 in bold.
            texts.add(strs[0].substring(0, 1));
            texts.add("");
            texts.add(strs[0].substring(1, strs[0].length()));
            isHidenText = true;
        } else {
            // Leaving texts empty makes onDraw fall back to plain TextView drawing and makes
            // getTextWidth return 0; this covers empty text and text that splits into more than
            // one piece.
            texts.removeAll(texts);
        }
    }

    /**
     * c is used as a regular expression, so a literal dot or asterisk must be given as \\. or \\*
     * to reach its layout.
     */
    public void setSplitChar(String c) {
        splitChar = c;
    }

    public void setIsText(boolean b) {
        isText = b;
    }

    public void setShowLabel(boolean b) {
        showLabel = b;
    }

    public void setShowArrow(boolean b) {
        showArrow = b;
    }

    public void setShowArrowState(boolean b) {
        isArrowUp = b;
    }

    public boolean isArrowUp() {
        return isArrowUp;
    }

    /**
     * Horizontal centre of the arrow from the last draw that showed it; 0 before that.
     */
    public int getArrowOffset() {
        return arrowOffset;
    }

    /**
     * A null bitmap removes the label from drawing but keeps the previous bimapWidth, which
     * caleTextSize still subtracts while showLabel is set.
     */
    public void setLabelBitmap(Bitmap bitmap) {
        this.labelBitmap = bitmap;

        if (bitmap != null) {
            this.bimapWidth = bitmap.getWidth();
        }
    }

    /**
     * Returns the unscaled bitmap width, not the width last drawn.
     */
    public int getLabelBitmapWidth() {
        if (showLabel && labelBitmap != null) {
            return labelBitmap.getWidth();
        }

        return 0;
    }

    private boolean isOutStock;

    public void setOutStock(boolean outStock) {
        isOutStock = outStock;
    }

    /**
     * Lowers all three sizes by 1 px per pass while the whole text, measured at the largest size,
     * does not fit the view width minus the scaled label with its 3 px gap and the arrow with its
     * scaled gap. The body runs at least once and stops when the text fits or the middle size
     * drops below smallestFontSize; for example, sizes 12, 20, 14 become 11, 19, 13 after one
     * pass.
     */
    private void caleTextSize(float leftCharCompent) {
        // 判断文本宽度是否大于允许的宽度，如果大于的话，逐步缩小字体

        do {
            int maxSize = Math.max(Math.max(sizes.get(0), sizes.get(1)), sizes.get(2));
            mPaint.setTextSize(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DPIUtil.px2sp(getContext(), maxSize), dm)
            );

            float textCount = mPaint.measureText(this.getText().toString());

            int width = getWidth();

            if (showLabel) {
                width -= (int) (bimapWidth * leftCharCompent) + 3;
            }

            if (showArrow) {
                width -= arrowWidth + (int)(arrowLeft * leftCharCompent);
            }

            if (textCount >= width) {
                for (int i = 0; i < typeDefinedSize; i++) {
                    sizes.set(i, sizes.get(i) - 1);
                }
            } else {
                break;
            }

        } while (sizes.get(1) >= smallestFontSize);
    }

}
