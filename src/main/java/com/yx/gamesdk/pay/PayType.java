/*
 * Response model that adds a single pay_do string to the fields of BaseData, with a plain getter
 * and setter.
 */
package com.yx.gamesdk.pay;

import com.yx.gamesdk.net.model.BaseData;

public class PayType extends BaseData {
        private String pay_do;

        public String getPay_do() {
            return pay_do;
        }

        public void setPay_do(String pay_do) {
            this.pay_do = pay_do;
        }
    }
