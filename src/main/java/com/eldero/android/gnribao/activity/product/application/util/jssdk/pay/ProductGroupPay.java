/*
 * Shows an order's price, title and date and lets the user pay it through Alipay, WeChat or
 * UnionPay using the BeeCloud SDK. onCreate reads the order from the starting Intent, binds the
 * views and wires the listeners, then configures BeeCloud. The three option rows only set whichpay
 * and swap the check images. The pay button shows a progress dialog and dispatches on whichpay.
 * Each BeeCloud request reports to bcCallback, which shows a toast for each outcome and sets
 * RESULT_OK on success; a missing or outdated UnionPay plugin makes it ask mHandler to offer an
 * install.
 */
package com.eldero.android.gnribao.activity.product.application.util.jssdk.pay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ProductGroupPay extends BaseActivity {
    private RelativeLayout third_ali;// 支付宝支付
    private RelativeLayout four_wechat;// 微信支付
    private RelativeLayout five_up;// 银联支付
    private TextView payprice_txt;// 支付价格
    private TextView name_txt;// 商品名称
    private TextView time_txt;//交易时间
    private RelativeLayout backrl;
    private TextView btn_pay;// 支付确定键
    /**
     * Starts as "1", which matches no switch case, so paying without choosing a row falls through
     * to Alipay.
     */
    private String whichpay = "1";// 选择支付方式
    private String order_price;
    private String order_title;
    private String order_date;
    /**
     * Price parsed from the "allprice" extra, in yuan.
     */
    private float bcpayprice;
    /**
     * Whole number of fen stored as a float; a float represents every integer exactly only up to
     * 16,777,216, so amounts are exact up to that many fen.
     */
    private float bcpayprice100;
    private String userid;// 用户id
    private String orderid;// 订单id
    private ImageView alipay_chooseimg,weixi_chooseimg,uppay_chooseimg;

    /**
     * Set by each pay-button press and dismissed by onAliPay or bcCallback, so it must exist
     * before any request method or callback runs.
     */
    private MaterialDialog md;

    @SuppressLint("HandlerLeak")
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_group_pay);
        prepareParams();
        findViewById();
        initView();
        // The SDKs are configured after the views are bound and before any pay press can send a
        // request.
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",
                "YOUR_BEECLOUD_APP_SECRET");
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void prepareParams() {
        Intent intent = getIntent();
        this.order_price = intent.getStringExtra("allprice");
        // Float.parseFloat throws on a null or non-numeric extra, so the caller must send
        // "allprice" as a decimal string.
        this.bcpayprice = Float.parseFloat(order_price);// 字符串转化成浮点类型
        // Math.round absorbs float error: "19.99" parses to about 19.9899998, which times 100 is
        // about 1998.99998 and rounds to 1999.
        this.bcpayprice100 = Math.round(bcpayprice * 100);// 以分为单位的金额
        this.order_title = intent.getStringExtra("title");
        this.order_date = intent.getStringExtra("date");
        this.userid = intent.getStringExtra("userid");
        this.orderid = intent.getStringExtra("orderid");
    }

    public void findViewById() {
        backrl = (RelativeLayout) findViewById(R.id.back);

        third_ali = (RelativeLayout) findViewById(R.id.third);
        four_wechat = (RelativeLayout) findViewById(R.id.four);
        five_up = (RelativeLayout) findViewById(R.id.five);
        payprice_txt = (TextView) findViewById(R.id.pay_price);
        name_txt = (TextView) findViewById(R.id.name_txt);
        time_txt = (TextView) findViewById(R.id.time_txt);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        alipay_chooseimg = (ImageView)findViewById(R.id.grouppay_alipay_chooseimg);
        weixi_chooseimg = (ImageView)findViewById(R.id.grouppay_weixi_chooseimg);
        uppay_chooseimg = (ImageView)findViewById(R.id.grouppay_uppay_chooseimg);
    }

    public void initView() {
        // Shows the raw extra string, not the parsed value, so "19.9" is displayed as ￥19.9.
        payprice_txt.setText("￥" + order_price);
        name_txt.setText(order_title);
        time_txt.setText(order_date);
        backrl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductGroupPay.this.finish();
            }

        });
        // Each row records its choice and marks only its own check image; nothing is paid until
        // btn_pay is pressed.
        third_ali.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                whichpay = "alipay";

                alipay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_on);
                weixi_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
                uppay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);

            }
        });
        four_wechat.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                whichpay = "wechat";
                alipay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
                weixi_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_on);
                uppay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);

            }
        });
        five_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                whichpay = "unpay";
                alipay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
                weixi_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
                uppay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_on);
            }
        });
        // Acts only on what == 123, and msg.obj must be a non-null String because trim is called
        // on it.
        handler = new Handler() { // 银联支付返回支付结果适时进行提醒
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 123) {
                    /*
                     * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
                     */
                    String result = (String) msg.obj;
                    Log.i("testuser123", "resultt============" + result);
                    if ("success".equals(result.trim())) {
                        Toast.makeText(
                                ProductGroupPay.this,
                                getString(R.string.shop_tishi_paysuccess),
                                Toast.LENGTH_SHORT).show();
                        // Success sets RESULT_OK and closes the screen, so PayPlugin replies at
                        // once; failure or cancel leaves the screen open for another try.
                        setResult(RESULT_OK);
                        ProductGroupPay.this.finish();
                    } else {
                        Toast.makeText(
                                ProductGroupPay.this,
                                getString(R.string.shop_tishi_payfail),
                                Toast.LENGTH_SHORT).show();

                    }

                }
            }
        };
        btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press creates a new dialog in md; onAliPay dismisses it at once, while the
                // other paths leave that to bcCallback.
                md = new MaterialDialog.Builder(ProductGroupPay.this)
                        .theme(Theme.LIGHT).content("启动第三方支付，请稍候...")
                        .progress(true, 0).progressIndeterminateStyle(false)
                        .show();

                // A String switch compares with equals, so the cases must match the literals set
                // by the row listeners exactly.
                switch (whichpay) {
                    // 支付宝
                    case "alipay":
                        onAliPay();
                        break;
                    // 微信支付
                    case "wechat":
                        onWeChat();
                        break;
                    // 银联支付
                    case "unpay":
                        onUnionPay();
                        break;

                    default:
                        onAliPay();
                        break;
                }

            }
        });

    }

    /**
     * Toasts and setResult are posted through runOnUiThread, so this works even when the SDK calls
     * done off the UI thread; only the dialog is dismissed directly.
     */
    BCCallback bcCallback = new BCCallback() {
        public void done(final BCResult bcResult) {
            final BCPayResult payResult = (BCPayResult) bcResult;
            md.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = payResult.getResult();
                    // 支付完成后，BCPayResult中有详细的支付返回结果信息
                    if (result.equals("SUCCESS")) {
                        Toast.makeText(ProductGroupPay.this, "用户支付成功",
                                Toast.LENGTH_LONG).show();
                        // Success sets RESULT_OK but leaves the screen open; the caller sees the
                        // result once the user closes it, for example with the back row.
                        setResult(RESULT_OK);

                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(ProductGroupPay.this, "用户取消支付",
                                Toast.LENGTH_LONG).show();

                    } else if (result.equals("FAIL")) {
                        Toast.makeText(
                                ProductGroupPay.this,
                                "支付失败, 原因: " + payResult.getErrMsg() + ", "
                                        + payResult.getDetailInfo(),
                                Toast.LENGTH_LONG).show();
                        // Only these two error codes lead to the install prompt, which is handed
                        // to mHandler as message code 1.
                        if (payResult.getErrMsg().equals(
                                "FAIL_PLUGIN_NOT_INSTALLED")
                                || payResult.getErrMsg().equals(
                                "FAIL_PLUGIN_NEED_UPGRADE")) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else if (result.equals("UNKNOWN")) {
                        Toast.makeText(ProductGroupPay.this, "订单状态未知",
                                Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(ProductGroupPay.this,
                                "invalid return", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    };

    // 银联支付控件未安装或需升级时提示安装
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The button labelled "确定" is registered as the negative button and is the one
                // that installs the plugin, while "取消" only closes the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                        ProductGroupPay.this);
                dialog.setTitle("提示");
                dialog.setMessage("完成支付需要安装银联支付控件，是否安装？");
                dialog.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                UPPayAssistEx.installUPPayPlugin(ProductGroupPay.this);
                                dialog.dismiss();
                            }
                        });
                dialog.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                dialog.create().show();
            }
            return true;
        }

    });

    public void onAliPay() {
        md.dismiss();
        // Amount in fen for the SDK, for example 1999 for an order of 19.99.
        int billTotalFee = (int) (bcpayprice100);
        Map<String, String> mapOptional = new HashMap<String, String>();
        mapOptional.put("paymentid", "");
        mapOptional.put("consumptioncode", "consumptionCode");
        // Optional fields sent with the bill; "money" repeats the fen amount as text, for example
        // "1999".
        mapOptional.put("money", "" + billTotalFee);
        // The bill number is a fresh UUID with its four hyphens removed, 32 hex characters, so
        // each press creates a new bill.
        BCPay.getInstance(ProductGroupPay.this).reqAliPaymentAsync(
                order_title,
                billTotalFee,
                UUID.randomUUID().toString().replace("-", ""),
                //Get current date, or use a unique ID
                mapOptional,
                bcCallback
        );
    }

    public void onWeChat() {
        int billTotalFee = (int) (bcpayprice100);
        Map <String, String> mapOptional = new HashMap<String, String>();
        // The request goes out only when the WeChat app is installed and supports payment;
        // otherwise bcCallback never runs.
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            BCPay.getInstance(ProductGroupPay.this).reqWXPaymentAsync(
                    order_title,
                    billTotalFee,
                    UUID.randomUUID().toString().replace("-", ""),
                    //Get current date, or use a unique ID
                    mapOptional, /* optional */
                    bcCallback
            );
        }
    }

    public void onUnionPay() {

        // Same request shape as the other two paths, with no optional fields.
        BCPay.getInstance(this).reqUnionPaymentAsync(
                order_title,
                (int) (bcpayprice100),
                UUID.randomUUID().toString().replace("-", ""),
                //Get current date, or use a unique ID
                null, /* optional */
                bcCallback
        );
    }
}
