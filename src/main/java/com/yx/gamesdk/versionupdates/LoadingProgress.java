/*
 * Draws a horizontal progress bar with a circular thumb. The part up to the current progress is
 * filled in the reached color and the rest in a light unreached color. A white disc with a smaller
 * colored disc sits at the boundary between them. The constructor derives bar height, thumb radius
 * and padding from 4dp and then builds the four paints once. onDraw recomputes the rectangles and
 * thumb centre from the view size, padding and progress/max on every draw, while the setters
 * accept only in-range values and invalidate so the next draw shows them.
 */
package com.yx.gamesdk.versionupdates;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yx.gamesdk.utils.Utils;

/**
 * 自定义ProgressBar
 */
public class LoadingProgress extends View {

    /**
     * Denominator of the filled fraction; every setter keeps it above zero, so the division in
     * calculateDrawArea never divides by zero.
     */
    private int mMaxProgress = 100;
    /**
     * Kept within 0..mMaxProgress by the setters.
     */
    private int mCurrentProgress = 0;

    // 最里面圆的画笔
    private Paint mInnerThumbPaint;
    // 外面圆的画笔
    private Paint mOutsideThumbPaint;

    /**
     * Outer thumb circle color; the inner disc drawn over it leaves this as a visible ring.
     */
    private final int mOutsideThumbColor = Color.rgb(0xff, 0xff, 0xff);

    // 已经到达的进度的画笔
    private Paint mReachedBarPaint;

    // 没到达的进度的画笔
    private Paint mUnreachedBarPaint;


    // 未到达进度的颜色
    private final int mUnreachedBarColor = Color.rgb(0xee, 0xec, 0xe7);

    // 已经到达进度的颜色1
    private final int mReachedBarColor;

    // 内部圆的颜色1
    private final int mInnerThumbColor;

