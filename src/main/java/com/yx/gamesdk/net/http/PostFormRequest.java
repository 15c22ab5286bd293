package com.yx.gamesdk.net.http;

import com.yx.gamesdk.widget.LoadingDialog;

import java.util.List;

/**
 * 表单 POST；build 时按 ParamsBean 的要求显示加载框（收到响应后由 Callback/RequestCall 关闭）
 */
public class PostFormRequest extends HttpRequest {
    private final ParamsBean paramsBean;
    /**
     * Stays 0 unless setMethod is called before build, which passes it to RequestCall.
     */
    private int method;

    /**
     * The files list is accepted but not stored.
     */
    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean.getUrl(), paramsBean.getTag(), paramsBean.getParams(), paramsBean.getmParameters(), paramsBean.getHeaders());
        this.paramsBean = paramsBean;
    }

    public PostFormRequest setMethod(int method) {
        this.method = method;
        return this;
    }

    @Override
    public RequestCall build() {
        // Both the flag and a non-null Activity are required; a missing Activity skips the dialog
        // without failing.
        if (paramsBean.isShowprogressDia() && paramsBean.getmActivity() != null) {
            LoadingDialog.showDialogForLoading(paramsBean.getmActivity(), paramsBean.getDiaMsg());
        }
        return new RequestCall(this, method);
    }
}
