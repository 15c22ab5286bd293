/*
 * Lazily created singleton that hands out request builders. The post variants create a
 * PostFormBuilder, with or without a preset base URL.
 */
package com.yx.gamesdk.net.http;

import com.yx.gamesdk.net.service.BaseService;

public class SDKHttpUtils {

    public static SDKHttpUtils mInstance;

    public static SDKHttpUtils getInstance(){
        // Double-checked locking creates the instance once, on first use.
        if(mInstance == null){
            synchronized (SDKHttpUtils.class){
                if(mInstance == null){
                    mInstance = new SDKHttpUtils();
                }
            }
        }
        return mInstance;
    }


    public GetBuilder get() {
        return new GetBuilder();
    }

    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Each call returns a new builder, so requests share no builder state.
     */
    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BaseService.BASE_URL);
    }

    public PostFormBuilder postBASE_PAY_URL() {
        return new PostFormBuilder(BaseService.BASE_PAY_URL);
    }


}
