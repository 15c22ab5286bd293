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
          setMeasuredDimension((int) Utils.getScreenHeight(getContext()),(int) Utils.getScreenHeight(getContext()));
      }else{
          setMeasuredDimension((int) Utils.getScreenWidth(getContext()),(int) Utils.getScreenWidth(getContext()));
      }
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
