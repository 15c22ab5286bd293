/*
 * Caches the child views of one list row. get either inflates a row and stores the holder in its
 * tag, or takes the holder back from a recycled row's tag. The setters look up each child id once
 * per holder and then reuse the result. setImageUrl loads an image on a background thread and uses
 * the ImageView's tag as the row's current address, so a late download for an address the row no
 * longer shows is dropped.
 */
package com.yx.gamesdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * 列表行的控件缓存（保存在行 View 的 tag 上）
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A non-null convertView is cast from its tag, so it must be a row that this class
        // inflated.
        return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        // findViewById runs only on the first lookup of an id. Later calls for the same id read
        // the SparseArray.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        this.<TextView>getView(viewId).setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        this.<TextView>getView(viewId).setTextColor(color);
        return this;
    }

    public ViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 后台下载图片后显示；行被复用到别的地址时不再显示旧图
     */
    public ViewHolder setImageUrl(int viewId, final String url) {
        final ImageView imageView = getView(viewId);
        // The tag is set first, even for an empty address, so a download still running for the
        // row's previous address fails the check below.
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return this;
        }
        // Each call starts its own thread. The stream is closed by try-with-resources, and any
        // error is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a row shows a.png and is reused for b.png before a.png
                            // arrives. The tag now holds b.png, so the a.png bitmap is discarded.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.e("yx", "image load fail : " + url + " " + e);
                }
            }
        }).start();
        return this;
    }
}
