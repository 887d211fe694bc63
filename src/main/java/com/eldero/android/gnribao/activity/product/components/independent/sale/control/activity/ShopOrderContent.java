/*
 * Shows one shop order fetched by its id and lets the user pay it now or defer payment. onCreate
 * reads the logged-in user and the intent extras, binds the views, then initView asks ShopService
 * for the order details with handler as the reply target. That reply is passed to setcontent,
 * which fills the screen, flags a price change and picks which payment buttons to show. Pay now
 * recomputes the total from unit price and quantity: a match goes straight to ShopProductGroupPay
 * through BCPay, and a mismatch first opens a confirmation dialog showing the new total. Fields
 * such as number, perprice, paiedprice, times and shopOrderContentEntity carry state from the
 * order reply to the later clicks.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.ShopProductGroupPay;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopOrderContentEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 订单内容
 */
public class ShopOrderContent extends BaseActivity {
    private ImageView shop_img;// 商品图片
    private TextView title; // 商品名
    private TextView subtext; // 商品子标题
    private TextView txt_orderid; // 订单号
    private TextView time; // 订单时间
    private TextView new_price; // 最新价格
    private TextView allprices; // 最新总价格
    private TextView txt_price_notice; // 价格变动通知
    private TextView numbers; // 购买商品数量
    private TextView name; // 联系人
    private TextView phonenum; // 联系电话
    private TextView address; // 联系地址
    private TextView t6;

    private Handler handler;
    private Handler handler2;
    private RelativeLayout back;
    private Button btn_paynow, btn_paied, btn_latter;
    private DecimalFormat df;

    private String userid;
    private String orderid;
    private String from;
    /**
     * Set in setcontent and multiplied with perprice by plainTotal and the price-change dialog.
     */
    private int number; // 从订单获取的商品的购买数量
    private float perprice; // 从订单获取的商品的购买单价
    /**
     * Total handed to BCPay and to getzhifufinish; the pay-now click sets it to either the stored
     * total or the recomputed one.
     */
    private String paiedprice;// 已支付需支付的商品总价
    private String goodname;// 商品名称
    private String goodsubtext;// 商品子标题
    /**
     * Formatted order time kept by setcontent so BCPay can send it as the "date" extra.
     */
    private String times;

    private ShopService shopService;
    private ShopOrderContentEntity shopOrderContentEntity;
    /**
     * Latest dialog built by showMyDialog; each call replaces it, and both dialog buttons dismiss
     * whichever is current.
     */
    private AlertDialog dlg;

