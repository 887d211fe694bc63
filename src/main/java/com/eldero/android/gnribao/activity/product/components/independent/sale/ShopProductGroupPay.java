/*
 * Activity that pays for an order through Alipay, WeChat or UnionPay using the BeeCloud SDK.
 * onCreate reads the order extras, binds the views, wires the listeners and then configures
 * BeeCloud and WeChat. Tapping a channel row records the choice in whichpay. The pay button shows
 * a progress dialog and sends the request for that channel. All three requests share bcCallback.
 * On SUCCESS it reports the payment through ShopService, whose reply arrives on handler as what
 * 123; a "success" reply closes the activity. mHandler offers to install the UnionPay plugin when
 * the SDK reports it missing or outdated.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShopProductGroupPay extends BaseActivity implements View.OnClickListener {
    private RelativeLayout backrl,third_ali,four_wechat,five_up;
    private TextView btn_pay,time_txt,name_txt,payprice_txt;
    /**
     * The initial "1" matches no case in the pay switch, so Alipay is used until the user taps a
     * row. The values set by onClick are "alipay", "wechat" and "unpay".
     */
    private String whichpay="1",order_date,order_price,order_title,orderid,userid;
    private ShopService shopService;
    private Handler handler;
    private MaterialDialog md;
    /**
     * bcpayprice is the amount in yuan, and bcpayprice100 the same amount in fen, rounded. For
     * example, "12.34" gives 1233.9999 as a float times 100, which Math.round turns into 1234.
     */
    private float bcpayprice,bcpayprice100;
    private ImageView weixi_chooseimg,alipay_chooseimg,uppay_chooseimg;
    private DecimalFormat df;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_group_pay);
		// Must run before initView, which shows order_price, title and date, and before any pay
		// call, which reads bcpayprice100.
		prepareParams();
		findViewById();
		initView();
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID"); // 初始化微信支付


    }
	@Override
    public void prepareParams() {
		Intent intent=getIntent();
		order_price=intent.getStringExtra("allprice");// 重要支付金额
        // Requires a numeric "allprice" extra: a missing extra or a non-number throws here and
        // onCreate fails.
        bcpayprice=Float.parseFloat(order_price);
        bcpayprice100=Math.round(bcpayprice*100);
        order_title=intent.getStringExtra("title");
		order_date=intent.getStringExtra("date");
		userid=intent.getStringExtra("userid");
		orderid=intent.getStringExtra("orderid");
    }
    public void findViewById() {
        backrl=(RelativeLayout)findViewById(R.id.back);
        third_ali=(RelativeLayout)findViewById(R.id.third);
        four_wechat=(RelativeLayout)findViewById(R.id.four);
        five_up=(RelativeLayout)findViewById(R.id.five);
        payprice_txt=(TextView)findViewById(R.id.pay_price);
        name_txt=(TextView)findViewById(R.id.name_txt);
        time_txt=(TextView)findViewById(R.id.time_txt);
        btn_pay=(TextView)findViewById(R.id.btn_pay);

         alipay_chooseimg=(ImageView)findViewById(R.id.grouppay_alipay_chooseimg);
         weixi_chooseimg=(ImageView)findViewById(R.id.grouppay_weixi_chooseimg);
         uppay_chooseimg=(ImageView)findViewById(R.id.grouppay_uppay_chooseimg);
    }
    public void initView() {
    	payprice_txt.setText("￥"+order_price);
		name_txt.setText(order_title);
		time_txt.setText(order_date);
		backrl.setOnClickListener(this);
	    third_ali.setOnClickListener(this);
		four_wechat.setOnClickListener(this);
		five_up.setOnClickListener(this);
        shopService=new ShopService(this);
		// Created in initView on the main thread, so ShopService replies are handled on the UI
		// thread. Only what 123 with a String obj is acted on, and its trimmed text must equal
		// "success".
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 123) {
					String result=(String)msg.obj;
					Log.i("fpp123","resultt============"+result);
					if ("success".equals(result.trim())) {
						Toast.makeText(ShopProductGroupPay.this, getString(R.string.shop_tishi_paysuccess),Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(ShopProductGroupPay.this, getString(R.string.shop_tishi_payfail),Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onAliPay dismisses this dialog at once. For WeChat and UnionPay it is dismissed
				// only when bcCallback.done runs.
				md = new MaterialDialog.Builder(ShopProductGroupPay.this)
						.theme(Theme.LIGHT)
						.content("启动第三方支付，请稍候...")
						.progress(true, 0)
						.progressIndeterminateStyle(false)
						.show();
				switch (whichpay) {
					case "alipay":
						onAliPay();
						break;
					case "wechat":
						onWeChat();
						break;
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
     * done dismisses the progress dialog first, then moves result handling onto the UI thread,
     * because the toasts and dialogs below need it.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            md.dismiss();
            //此处关闭loading界面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();   
                    if (result.equals("SUCCESS")) {
                        Toast.makeText(ShopProductGroupPay.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        // Reports the paid order to the server with the original price string. The
                        // reply comes back on handler, which closes the activity on success.
                        shopService.getzhifufinish(handler, userid, orderid, order_price);
                    } else if (result.equals("CANCEL")) {
                        Toast.makeText(ShopProductGroupPay.this, "用户取消支付", Toast.LENGTH_LONG).show();
                    } else if (result.equals("FAIL")) {
                        Toast.makeText(ShopProductGroupPay.this,
                                "支付失败, 原因: " + bcPayResult.getErrMsg() +
                                        ", " + bcPayResult.getDetailInfo(), Toast.LENGTH_LONG).show();
                        // Only these two error codes open the install prompt; all other failures
                        // just show the toast.
                        if(bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED") || bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NEED_UPGRADE")){
                            //银联需要重新安装控件
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    } else if (result.equals("UNKNOWN")) {//状态未知
                        Toast.makeText(ShopProductGroupPay.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    } else { // 不应出现的状态
                        Toast.makeText(ShopProductGroupPay.this, "invalid return", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };
    /**
     * Built during field initialization with the activity's thread looper. what 1 shows the
     * install prompt. The button labelled "确定" is the negative button, and it is the one that
     * installs the plugin.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                new AlertDialog.Builder(ShopProductGroupPay.this).setTitle("提示").setMessage("完成支付需要安装银联支付控件，是否安装？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UPPayAssistEx.installUPPayPlugin(ShopProductGroupPay.this);
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
            return true;
        }
    });
    public void onAliPay() {
		Log.i("fpp123","alipay调用了");
        md.dismiss();
        // The amount sent to Alipay is in fen, cast from the rounded float. The same value also
        // goes into mapOptional as "money".
        int billTotalFee=(int) bcpayprice100;// 重要支付金额
        Map<String, String> mapOptional = new HashMap<>();
        mapOptional.put("paymentid", ""); //选填，传递参数字段
        mapOptional.put("consumptioncode","consumptionCode");
        mapOptional.put("money", ""+billTotalFee);
        BCPay.getInstance(this).reqAliPaymentAsync(
                order_title,
                billTotalFee,
                UUID.randomUUID().toString().replace("-", ""), //订单号需要自行生成，并且必须保证唯一性
                mapOptional,
                bcCallback //BCCallback 返回回调
        );
    }
    public void onWeChat() {
        Map<String, String> mapOptional = new HashMap<>();
        mapOptional.put("testkey1","测试value值1");
        // The request is sent only when WeChat is installed and supports payment; otherwise
        // nothing is sent and bcCallback never runs.
        if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
            BCPay.getInstance(this).reqWXPaymentAsync(
                    order_title,
                    (int) bcpayprice100,   //支付金额，单位分
                    UUID.randomUUID().toString().replace("-", ""),
                    mapOptional, //optional参数
                    bcCallback
            );
        }
    }
    public void onUnionPay() {
        // UnionPay gets no optional parameters. A missing plugin comes back through bcCallback as
        // FAIL, which leads to the install prompt.
        BCPay.getInstance(this).reqUnionPaymentAsync(
                order_title,
                (int) bcpayprice100,   //支付金额，单位分
                UUID.randomUUID().toString().replace("-", ""),
                null,
                bcCallback
        );

    }

	@Override
	public void onClick(View v) {
		// Quick repeated taps are ignored. The pay button is not routed here, because it has its
		// own listener.
		if (!OtherUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			   case R.id.back:
				    finish();
				    break;
			   case R.id.third:
				    // Each row records its channel and switches all three check images, so only
				    // the chosen one shows as selected.
				    whichpay="alipay";
				    alipay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_on);
				    weixi_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
				    uppay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
				    break;
			   case R.id.four:
				    whichpay="wechat";
				   alipay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
				   weixi_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_on);
				   uppay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
				   break;
			   case R.id.five:
				    whichpay="unpay";
				   alipay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
				   weixi_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_off);
				   uppay_chooseimg.setBackgroundResource(R.drawable.product_group_pay_check_on);
				   break;
			}
		}
	}
}