    // 以线代面，规定一个draw区域，方便计算
    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    /**
     * Both rectangles are reused and overwritten on each draw rather than allocated inside onDraw.
     */
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);

    // 默认值，别乱改
    private final float default_bar_height;
    // 小圆球的宽度
    private float mThumbWidth;
    // 条的高度
    private float mBarHeight;
    // x的坐标
    private float mThumbX;
    // y的坐标
    private float mThumbY;

    public LoadingProgress(Context context) {
        this(context, null);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
    public LoadingProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int yx_main_button_color = context.getResources().getColor(Utils.addRInfo("color", "yx_main_button_color"));
        // A resolved color of 0 (the int of fully transparent black) falls back to a fixed color,
        // and the inner thumb shares whichever color results.
        mReachedBarColor = yx_main_button_color == 0 ? Color.rgb(0xff, 0xcb, 0x1a) : yx_main_button_color ;
        mInnerThumbColor = mReachedBarColor;
        default_bar_height = dp2px(4);
        // Used as the outer thumb's radius, not its width: at density 2 the bar height is 4*2+0.5
        // = 8.5 px, so the radius is 8.5*1.618 ≈ 13.75 px.
        mThumbWidth = default_bar_height * 1.618f;
        mBarHeight = default_bar_height;
        // With the same density this gives (int) 8.5 + 2 = 10 px of padding on every side.
        int padding = (int) dp2px(4) + 2;
        setPadding(padding, padding, padding, padding);

        // Runs before the paints exist, which is fine because it only sets fields and requests a
        // redraw that happens later.
        setProgressAndMax(0, mMaxProgress);
        initializePainters();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Height used when the parent does not force one; measure adds vertical padding, e.g.
        // (int) 8.5 + 20 = 28 px at density 2.
        return (int) mBarHeight;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec, true);
        int height = measure(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    /**
     * 测量的规则
     *
     * @param isWidth     是否是测量宽度
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        // An exact size from the parent is used as is, ignoring the minimum and the padding.
        if (mode == MeasureSpec.EXACTLY) {
            // match_parent , exactly
            result = size;
        } else {
            // 设置一个基础值
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            // 基础值再加宽，高
            result += padding;

            // With an upper bound, the width grows to fill all available space while the height is
            // clamped down to it; with no bound, the minimum plus padding is used.
            if (mode == MeasureSpec.AT_MOST) {
                // wrap_content
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画图
        // calculate the draw area
        calculateDrawArea();
        // The circles are drawn after both bar rectangles so the thumb paints over the boundary
        // between them.
        canvas.drawRect(mReachedRectF, mReachedBarPaint);
        canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
        canvas.drawCircle(mThumbX, mThumbY, mThumbWidth, mOutsideThumbPaint);
        // The inner radius is 0.718 of the outer one, about 9.9 px inside 13.75 px at density 2,
        // which leaves the white ring.
        canvas.drawCircle(mThumbX, mThumbY, mThumbWidth * 0.718f, mInnerThumbPaint);
    }


    /**
     * init the painter
     */
    private void initializePainters() {
        mInnerThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerThumbPaint.setColor(mInnerThumbColor);

        mOutsideThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutsideThumbPaint.setColor(mOutsideThumbColor);

        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);

        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(mUnreachedBarColor);
    }

    /**
     * 给已经达到的进度，未到达的进度 和 小圆点绘制区域
     */
    private void calculateDrawArea() {

        mReachedRectF.left = getPaddingLeft();
        mReachedRectF.top = getHeight() / 2.0f - mBarHeight / 2.0f;
        // Right edge = content width scaled by progress/max, shifted by the left padding; e.g.
        // width 300, padding 10, progress 50/100 gives 280/100*50 + 10 = 150. Multiplying max by
        // 1.0f avoids integer division truncating the fraction.
        mReachedRectF.right = (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
        mReachedRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;

        // The unreached segment starts exactly where the reached one ends, so they never overlap
        // or leave a gap; at progress 0 the reached rectangle has zero width.
        mUnreachedRectF.left = mReachedRectF.right;
        mUnreachedRectF.right = getWidth() - getPaddingRight();
        mUnreachedRectF.top = getHeight() / 2.0f + -mBarHeight / 2.0f;
        mUnreachedRectF.bottom = getHeight() / 2.0f + mBarHeight / 2.0f;

        mThumbX = mReachedRectF.right;
        // Midpoint of top and bottom, which is the vertical centre of the view, so the thumb is
        // centred on the reached segment's right end.
        mThumbY = (mReachedRectF.top - mReachedRectF.bottom) / 2.0f + mReachedRectF.bottom;
    }

    /**
     * 得到当前的进度
     */
    public int getProgress() {
        return mCurrentProgress;
    }

    /**
     * 得到进度的最大值
     */
    public int getMax() {
        return mMaxProgress;
    }


    /**
     * 设置进度的最大值
     */
    public void setMax(int maxProgress) {
        // Non-positive values are ignored; the current progress is not re-clamped, so it may
        // exceed a lowered max.
        if (maxProgress > 0) {
            this.mMaxProgress = maxProgress;
            invalidate();
        }
    }

    /**
     * 设置进度的大小
     */
    public void setProgress(int progress) {
        // Values outside 0..max are dropped without a redraw rather than clamped.
        if (progress <= getMax() && progress >= 0) {
            this.mCurrentProgress = progress;
            invalidate();
        }
    }


    public void setProgressAndMax(int progress, int maxProgress) {
        // The new max is applied first, so progress is checked against it.
        if (maxProgress > 0) {
            this.mMaxProgress = maxProgress;
        }
        if (progress <= getMax() && progress >= 0) {
            this.mCurrentProgress = progress;
        }
        // Unlike the single setters, this requests a redraw even when both values were rejected.
        invalidate();
    }

    public float dp2px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        // The added 0.5 makes a later (int) cast round to nearest, e.g. density 1.5 gives
        // 4*1.5+0.5 = 6.5, which is cast to 6.
        return dp * scale + 0.5f;
    }

}