    String orderinfo = null;
    private UserInfoEntity userInfoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_ordercontent);
        // 价钱格式化
        df = new DecimalFormat("#,##0.00");
        // Must run before initView, because initView sends userid and orderid to ShopService.
        prepareparams(); // 接受参数
        findViewById(); // 初始化控件
        initView();
    }

    public void prepareparams() {
        // When no user info is stored, userid stays null and is still sent with the order request.
        UserBlf userService = new UserBlf(this, null);
        userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            userid = userInfoEntity.getUserId();
        }
        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        // The "from" extra later decides, in setcontent, whether the pay-later button is offered.
        from = intent.getStringExtra("from");

    }

    /**
     * 页面初始化调用
     */
    private void findViewById() {
        back = (RelativeLayout) findViewById(R.id.back);// 返回键
        shop_img = (ImageView) findViewById(R.id.shop_img);// 商品图片
        title = (TextView) findViewById(R.id.title); // 商品名
        subtext = (TextView) findViewById(R.id.subtext); // 商品子标题
        txt_orderid = (TextView) findViewById(R.id.orderid); // 订单号
        time = (TextView) findViewById(R.id.time); // 订单时间
        phonenum = (TextView) findViewById(R.id.phonenum); // 联系电话
        numbers = (TextView) findViewById(R.id.numbers); // 购买商品数量
        allprices = (TextView) findViewById(R.id.allprices); // 总价
        name = (TextView) findViewById(R.id.name); // 联系人
        address = (TextView) findViewById(R.id.address); // 联系地址
        new_price = (TextView) findViewById(R.id.new_price); // 最新价格
        t6 = (TextView) findViewById(R.id.t6);
        txt_price_notice = (TextView) findViewById(R.id.new_price_notice);// 价格变动与否的通知

        btn_paynow = (Button) findViewById(R.id.pay_now); // 立即支付
        btn_paied = (Button) findViewById(R.id.paied); // 已支付
        btn_latter = (Button) findViewById(R.id.pay_latter); // 稍后支付
    }

    private void initView() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // On what 333 only a toast is shown, so shopOrderContentEntity keeps its previous
                // value, null on the first load.
                if (msg.what == 333) {
                    Toast.makeText(ShopOrderContent.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                    return;
                }
                shopOrderContentEntity = (ShopOrderContentEntity) msg.obj;

                goodname = shopOrderContentEntity.getTitle();
                goodsubtext = shopOrderContentEntity.getSubject();
                // Only an empty subtitle is replaced by the placeholder; a null subtitle passes
                // through unchanged, and setcontent displays goodsubtext rather than the entity's
                // own subject.
                if ("".equals(goodsubtext)) {
                    goodsubtext = "暂无";
                }
                setcontent(shopOrderContentEntity);
            }
        };
        // Payment replies: what 456 carries a status string that is trimmed and compared, and what
        // 123 carries a completion result. Any other what is ignored.
        handler2 = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 456) {
                    String resultStatus = (String) msg.obj;
                    Log.i("fpp123", "====resultStatus====" + resultStatus);

                    if (TextUtils.equals(resultStatus.trim(), "9000")) {
                        // handler2 is passed along, so whatever ShopService posts back for this
                        // call is handled by this same handler.
                        shopService.getzhifufinish(handler2, userid, orderid, paiedprice);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus.trim(), "6001")) {
                            Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_paycancle),
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus.trim(), "6002")) {
                            Toast.makeText(ShopOrderContent.this, getString(R.string.bad_net), Toast.LENGTH_SHORT)
                                    .show();
                        } else if (TextUtils.equals(resultStatus.trim(), "8000")) {
                            Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_pay1), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_payfail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (msg.what == 123) {

                    String result = (String) msg.obj;
                    Log.i("fpp123", "resultt============" + result);
                    // Only the exact text "success" (after trimming) closes the screen; any other
                    // result leaves it open so the user can try again.
                    if ("success".equals(result.trim())) {
                        Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_paysuccess),
                                Toast.LENGTH_SHORT).show();
                        ShopOrderContent.this.finish();

                    } else {
                        Toast.makeText(ShopOrderContent.this, getString(R.string.shop_tishi_payfail),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        };

        /**
         * 返回键监听事件
         */
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopOrderContent.this.finish();
            }
        });

        shopService = new ShopService(this);
        Log.i("fpp123", "userid" + userid + "orderid" + orderid + "from" + from);
        // The request is asynchronous; until handler receives the order, the buttons are bound but
        // the order fields are still unset.
        shopService.getordercontent(handler, userid, orderid);

        // 立即支付监听
        btn_paynow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastDoubleClick filters rapid repeat taps, so a double tap does not open two
                // payment screens or dialogs.
                if (!OtherUtil.isFastDoubleClick()) {
                    Log.i("fpp123", "btn_paynow");

                    // 原支付总价
                    paiedprice = shopOrderContentEntity.getAllprice();
                    shopOrderContentEntity.getAlipay();
                    shopOrderContentEntity.getNum(); // 购买份数
                    shopOrderContentEntity.getPrice();// 商品单价

                    // Compares the unit price times quantity, rounded to two decimals, with
                    // the stored total. For example, 3 × 1.50 gives "4.50", parsed as 4.5, which
                    // matches an allprice of "4.5" or "4.50". This relies on setcontent having
                    // already run, because that sets number, perprice and shopOrderContentEntity.
                    if (Float.parseFloat(plainTotal()) == Float.parseFloat(shopOrderContentEntity
                            .getAllprice())) {
                        Log.i("fpp123", "价格一致");
                        BCPay(goodname, goodsubtext, paiedprice, times);

                    } else { // 价格不一致

                        Log.i("fpp123", "价格不一致");
                        // The new total is the product rounded to two decimals without grouping.
                        // The dialog shows the rounded df form of the same product.
                        paiedprice = plainTotal();
                        // The dialog's confirm button then calls BCPay with this recomputed
                        // paiedprice.
                        showMyDialog("topaynowdlg");
                    }

                }
            }
        });
        // 已支付监听
        btn_paied.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("fpp123", "btn_paied");
            }
        });
        // 稍后支付监听
        btn_latter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The pay-later dialog's confirm button opens the unpaid-order list and closes
                // this screen.
                showMyDialog("topaylatterdld");
                Log.i("fpp123", "btn_latter");
            }
        });
    }

    /**
     * 跳转到支付页面
     */
    public void BCPay(String goodname, String goodsubtext, String paiedprice, String time) {
        // Forwards the amount as a string extra together with the title, subtitle, formatted time,
        // order id and user id.
        Intent intent = new Intent(ShopOrderContent.this, ShopProductGroupPay.class);
        intent.putExtra("allprice", paiedprice);
        intent.putExtra("title", goodname);
        intent.putExtra("subtext", goodsubtext);
        intent.putExtra("date", time);
        intent.putExtra("orderid", orderid);
        intent.putExtra("userid", userid);
        startActivity(intent);
    }

    private void setcontent(ShopOrderContentEntity shopOrderContentEntity_) {

        // The time value is converted to text, parsed as a long and formatted by TimeConvertUtil;
        // a non-numeric value makes parseLong throw.
        times = TimeConvertUtil.formatDate4(Long.parseLong(shopOrderContentEntity_.getTime().toString()));

        // 设置相关UI 显示内容

        loadImage(shop_img, shopOrderContentEntity_.getPicture(), "");// 商品图片
        title.setText(shopOrderContentEntity_.getTitle());// 商品名称
        subtext.setText(goodsubtext);// 商品子标题
        txt_orderid.setText(shopOrderContentEntity_.getOrderid()); // 订单号
        time.setText(times); // 订单时间
        new_price.setText(shopOrderContentEntity_.getPrice());// 商品价格
        numbers.setText(shopOrderContentEntity_.getNum()); // 购买商品数量
        allprices.setText(shopOrderContentEntity_.getAllprice()); // 总价
        name.setText(shopOrderContentEntity_.getName()); // 联系人
        phonenum.setText(shopOrderContentEntity_.getPhone()); // 联系电话
        address.setText(shopOrderContentEntity_.getPlace()); // 联系地址

        // 判断价格是否变动
        number = Integer.parseInt(shopOrderContentEntity_.getNum());// 从订单获取的商品的购买数量
        perprice = Float.parseFloat(shopOrderContentEntity_.getPrice());// 从订单获取的商品的购买单价
        Log.i("fpp123", "hhh" + df.format(number * perprice) + "fff"
                + Float.parseFloat(shopOrderContentEntity_.getAllprice()));
        // Same test as the pay-now click: the notice is hidden only when the rounded product
        // equals the stored total. For example, 2 × 19.99 rounds to "39.98" and matches an
        // allprice of "39.98", but not one of "40.00".
        if (Float.parseFloat(plainTotal()) == Float
                .parseFloat(shopOrderContentEntity_.getAllprice())) {

            txt_price_notice.setVisibility(View.GONE);
        } else {
            txt_price_notice.setVisibility(View.VISIBLE);
        }

        // 判断地址显示
        if ("0".equals(shopOrderContentEntity_.getExpress())) {
            t6.setText("快递收货地址信息:");

        } else {
            t6.setText("上门取货地址信息:");
        }
        // 判断支付状态
        if ("0".equals(shopOrderContentEntity_.getState())) {// 未付款
            if ("ShopSubmit".equals(from)) { // 从提交订单进来的

                btn_paynow.setVisibility(View.VISIBLE);
                btn_paied.setVisibility(View.GONE);
                btn_latter.setVisibility(View.VISIBLE);

            } else { // 从订单列表进来的

                btn_paynow.setVisibility(View.VISIBLE);
                btn_paied.setVisibility(View.GONE);
                btn_latter.setVisibility(View.GONE);

                // 从订单列表过来的订单 判断是否超过活动时间段和购买时间段
                if ("1".equals(shopOrderContentEntity.getIsorderoverdue())) {// 超过购买时间
                    btn_paynow.setEnabled(false);
                    btn_paynow.setText("订单已过期");
                    btn_paynow.setBackgroundColor(Color.GRAY);
                }
                if ("0".equals(shopOrderContentEntity.getIsgoodoverdue())) {// 超过活动时间，即暂不能支付

                    btn_paynow.setEnabled(false);
                    btn_paynow.setBackgroundColor(Color.GRAY);
                }
            }
        } else {// 已支付
            btn_paynow.setVisibility(View.GONE);
            btn_paied.setVisibility(View.VISIBLE);
            btn_latter.setVisibility(View.GONE);
        }

    }

    /**
     * The float product is widened to double before rounding half-even to two places. For example,
     * 2 × 19.99f becomes 39.97999954… and gives "39.98"; 1 × 0.125 gives "0.12". The plain string
     * has no thousands separators, so Float.parseFloat can read it back.
     */
    private String plainTotal() {
        return BigDecimal.valueOf(number * perprice).setScale(2, RoundingMode.HALF_EVEN).toPlainString();
    }

    /**
     * 显示图片
     */
    private void loadImage(ImageView imageView, String url, String localsave) {
        // The listener sets the bitmap only when one was loaded, so a failed load leaves the
        // view's current image in place.
        ImageLoadUtil.loadNetImage(url, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (loadedImage != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }
        });
    }

    /**
     * 自定义对话框
     */
    public void showMyDialog(final String dlginfo) {
        Log.i("fpp123", "=====dlginfo=====" + dlginfo);
        dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when it is first shown and would otherwise overwrite the custom one.
        dlg.show();
        // 关联布局文件
        window.setContentView(R.layout.sale_my_defined_dialog);
        window.setGravity(Gravity.CENTER);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window receive the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 设置窗口宽度为屏幕的4/5
        WindowManager manage = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        manage.getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is 80% of the screen width, e.g. 864 px on a 1080 px wide display.
        lp.width = (int) (dm.widthPixels * 0.8);
        window.setAttributes(lp);

        // 关联控件
        TextView mydld_showtxt = (TextView) window.findViewById(R.id.dialog_context);
        TextView mydld_sure = (TextView) window.findViewById(R.id.dialog_sure);
        TextView mydld_cancle = (TextView) window.findViewById(R.id.dialog_cancle);
        // The message depends on the key: the price-change case shows the stored total beside the
        // df-formatted new product, and the pay-later case shows the order id. An unknown key
        // leaves the layout's default text.
        if ("topaynowdlg".equals(dlginfo)) {
            mydld_showtxt.setText("商品价格已改变!\n原支付总价为：" + shopOrderContentEntity.getAllprice() + "\n当前需要支付价格:"
                    + df.format(number * perprice));

        } else if ("topaylatterdld".equals(dlginfo)) {
            mydld_showtxt.setText("订单号为:" + orderid + "\n是否到未支付订单里查询?");

        }
        // 监听事件
        // 确定
        mydld_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("topaynowdlg".equals(dlginfo)) {// 立即支付
                    // Pays paiedprice, which the pay-now click set to the new rounded total.
                    BCPay(goodname, goodsubtext, paiedprice, times);

                } else if ("topaylatterdld".equals(dlginfo)) {// 稍后支付

                    // 跳转到未支付订单列表
                    Intent intent = new Intent(ShopOrderContent.this, ShopOrderList.class);
                    // Opens the order list with ordertype "0" for the same user; the user id is
                    // sent under the "username" key.
                    intent.putExtra("ordertype", "0");
                    intent.putExtra("username", userid);
                    startActivity(intent);
                    ShopOrderContent.this.finish();

                }
                // Runs after either branch, so the dialog closes whether or not a new screen was
                // started.
                dlg.dismiss();
            }
        });
        // 取消
        mydld_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel only dismisses the dialog; paiedprice keeps any value already set by the
                // pay-now click.
                dlg.dismiss();

            }
        });
    }

}
