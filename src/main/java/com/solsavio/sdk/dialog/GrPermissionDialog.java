/*
 * Activity that shows a consent screen for the user agreement and privacy agreement before opening
 * the game's main activity. onCreate applies the theme and layout, wires the agreement links and
 * buttons, and calls start at once when lacksPermissions returns null for
 * Constants.SOLSAVIO_PERMISSIONS. OK also calls start, which opens the main activity by class name
 * and finishes this one; Cancel ends the process.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.utils.CheckPermissionUtil;

/**
 * 隐私协议展示框
 */
public class GrPermissionDialog extends Activity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView title;
    private TextView loginAgreement;

    /**
     * Set to this in onCreate before initView, so the span handlers and start have an Activity to
     * use.
     */
    private Activity activity;

    protected void initView() {
        loginAgreement = (TextView) findViewById(GrR.id.gr_tv_login_agreement);
        loginAgreement.setOnClickListener(this);
        backBtn = (ImageView) findViewById(GrR.id.gr_dialog_title_bar_button_left);
        backBtn.setVisibility(View.GONE);
        title = (TextView) findViewById(GrR.id.gr_dialog_title_bar);
        title.setText("用户协议和隐私协议");
        setLoginAgreementText();
        setLoginAgreementText();
        Button cancel = (Button) findViewById(GrR.id.gr_permission_cancel);
        Button ok = (Button) findViewById(GrR.id.gr_permission_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining exits the whole process rather than only finishing this activity.
                System.exit(0);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    // 登录协议相关
    private void setLoginAgreementText() {
        // The span offsets index characters of this literal, with the end exclusive: 8–12 covers
        // the first agreement name and 13–17 the second, so changing the text means moving them.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("您可以阅读完整版用户协议和隐私协议");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first span passes 1 and the second passes 2 as the GrRegisterAgreementDialog
                // type.
                GrRegisterAgreementDialog agreementDialog =
                        new GrRegisterAgreementDialog(activity, 1, null);
                agreementDialog.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C81E28"));
            }
        }, 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GrRegisterAgreementDialog agreementDialog =
                        new GrRegisterAgreementDialog(activity, 2, null);
                agreementDialog.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C81E28"));
            }
        }, 13, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        loginAgreement.setText(ssb);
        // LinkMovementMethod routes taps to the ClickableSpan handlers; without it the spans are
        // drawn but do not respond.
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void start() {
        Class clazz;
        try {
            // The class is loaded by its fully qualified name; if it is absent, the exception is
            // only printed and this screen stays open.
            clazz = Class.forName("com.belretix.mobile.xxsy.MainActivity");
            Intent intent = new Intent(activity, clazz);
            startActivity(intent);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(GrR.style.gr_LoginDialog_red);
        setContentView(GrR.layout.gr_permission_dialog);
        this.activity = this;
        initView();
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);
        CheckPermissionUtil checkPermissionUtil = new CheckPermissionUtil(activity);
        String[] permissions = Constants.SOLSAVIO_PERMISSIONS;
        String[] lacking = checkPermissionUtil.lacksPermissions(permissions);
        // A null result calls start straight away, before the user taps either button.
        if (lacking == null) {
            start();
        }
    }
}
