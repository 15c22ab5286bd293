/*
 * A LinearLayout that always measures itself as an exact square, ignoring the parent's measure
 * specs. Its side is the shorter of the screen width and height reported by Utils.
 */
package com.yx.gamesdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.yx.gamesdk.utils.Utils;

public class LoginBaseView extends LinearLayout {
    public LoginBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoginBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      //需要判断横竖屏（SDK横竖屏后视图比例不正确问题）
      if(Utils.getScreenWidth(getContext()) > Utils.getScreenHeight(getContext())){//横屏
          // On a 1920x1080 landscape screen both specs become EXACTLY 1080, giving a 1080x1080
          // view.
          widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(Utils.getScreenHeight(getContext()), MeasureSpec.EXACTLY);
      }else{
          widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(Utils.getScreenWidth(getContext()), MeasureSpec.EXACTLY);
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
