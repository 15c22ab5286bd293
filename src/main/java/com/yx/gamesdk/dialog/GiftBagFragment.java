/*
 * A FrameLayout that lists gifts fetched from the server and lets the user claim a code for one.
 * Construction inflates the layout, binds a CommonAdapter and immediately requests the list with a
 * progress dialog. Tapping a row opens GiftContentDialog, while the row's button requests a code.
 * A successful claim reloads the list silently, posts the gift on EventBus and shows the code in
 * GetGiftCodeDialog. Every request reads the user name and id from BaseInfo.gSessionObj, so that
 * session must be set before this view is created.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GiftCodeJBean;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;
import com.yx.mobile.eventbus.event.EventBus;

public class GiftBagFragment extends FrameLayout {
    private ListView yx_lv_gift_bag;
    private CommonAdapter<GiftDatas> commonAdapter;

    private View mConvertView;
    /**
     * Held as an Activity because dialogs are shown through its fragment manager.
     */
    private Activity mContext;

    public GiftBagFragment(@NonNull Activity context) {
        super(context);
        mContext = context;
        init();
    }

    public GiftBagFragment(@NonNull Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * inflate with this as root attaches the layout and returns this FrameLayout itself, so
     * mConvertView is this view. At construction it has no parent yet, so the removeView step does
     * nothing in that case.
     */
    public View init() {
        mConvertView = inflate(mContext, Utils.addRInfo("layout", "yx_fragment_gift_bag"), this);
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }
        initView();
        return mConvertView;
    }

    private void initView() {
        yx_lv_gift_bag = mConvertView.findViewById(Utils.addRInfo("id", "yx_lv_gift_bag"));
        if (yx_lv_gift_bag != null) {
            yx_lv_gift_bag.setVerticalFadingEdgeEnabled(false);
            yx_lv_gift_bag.setHorizontalFadingEdgeEnabled(false);
        }
        commonAdapter = new CommonAdapter<GiftDatas>(mContext,
                Utils.addRInfo("layout", "yx_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, final GiftDatas gift, int position, View convertView) {
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"), gift.getName());
                holder.setText(Utils.addRInfo("id", "yx_main_text_content"), gift.getContent());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_surplus"), "剩余量:" + gift.getNum());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_deadline"), "截止日期:" + gift.getE_date());
                holder.setImageUrl(Utils.addRInfo("id", "yx_gift_gameicon"), gift.getImg());
                // Order of the button states: an already claimed gift (had == 1) shows as claimed
                // even when none are left. The button is enabled only when the gift is unclaimed
                // and its num is not the string "0".
                if (gift.getHad() == 1) {
                    holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "已领取");
                    holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), false);
                } else if (gift.getNum().equals("0")) {
                    holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "已领完");
                    holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), false);
                } else {
                    holder.setText(Utils.addRInfo("id", "yx_btn_getgift"), "领取");
                    holder.setEnable(Utils.addRInfo("id", "yx_btn_getgift"), true);
                }
                // The listener is replaced on every bind because rows are reused for different
                // gifts; each new listener captures the gift bound to this row. A disabled button
                // gets no clicks, so a claimed or empty gift never sends a request from here.
                holder.setOnClickListener(Utils.addRInfo("id", "yx_btn_getgift"), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getGiftCode(gift);
                    }
                });
            }
        };
        yx_lv_gift_bag.setAdapter(commonAdapter);
        yx_lv_gift_bag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back through the adapter, so it is the same GiftDatas object
                // that the row was bound with.
                GiftDatas giftDatas = (GiftDatas) parent.getAdapter().getItem(position);
                GiftContentDialog giftContentDialog = new GiftContentDialog(giftDatas);
                giftContentDialog.show(mContext.getFragmentManager(), "GiftContentDialog");
            }
        });
        initData(true);
    }

    /**
     * Claims a code for one gift, identified by its hd value, and sends the device parameters and
     * the session user with it.
     */
    private void getGiftCode(final GiftDatas giftDatas) {
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("get_gamecode")
                .addParams("username", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext)
                .addParams("from", "u8")
                .addParams("hd", giftDatas.getHd())
                .addParams("device_id", CommonUtils.getDeviceParams(mContext.getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftCodeJBean>(GiftCodeJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftCodeJBean response) {
                        // Reloads the list without a progress dialog so that the list behind the
                        // code dialog shows the new claimed state and remaining count.
                        initData(false);
                        Log.i("giftDatas", response.getCode());
                        // Posts the GiftDatas object captured by this row's listener; the reload
                        // replaces the list with new objects from the response.
                        EventBus.getDefault().post(giftDatas);
                        GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(response.getCode());
                        getGiftCodeDialog.show(mContext.getFragmentManager(), "GetGiftCodeDialog");
                    }
                });
    }

    /**
     * isShowDia is true for the first load and false for the refresh after a claim. On success the
     * adapter's data is replaced as a whole. On error the current list is kept and only the
     * message is shown.
     */
    private void initData(boolean isShowDia) {
        SDKHttpUtils.getInstance().postBASE_URL()
                .addDo("gamecode")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(isShowDia, mContext)
                .addParams("from", "u8")
                .addParams("device_id", CommonUtils.getDeviceParams(mContext.getBaseContext()))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean response) {
                        commonAdapter.setDatas(response.getData());
                    }
                });
    }
}
