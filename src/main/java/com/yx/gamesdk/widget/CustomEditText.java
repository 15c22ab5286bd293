/*
 * An edit text that shows a clear icon on its right only while it has focus and holds text. Focus
 * changes and every text edit re-run updateClear. A touch released over the right padding area
 * empties the field.
 */
package com.yx.gamesdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点它清空
 */
public class CustomEditText extends EditText implements TextWatcher {

    private final Drawable mClear;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        // setCompoundDrawables draws with the drawable's current bounds, so without this the icon
        // would have no size. It is sized as a square matching the text size in pixels.
        mClear.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateClear();
    }

    private void updateClear() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Only the right slot is swapped; left, top and bottom drawables set elsewhere are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the right padding edge to the view's right edge and includes the
        // icon. Clearing the text triggers onTextChanged, which hides the icon again.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
