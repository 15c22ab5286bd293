/*
 * Base payment plugin whose three methods do nothing; subclasses such as the web-pay decorators
 * override pay, and any method left un-overridden is a silent no-op.
 */
package com.yx.gamesdk.pay;

import android.app.Activity;

import com.yx.gather.PayParams;

public class PayPlun {

    public void pay(Activity activity, PayParams payParams){


    }

    public void getWxPayType(Activity context, final BaseCallback callBack){

    }

    public  void payFailCallback(String msg){

    }

}
