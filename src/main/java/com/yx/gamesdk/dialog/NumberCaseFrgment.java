/*
 * A list view that fetches the user's gift entries from the server and shows only the ones marked
 * as held (had equal to 1). Each constructor runs init, which inflates the layout, then initView
 * wires the adapter and click handler, then initData sends the request whose callback fills the
 * shared commonAdapter. Tapping a row opens GetGiftCodeDialog with that row's code.
 * BaseInfo.gSessionObj must already hold the session, because its name and id are read when the
 * request is built.
 */
package com.yx.gamesdk.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yx.gamesdk.adapter.CommonAdapter;
import com.yx.gamesdk.adapter.ViewHolder;
import com.yx.gamesdk.base.CommonUtils;
import com.yx.gamesdk.log.Log;
import com.yx.gamesdk.net.http.Callback;
import com.yx.gamesdk.net.http.SDKHttpUtils;
import com.yx.gamesdk.net.model.GiftDatas;
import com.yx.gamesdk.net.model.GiftFragmentJBean;
import com.yx.gamesdk.net.status.BaseInfo;
import com.yx.gamesdk.utils.Utils;

/**
  * 描述:领号箱
 */

public class NumberCaseFrgment extends FrameLayout {

    private Activity mContext;
    private View mConvertView;
    private ListView yx_lv_number_case;
    protected CommonAdapter<GiftDatas> commonAdapter;//适配器

    public NumberCaseFrgment(@NonNull Activity context) {
        super(context);
        mContext = context;
        init();
    }

    public NumberCaseFrgment(@NonNull Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public View init() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so mConvertView refers to the frame itself; any existing parent is then detached.
        mConvertView = inflate(mContext, Utils.addRInfo("layout", "yx_fragment_number_case"), this);
        ViewGroup parent = (ViewGroup) mConvertView.getParent();
        if (parent != null) {
            parent.removeView(mConvertView);
        }

        initView();
        return mConvertView;
    }

    private void initView() {
        yx_lv_number_case = (ListView) mConvertView.findViewById(Utils.addRInfo("id", "yx_lv_number_case"));
        // Each row binds four fields of a GiftDatas to the item layout, with the code shown as
        // plain text.
        commonAdapter = new CommonAdapter<GiftDatas>(mContext, Utils.addRInfo("layout", "yx_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftDatas t, int position, View convertView) {
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_name"), t.getName());
                holder.setText(Utils.addRInfo("id", "yx_tv_end_time"), t.getE_date());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_content"), t.getContent());
                holder.setText(Utils.addRInfo("id", "yx_tv_gift_code"), t.getCode());
            }
        };
        yx_lv_number_case.setAdapter(commonAdapter);
        yx_lv_number_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read back from the list's own adapter, so the tapped row and the
                // dialog's code match the filtered data.
                GiftDatas giftDatas = (GiftDatas)parent.getAdapter().getItem(position);
                GetGiftCodeDialog getGiftCodeDialog = new GetGiftCodeDialog(giftDatas.getCode());
                getGiftCodeDialog.show(mContext.getFragmentManager(),"GetGiftCodeDialog");
            }
        });
        initData();
    }

    private void initData() {
        // The request runs without a progress dialog, and the list stays empty until onNext
        // delivers data.
        SDKHttpUtils.getInstance().postBASE_URL().addDo("gamecode")
                .addParams("uname", BaseInfo.gSessionObj.getUname())
                .isShowprogressDia(false, mContext)
                .addParams("from", "u8")
                .addParams("device_id", CommonUtils.getDeviceParams(mContext))
                .addParams("userid", BaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GiftFragmentJBean>(GiftFragmentJBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // Failures only show the server message in a toast, leaving the adapter
                        // unchanged.
                        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNext(GiftFragmentJBean t) {
                        if (t.getData() != null && t.getData().size() > 0) {
                            // The loop walks backwards so a removal never shifts entries not yet
                            // visited; with had values [1,0,0], index 2 and then index 1 are
                            // removed, leaving one row.
                            for (int i = t.getData().size()-1;i>=0;i--){
                                if(t.getData().get(i).getHad()!=1){
                                    t.getData().remove(i);
                                }
                            }
                            commonAdapter.setDatas(t.getData());
                        } else {
                            // An empty or missing list skips setDatas, so the view keeps its
                            // previous rows.
                            Log.i("yx", "giftbag no data");
                        }
                    }
                });
    }
}
