/*
 * Shows a draggable floating button in a PopupWindow over an activity, kept as a single shared
 * instance. A click opens the user center dialog. After a drag the button snaps to the nearer side
 * edge, and after about 3 seconds without touches it shrinks to a small icon. The next touch
 * enlarges it again. startFloatView must be called first: it stores the activity, builds and shows
 * the popup, and starts both timers. It also runs a heartbeat request every 120 seconds whose
 * reply can demand real-name authentication or force a logout. The flag mIsFloatViewSmall and the
 * docked coordinates are shared by the touch handler, both timers and the icon-size methods.
 */
package com.yx.gamesdk.floatView;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.yx.gamesdk.API;
import com.yx.gamesdk.dialog.AuthenticationDialog;
import com.yx.gamesdk.dialog.CommomDialog;
import com.yx.gamesdk.dialog.UserCenterDialog;
import com.yx.gamesdk.net.http.CallBackAdapter;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.HeartResult;
import com.yx.gamesdk.net.service.BaseService;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.gamesdk.widget.ControlCenter;
import com.yx.gather.SDK;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends PopupWindow implements View.OnTouchListener {
    private static FloatView mInstance;
    private ImageButton mFloatView;
    private View mFloatLayout;
    private Activity mContext;
    private View mParentView;
    /**
     * startX/startY are raw screen coordinates at touch-down, and desX/desY are the last position
     * computed while dragging.
     */
    private int startX, startY, desX, desY;
    /**
     * Docked x: 0 when on the left, the full screen width when on the right, so the popup's left
     * edge is this value minus its width.
     */
    private int inScreenX;
    public int inScreenY;
    /**
     * True when docked on the right edge, which makes moves and icon changes subtract the button
     * width from the x position.
     */
    private boolean isPopInRight = false;
    /**
     * Set when a touch-down only enlarged the small icon, so that the matching touch-up is
     * consumed and does not open the user center.
     */
    private boolean isDownRetureTrue;
    private Timer mTimer;
    //心跳判断在线的定时器
    private Timer mXintiaoTimer;
    /**
     * Number of 100 ms ticks counted by the shrink timer since it last started.
     */
    private int mCnt;
    private Resources resources;
    private Drawable drawable;
    /**
     * floatBig/floatSmall hold drawable resource names, chosen once in initView from whether the
     * session's hdurl is an http URL.
     */
    private String floatBig;
    private String floatSmall;
    private boolean mIsFloatViewSmall;

    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    public void startFloatView(Activity context) {
        mContext = context;
        initView();
        startTimer();
        startXintiaoTimer();
    }

    private void initView() {
        // Matches the y offset used by showPop, so the first drag starts from where the button is
        // actually shown.
        inScreenY = Utils.getScreenHeight(mContext) / 2;
        desY = Utils.getScreenHeight(mContext) / 2;
        Log.e("yx","inScreenY : " + inScreenY);
        mFloatLayout = LayoutInflater.from(mContext).inflate(Utils.addRInfo("layout", "yx_service_floatwindow")
                , null, false);
        mFloatView = (ImageButton) mFloatLayout.findViewById(Utils.addRInfo("id", "img_floaindows"));
        mFloatView.setOnTouchListener(this);
        resources = mContext.getResources();


        floatBig = !TextUtils.isEmpty(BaseInfo.gSessionObj.getHdurl()) && BaseInfo.gSessionObj.getHdurl().startsWith("http") ? "yx_hongbao_floatview" : "yx_toolbar_big";
        floatSmall = !TextUtils.isEmpty(BaseInfo.gSessionObj.getHdurl()) && BaseInfo.gSessionObj.getHdurl().startsWith("http") ? "yx_hongbao_floatview_small" : "yx_toolbar_small";
        drawable = resources.getDrawable(Utils.addRInfo("drawable", floatBig));
        SDK.getInstance().runOnMainThread(mContext, new Runnable() {
            @Override
            public void run() {
                // Below API 16 setBackground is not called, so the button keeps whatever
                // background the layout gives it.
                if (Build.VERSION.SDK_INT >= 16) {
                    mFloatView.setBackground(drawable);
                }
            }
        });
        ViewGroup viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        // The decor view's first child serves as the anchor for showAtLocation in showPop.
        mParentView = viewGroup.getChildAt(0);
        /**
         * 添加用户中心点击事件
         */
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While small, a tap only enlarges the icon through onTouch; clicks open the user
                // center only once the button is full size.
                if (!mIsFloatViewSmall) {
                    showChildPop();
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        showPop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("yx", "down");
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                // Returning true consumes the gesture so the click listener cannot fire. Returning
                // false lets the view's own click handling run.
                if (mIsFloatViewSmall) {
                    isDownRetureTrue = true;
                    setIconBig();
                    return true;
                } else {
                    isDownRetureTrue = false;
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                Log.e("yx", "move");
                // Dragging stops the shrink countdown; touch-up starts it again.
                cancelTimer();
                // Offsets the drag from the docked position. Docked right on a 1080 px screen
                // (inScreenX = 1080), a 100 px drag left gives desX = 980, and update then
                // subtracts the width.
                desX = (int) event.getRawX() - startX + inScreenX;
                desY = (int) event.getRawY() - startY + inScreenY;
                update(isPopInRight ? desX - this.getContentView().getWidth() : desX, desY, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                startTimer();
                // Keeps the dropped height for later snaps and icon changes; without a move, desY
                // keeps its last value (half the screen height at first).
                inScreenY = desY;
                // A short flick toward the nearby edge shrinks the button instead of snapping it.
                if (!hintByAction(event)) {
                    floatViewToGo();
                    // 移动不足10像素视为点击，交给点击事件处理
                    if (isDownRetureTrue || Math.abs((int) event.getRawX() - startX) >= 10 || Math.abs((int) event.getRawY() - startY) >= 10) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            default:
                Log.e("qt", "action: " + event.getAction());
                return true;
        }
        // Reached only after ACTION_MOVE.
        return false;
    }

    private void showChildPop() {
        UserCenterDialog dialog = new UserCenterDialog();
        dialog.show(mContext.getFragmentManager(), "UserCenterDialog");
    }

    /**
     * Guards against opening a second authentication flow or notice while one is already showing;
     * every branch that ends the flow resets it.
     */
    private boolean isAuthing = false;
    private void startXintiaoTimer() {
        // Each call drops the previous heartbeat timer and creates a fresh one. The request is
        // sent at once and the next call is scheduled 120 s later, forming a self-repeating chain.
        cancleXintiaoTimer();
        if (mXintiaoTimer == null) {
            mXintiaoTimer = new Timer();
        }
        SDKHttpUtils.getInstance()
                .post()
                .url(BaseService.BASE_URL)
                .addDo("heart")
                .addParams("uname", BaseInfo.gSessionObj.getUname() == null ? "" : BaseInfo.gSessionObj.getUname())
                .build()
                .execute(new CallBackAdapter<HeartResult>(HeartResult.class) {
                    @Override
                    protected void onNext(HeartResult result) {
                        Log.e("yx","action:" + result.getData().getAction());
                        // Action 1 asks for real-name authentication. Success closes the notice,
                        // and failure closes it and logs the user out.
                        if (result.getData().getAction() == 1) {
                            if(!isAuthing) {
                                isAuthing = true;
                                ControlCenter.getInstance().authentication(false, false, new AuthenticationDialog.AuthenticationListener() {
                                    @Override
                                    public void onSuccess() {
                                        isAuthing = false;
                                        ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                                    }

                                    @Override
                                    public void onFail() {
                                        isAuthing = false;
                                        ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                                        API.getInstance().logout(mContext);
                                    }
                                });
                            }
                        } else if (result.getData().getAction() == 2) {
                            // Action 2 during an open authentication flow ends it with a logout.
                            // Otherwise a one-button, non-cancelable dialog shows the server
                            // message and logs out when pressed.
                            if(isAuthing) {
                                // 注销结束这次实名认证：关掉提示，下次登录后的心跳仍可要求实名
                                isAuthing = false;
                                ControlCenter.getInstance().closeAuthenticationNoticeDialog();
                                API.getInstance().logout(mContext);// 直接退出账号
                            } else {
                                isAuthing = true;
                                CommomDialog.getDefault()
                                        .setTitle("温馨提示")
                                        .setContent(result.getMsg())
                                        .setLeftText("确定")
                                        .setShowOneBtn(true)
                                        .setDiaCancelable(false)
                                        .setLiftClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                API.getInstance().logout(mContext);
                                                CommomDialog.getDefault().dismiss();
                                                isAuthing = false;
                                            }
                                        }).show(mContext.getFragmentManager(), "tuichuyouxi");
                            }
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {

                    }
                });
        mXintiaoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startXintiaoTimer();
            }
        }, 120 * 1000);
    }

    /**
     * Called when the view starts and on every touch-up; cancelTimer resets mCnt, so each start
     * counts from zero.
     */
    private synchronized void startTimer() {
        cancelTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Captured so a tick can tell whether its own timer is still the current one.
        final Timer timer = mTimer;
        // Ticks every 100 ms. At tick 28 (2.8 s) clicks stop opening the user center, and at tick
        // 30 (3 s) the button shrinks and the timer stops. A tick of a timer that the UI thread
        // has meanwhile cancelled or replaced does nothing, so it never stops the new one.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (FloatView.this) {
                    if (timer != mTimer) {
                        return;
                    }
                    mCnt++;
                    if (mCnt == 28) {
                        mIsFloatViewSmall = true;
                    }
                    if (mCnt >= 30) {
                        // Ticks run on the Timer thread; setIconSmall posts its view changes to
                        // the button's UI thread.
                        setIconSmall();
                        cancelTimer();
                    }
                }
            }
        }, 0, 100);
    }

    public synchronized void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mCnt = 0;

    }

    private void cancleXintiaoTimer() {
        if (mXintiaoTimer != null) {
            mXintiaoTimer.cancel();
            mXintiaoTimer = null;
        }
    }

    /**
     * Swaps in the small image on the UI thread. When docked right it moves the button so only
     * 7/22 of its width stays on screen: with width 220, x = screenWidth − 70. On the left only
     * the image changes.
     */
    public void setIconSmall() {
        drawable = resources.getDrawable(Utils.addRInfo("drawable", floatSmall));
        mFloatView.post(new Runnable() {
            @Override
            public void run() {
                if (isPopInRight) {
                    getContentView().measure(0, 0);
                    update(Utils.getScreenWidth(mContext) - getContentView().getWidth()*7/22, inScreenY, -1, -1);
               }

                mFloatView.setBackgroundResource(Utils.addRInfo("drawable", floatSmall));
                cancelTimer();

                mIsFloatViewSmall = true;
            }
        });

    }

    /**
     * Restores the big image and, when docked right, places the full button against the right
     * edge. Clearing mIsFloatViewSmall re-enables clicks.
     */
    private void setIconBig() {
        drawable = resources.getDrawable(Utils.addRInfo("drawable", floatBig));
        SDK.getInstance().runOnMainThread(mContext, new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 16) {
                    mFloatView.setBackground(drawable);
                }
                if (isPopInRight) {
                    update(Utils.getScreenWidth(mContext) - getContentView().getWidth(), inScreenY, -1, -1);
                }

                mIsFloatViewSmall = false;
            }
        });
    }

    /**
     * Dismissing and timer cancellation only happen once startFloatView has set mContext. The
     * coordinates are always reset, and the shared instance itself is kept for reuse.
     */
    public void onDestroyFloatView() {
        if (mContext != null) {
            if (isShowing()) {
                dismiss();
            }
            cancelTimer();
            cancleXintiaoTimer();
        }
        startX = 0;
        startY = 0;
        desX = 0;
        desY = 0;
        inScreenX = 0;
        inScreenY = 0;

    }

    public void showPop() {
        // Skips showing when there is no anchor or the popup is already visible, so repeated calls
        // do not stack windows.
        if (mParentView != null && !this.isShowing()) {
 
            SDK.getInstance().runOnMainThread(mContext, new Runnable() {
                @Override
                public void run() {
                    // Shows at the left edge, half the screen height down, consistent with
                    // inScreenX = 0 and the inScreenY set in initView.
                    showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, 0, Utils.getScreenHeight(mContext)/2);

                }
            });

        }
    }

    /**
     * ondismiss and resumePop only toggle the button's visibility; the popup, its position and the
     * timers stay as they are.
     */
    public void ondismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    private boolean hintByAction(MotionEvent event) {
        // Near the left edge (startX within one button width), a leftward move longer than a
        // quarter of the width and shorter than the full width shrinks the button. With width 200,
        // startX 150 and release at 80, the 70 px move qualifies. The right edge is handled the
        // same way, mirrored.
        if (startX < this.getContentView().getWidth()) {
            if (startX - event.getRawX() > this.getContentView().getWidth() / 4
                    && startX - event.getRawX() < this.getContentView().getWidth()) {
                setIconSmall();
                return true;
            }
        } else if (startX > Utils.getScreenWidth(mContext) - this.getContentView().getWidth()
                && event.getRawX() - startX > this.getContentView().getWidth() / 4
                && event.getRawX() - startX < this.getContentView().getWidth()) {
            setIconSmall();
            return true;
        }
        return false;
    }

    public void floatViewToGo() {
        int[] location = new int[2];
        this.getContentView().getLocationOnScreen(location);
        // Chooses the side by the button's current left x against half the screen width: on a 1080
        // px screen, x = 600 docks right at 1080 − width, and x = 400 docks left at 0.
        if (location[0] < Utils.getScreenWidth(mContext) >> 1) {
            inScreenX = 0;
            update(inScreenX, inScreenY, -1, -1);
            isPopInRight = false;
        } else {
            this.getContentView().measure(0, 0);
            inScreenX = Utils.getScreenWidth(mContext);
            update(inScreenX - this.getContentView().getWidth(), inScreenY, -1, -1);
            isPopInRight = true;
        }
    }
}
