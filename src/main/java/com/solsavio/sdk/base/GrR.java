/*
 * Each nested class names a resource type by its simple name, and each field names a resource.
 * fill writes into every field the id that getIdentifier returns, so field names must match the
 * resources exactly. For example, layout.gr_login looks up the layout named gr_login in the app's
 * package. init stores the Context and refills every nested class.
 */
package com.solsavio.sdk.base;

import android.content.Context;

import com.solsavio.sdk.common.GrSDK;

import java.lang.reflect.Field;

/**
 * 运行时资源id：每个内部类的字段按字段名、类名（资源类型）用getIdentifier填入。
 * GrSDK.onAppAttachBaseContext在线程池里调init；若界面先用到某个内部类，该类初始化时
 * 用GrSDK已保存的Application自己先填好，所以不会读到0。
 */
public class GrR {
    /**
     * Volatile, so a Context set by init on a pool thread is seen by fills on the UI thread.
     */
    private static volatile Context context;

    public static void init(Context base) {
        context = base;
        for (Class<?> type : GrR.class.getDeclaredClasses()) {
            fill(type);
        }
    }

    private static void fill(Class<?> type) {
        // Uses the Context from init if there is one, otherwise the Application GrSDK holds. With
        // neither, the fields stay 0 until a later init fills them.
        Context ctx = context != null ? context : GrSDK.getInstance().getApplication();
        if (ctx == null) {
            return;
        }
        try {
            for (Field field : type.getDeclaredFields()) {
                // getIdentifier returns 0 when nothing matches, so a field whose resource was
                // renamed or removed ends up 0.
                field.setInt(null, ctx.getResources().getIdentifier(field.getName(), type.getSimpleName(), ctx.getPackageName()));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static final class style {
        /**
         * Fields are volatile so that ids written on the init thread are visible to readers on the
         * UI thread.
         */
        public static volatile int gr_LoginDialog, gr_LoginDialog_red, gr_PayDialog_vivo, gr_dialogWindowAnim;

        static {
            fill(style.class);
        }
    }

    public static final class layout {
        public static volatile int gr_forgetpwd, gr_getgiftcode_pop, gr_pay_frame_solsavio, gr_pay_intercept,
                gr_permission_dialog, gr_login, gr_setpwd, gr_web_page, gr_exit, gr_home, gr_kefu, gr_float_view;

        static {
            fill(layout.class);
        }
    }

    public static final class id {
        public static volatile int gr_dialog_title_bar, gr_dialog_title_bar_button_left, gr_dialog_title_bar_button_right,
                gr_online_service_forgetpwd, gr_forgetpwd_account_dialog, gr_forgetpwd_phone_dialog,
                gr_code_forgetpwd_dialog, gr_getcode_forgetpwd_dialog, gr_account_forgetpwd_log_dialog,
                gr_pay_solsavio_layout_wechat, gr_pay_solsavio_layout_alipay, gr_pay_paymoney_solsavio,
                gr_pay_gamename_solsavio, gr_pay_rolename_solsavio, gr_pay_solsavio_kf_phone, gr_pay_sdkversion,
                gr_pay_solsavio_layout_wechat_discount, gr_pay_solsavio_layout_alipay_discount,
                gr_pay_intercept_msg, gr_pay_intercept_okButtom,
                gr_relat_getgift_getting, gr_relat_gifttitle, gr_giftname_detail, gr_giftcode, gr_getgiftcode_copy,
                gr_tv_login_agreement, gr_permission_cancel, gr_permission_ok,
                gr_login_account, gr_login_history, gr_login_history_list, gr_login_password, gr_login_forgetpwd,
                gr_login_register, gr_login_button, gr_setpwd_password, gr_setpwd_confirm, gr_setpwd_button,
                gr_web_view, gr_exit_ok, gr_exit_cancel, gr_exit_more, gr_home_account, gr_home_kefu,
                gr_home_logout, gr_home_gift_list, gr_kefu_phone, gr_kefu_online, gr_kefu_qq, gr_float_button;

        static {
            fill(id.class);
        }
    }

    public static final class string {
        public static volatile int gr_network_error, gr_progress_wait;

        static {
            fill(string.class);
        }
    }

    public static final class drawable {
        public static volatile int gr_btn_code_press, gr_btn_code_nom;

        static {
            fill(drawable.class);
        }
    }
}
