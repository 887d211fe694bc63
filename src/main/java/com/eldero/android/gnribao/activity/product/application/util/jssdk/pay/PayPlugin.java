/*
 * Exposes a "pay" action to a Cordova page and routes it by payment type. Type "0" pays through
 * IntegralBlf for the current user, and any other type opens ProductGroupPay for a third-party
 * payment. Integral results return as a Message to the Handler built in initialize, and
 * third-party results return through onActivityResult with request code 2211. Both reply on the
 * CallbackContext stored by the latest execute call.
 */
package com.eldero.android.gnribao.activity.product.application.util.jssdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.application.model.blf.IntegralBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class PayPlugin extends CordovaPlugin {

    public CallbackContext callbackContext;
    private IntegralBlf integralBlf;
    private Handler handler;
    private UserBlf userService;
    private UserInfoEntity userInfoEntity;
    private String loginid;



    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Loads the stored user once at startup; payToBeecloud reloads it before each integral
        // payment so a later login is seen.
        userService = new UserBlf(cordova.getActivity(), null);
        userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            loginid = userInfoEntity.getUserId();
        }
        // msg.obj must be a Bundle whose "result" equals "true" for success; any other value,
        // including a missing one, is a failure, and messages without a Bundle are ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = (Bundle) msg.obj;
                if (bundle != null) {
                    String result = bundle.getString("result");
                    String message = bundle.getString("message");
                    if ("true".equals(result)) {
                        callbackContext.success("支付成功！");
                    } else {
                        callbackContext.error("支付失败！");
                    }
                }
            }
        };
        // handler must exist before this line because IntegralBlf receives it here.
        integralBlf = new IntegralBlf(cordova.getActivity(), handler);

    }

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if ("pay".endsWith(action)) {
            // Positional arguments: order number, goods name, total price, date and payment type;
            // getString throws JSONException if any is missing.
            String orderno = args.getString(0);
            String goodsname = args.getString(1);
            String allprice = args.getString(2);
            String enddate = args.getString(3);
            String pay_type =args.getString(4);
            payToBeecloud(orderno, goodsname, allprice, enddate,pay_type);
        }
        return true;
    }

    /**
     * 支付
     *
     * @param pay_type 支付方式
     */
    private void payToBeecloud(String order_id, String good_name, String all_price, String time ,String pay_type) {
        // Only "0" selects integral payment; every other value opens the third-party payment
        // screen.
        if (!"0".equals(pay_type)) {
            Intent intent = new Intent(this.cordova.getActivity(), ProductGroupPay.class);
            intent.putExtra("allprice", all_price);
            intent.putExtra("title", good_name);
            intent.putExtra("subtext", "暂无");
            intent.putExtra("date", time);
            intent.putExtra("orderid", order_id);
            intent.putExtra("userid", "testuser");
            this.cordova.startActivityForResult(this,intent,2211);
        } else {
            userInfoEntity = userService.getUserInfo();
            loginid = userInfoEntity != null ? userInfoEntity.getUserId() : null;
            integralBlf.requestPay(loginid, order_id, all_price);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // ProductGroupPay sets RESULT_OK after a successful payment; backing out or any other
        // outcome gets the error reply.
        if (requestCode==2211 && resultCode==Activity.RESULT_OK) {
            this.callbackContext.success("支付成功！");
        }else {
            this.callbackContext.error("支付失败！");
        }
    }
}
