/*
 * Share plugin contract taking a GrShareBean.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrShareBean;

/**
 * 分享插件（类型4）
 */
public interface GRShare extends GRPlugin {
    void share(GrShareBean shareBean);
}
