/*
 * Collects a delivery address (name, phone, postcode, street detail and a province, city and
 * district chosen from three linked spinners) and sends it through ShopService.changeAddress,
 * either as a new address or as an edit of the ShopPlaceEntity passed in the intent. Area lists
 * arrive asynchronously through one Handler: what 111 brings provinces, 222 the cities of a
 * province and 333 the districts of a city, while 444 brings the save result. Picking a province
 * requests its cities and picking a city requests its districts. When opened with from
 * "longupdateplace", the form is pre-filled and the isupdate flag makes each level select the
 * stored rows no1 to no3 instead of the user's position. On success the default address kept in
 * the "sale" preferences may be rewritten, and the activity finishes.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.control.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserBlf;
import com.eldero.android.gnribao.activity.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.control.adapter.MySpinnerAdapter;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf.ShopService;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopAreaEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopPlaceEntity;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.OtherUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 添加收货地址界面
 *
 */
public class ShopAddPlace extends BaseActivity {

    private RelativeLayout back;
    private Button addplace;
    private TextView toptext;
    private Spinner province, city, dc;
    private EditText e_name, e_phones, e_postcode, e_place;
    private MySpinnerAdapter mySpinnerAdapter, mySpinnerAdapter2, mySpinnerAdapter3;
    private ShopService shopService;
    /**
     * Area lists for province, city and district, in that order; each is replaced whenever its
     * Handler message arrives, and the selection listeners index into them.
     */
    private ArrayList<ShopAreaEntity> arealist, arealist2, arealist3;
    private Handler handler;
    /**
     * The s_province, s_city and s_dc names are filled by the spinner listeners, and the other
     * values are read from the text fields on submit; the save handler reuses them to write the
     * default address.
     */
    private String s_province, s_city, s_dc, s_name, s_phones, s_place, s_postcode;
    private UserInfoEntity userInfoEntity;
    private String userid, result, message, from;
    private ShopPlaceEntity shopplaceentity;
    /**
     * Row positions of the selected province, city and district; they index the area lists and are
     * also sent to the server as the area codes. In add mode the initial values are replaced as
     * soon as each spinner reports a selection.
     */
    private int no1 = 9, no2 = 10, no3 = 1;
    /**
     * True only while a saved address is being restored; the district listener clears it after the
     * district spinner first reports a selection.
     */
    private boolean isupdate = false;
    // 首选项相关数据收货地址信息
    private String sharep_name, sharep_phones, sharep_place;
    private SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sale_addplace);
        // The order matters: findViewById reads from and shopplaceentity, which prepareParams
        // sets, and initView needs the bound views.
        prepareParams();
        findViewById();
        initView();
    }

    @Override
    public void prepareParams() {
        // 获取登陆的用户信息

        UserBlf userService = new UserBlf(this, null);
        // With no logged-in user, userid stays null and is passed to changeAddress as it is.
        userInfoEntity = userService.getUserInfo();
        if (null != userInfoEntity) {
            //登陆
            userid = userInfoEntity.getUserId();
        }

        // 获取intent传过来的from参数
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        shopplaceentity = (ShopPlaceEntity) intent.getSerializableExtra("saentity");
        // 获取首选项中的收货信息
        sharedPreferences = getSharedPreferences("sale", MODE_PRIVATE);
        // An empty value means no default address has been stored yet; the save handler then makes
        // the newly added address the default.
        sharep_name = sharedPreferences.getString("defaultname", "");

    }


    private void findViewById() {
        back = (RelativeLayout) findViewById(R.id.back);
        addplace = (Button) findViewById(R.id.addplace);
        toptext = (TextView) findViewById(R.id.top_text);
        e_name = (EditText) findViewById(R.id.e_name);
        e_phones = (EditText) findViewById(R.id.e_phones);
        e_postcode = (EditText) findViewById(R.id.e_postcode);
        e_place = (EditText) findViewById(R.id.e_place);
        province = (Spinner) findViewById(R.id.province);
        province.setPrompt("请选择省");
        city = (Spinner) findViewById(R.id.city);
        city.setPrompt("请选择市");
        dc = (Spinner) findViewById(R.id.dc);
        dc.setPrompt("请选择区/县");
        // Empty strings mark an area level as not chosen; the submit check refuses to save while
        // any of the three is empty.
        s_province = "";
        s_city = "";
        s_dc = "";

        // Edit mode: the stored codes are parsed with Integer.parseInt and used as row positions,
        // so a provincescode of "3" later selects arealist.get(3). A non-numeric code throws
        // NumberFormatException here.
        if ("longupdateplace".equals(from)) {
            e_name.setText(shopplaceentity.getName().toString());
            e_phones.setText(shopplaceentity.getPhone());
            e_postcode.setText(shopplaceentity.getPostcode());
            e_place.setText(shopplaceentity.getAddressdetail());
            toptext.setText("修改收货地址");
            isupdate = true;
            no1 = Integer.parseInt(shopplaceentity.getProvincescode());
            no2 = Integer.parseInt(shopplaceentity.getCitycode());
            no3 = Integer.parseInt(shopplaceentity.getDistrictcode());
        }

    }


    // 初始化数据
    @SuppressLint("HandlerLeak")
    private void initView() {
        shopService = new ShopService(this);
        // 接受Shopservice里传递过来的数据执行操作
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // 获取所有省的数据
                if (msg.what == 111) {
                    // In edit mode the adapter is built around the stored row no1. Otherwise it
                    // starts at row 0. A stored row at or past the list size throws
                    // IndexOutOfBoundsException.
                    arealist = (ArrayList<ShopAreaEntity>) msg.obj;
                    //如果是修改地址，则直接获取指定省
                    if (isupdate) {
                        //获取当数据库中存的省的行数
                        s_province = arealist.get(no1).getArea();
                        Log.i("fpp123", "===s_provincehandler===" + s_province);
                        mySpinnerAdapter = new MySpinnerAdapter(arealist, no1, ShopAddPlace.this, true);
                    } else {
                        mySpinnerAdapter = new MySpinnerAdapter(arealist, 0, ShopAddPlace.this, false);
                        isupdate = false;
                    }
                    // The spinner's selection callback that follows this adapter change runs the
                    // province listener, which requests the cities; the chain continues the same
                    // way down to districts.
                    province.setAdapter(mySpinnerAdapter);
                }
                // 获取所选省下的市数据
                else if (msg.what == 222) {
                    // Same pattern for cities, using the stored row no2 while restoring.
                    arealist2 = (ArrayList<ShopAreaEntity>) msg.obj;
                    if (isupdate) {
                        //获取当数据库中存的市的行数
                        s_city = arealist2.get(no2).getArea();
                        mySpinnerAdapter2 = new MySpinnerAdapter(arealist2, no2, ShopAddPlace.this, true);
                    } else {
                        mySpinnerAdapter2 = new MySpinnerAdapter(arealist2, 0, ShopAddPlace.this, false);
                        isupdate = false;
                    }
                    city.setAdapter(mySpinnerAdapter2);
                }
                // 获取所选市下的区县数据
                else if (msg.what == 333) {
                    // Same pattern for districts, using the stored row no3; no further request
                    // follows this level.
                    arealist3 = (ArrayList<ShopAreaEntity>) msg.obj;
                    if (isupdate) {
                        //获取当数据库中存的区的行数
                        s_dc = arealist3.get(no3).getArea();
                        mySpinnerAdapter3 = new MySpinnerAdapter(arealist3, no3, ShopAddPlace.this, true);
                    } else {
                        mySpinnerAdapter3 = new MySpinnerAdapter(arealist3, 0, ShopAddPlace.this, false);
                        isupdate = false;
                    }
                    dc.setAdapter(mySpinnerAdapter3);
                }
                // 添加，修改操作执行的结果
                else if (msg.what == 444) {
                    // The result bundle carries "result" and "message". Any result other than
                    // "success" shows the message and keeps the form open so the user can retry.
                    Bundle bundle = msg.getData();
                    result = bundle.getString("result");
                    message = bundle.getString("message");
                    if ("success".equals(result)) {
                        Log.i("fpp123", "1");
                        if ("longupdateplace".equals(from)) {
                            Log.i("fpp123", "2");
                            //如果是修改默认收货地址,则默认收货地址也要更新
                            if ("1".equals(shopplaceentity.getDefaults())) {
                                Log.i("fpp123", "3");
                                // When the edited address is the default (defaults is "1"), the
                                // four default keys are rewritten. The place value joins province,
                                // city, district and detail with no separator, so "A", "B", "C"
                                // and "D" become "ABCD". Each key is committed in its own edit.
                                sharedPreferences.edit().putString("defaultname", s_name).commit();
                                sharedPreferences.edit().putString("defaultphones", s_phones).commit();
                                sharedPreferences.edit().putString("defaultplace", s_province + s_city + s_dc + s_place).commit();
                                sharedPreferences.edit().putString("defaultpostcode", s_postcode).commit();
                            } else {
                                Log.i("fpp123", "4");
                            }
                            MyToast.getInstance().showToast(getString(R.string.shop_tishi6), ShopAddPlace.this);
                        } else {
                            // 判断首选项中是否有默认收货地址信息，没有则存入首选项中
                            if ("".equals(sharep_name)) {
                                Log.i("fpp123", "5");
                                // When no default name was stored when the activity opened, the
                                // first successfully added address is saved as the default.
                                sharedPreferences.edit().putString("defaultname", s_name).commit();
                                sharedPreferences.edit().putString("defaultphones", s_phones).commit();
                                sharedPreferences.edit().putString("defaultplace", s_province + s_city + s_dc + s_place).commit();
                                sharedPreferences.edit().putString("defaultpostcode", s_postcode).commit();
                            }
                            MyToast.getInstance().showToast(getString(R.string.shop_tishi7), ShopAddPlace.this);
                        }
                        // The activity closes only after a successful save.
                        ShopAddPlace.this.finish();
                    } else {
                        MyToast.getInstance().showToast(message, ShopAddPlace.this);
                    }
                }

                super.handleMessage(msg);
            }
        };

        // 首次进入时去获取所有的省的数据
        shopService.getprovincecity(handler, 1, "");

        // 更改省的状态实现联动改变市的状态
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // While restoring, the reported position is ignored and the stored row no1 drives the
            // city request (level 2 with that province's area code). Otherwise the chosen position
            // is recorded in no1 so that it is submitted later.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (isupdate) {
                    //获取当数据库中存的省的行数
                    s_province = arealist.get(no1).getArea();
                    shopService.getprovincecity(handler, 2, arealist.get(no1).getAreacode());
                    Log.i("fpp123", "===s_province===" + s_province);
                } else {
                    s_province = arealist.get(position).getArea();
                    shopService.getprovincecity(handler, 2, arealist.get(position).getAreacode());
                    no1 = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 更改市的状态实现联动改变区县的状态
        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Mirrors the province listener one level down: the city's area code requests its
            // districts (level 3), and the position is kept in no2.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (isupdate) {
                    //获取当数据库中存的市的行数
                    s_city = arealist2.get(no2).getArea();
                    shopService.getprovincecity(handler, 3, arealist2.get(no2).getAreacode());
                    Log.i("fpp123", "===s_city===" + s_city);
                } else {
                    s_city = arealist2.get(position).getArea();
                    shopService.getprovincecity(handler, 3, arealist2.get(position).getAreacode());
                    no2 = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 更改区县状态
        dc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The district is the last level, so this listener only records the name and row and
            // sends no request.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (isupdate) {
                    //获取当数据库中存的区的行数
                    s_dc = arealist3.get(no3).getArea();
                    Log.i("fpp123", "===s_dc===" + s_dc);
                    // Restoring ends once the district spinner reports its first row. After this,
                    // every spinner follows the user's selection.
                    isupdate = false;
                } else {
                    s_dc = arealist3.get(position).getArea();
                    no3 = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Leaves without saving anything.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回
                ShopAddPlace.this.finish();
            }
        });

        // 点击“添加收获地址”时获取各种信息
        addplace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click is dropped when OtherUtil.isFastDoubleClick reports true, so a quick
                // second tap sends no second save request.
                if (!OtherUtil.isFastDoubleClick()) {
                    s_name = e_name.getText().toString();
                    s_phones = e_phones.getText().toString();
                    s_place = e_place.getText().toString();
                    s_postcode = e_postcode.getText().toString();
                    // 取电话号码前两位
                    CharSequence phone2 = s_phones.length() >= 2 ? s_phones.subSequence(0, 2) : s_phones;

                    // Checks run in this order: name, phone present, phone at least 11 characters,
                    // then exactly 11 digits. For example, "1381234567" (10 characters) gets the
                    // 11-digit hint, while a 12-character number or one with letters falls through
                    // to the phone error toast.
                    if ("".equals(s_name)) {
                        MyToast.getInstance().showToast(getString(R.string.shop_tishi_noname), ShopAddPlace.this);
                    } else if ("".equals(s_phones)) {
                        MyToast.getInstance().showToast(getString(R.string.shop_tishi_nophone), ShopAddPlace.this);
                    } else if (!"".equals(s_phones) && s_phones.length() < 11) {
                        MyToast.getInstance().showToast(getString(R.string.shop_tishi_phone11), ShopAddPlace.this);
                    } else if (s_phones.length() == 11 && Pattern.compile("[0-9]*").matcher(s_phones).matches()) {
                        // The postcode must be non-empty and at least 6 characters long, and
                        // longer values pass. The street detail is checked last.
                        if ("".equals(s_province) || "".equals(s_city) || "".equals(s_dc)) {
                            MyToast.getInstance().showToast(getString(R.string.shop_tishi_nopro), ShopAddPlace.this);
                        } else if ("".equals(s_postcode)) {
                            MyToast.getInstance().showToast(getString(R.string.shop_tishi_nopostcode), ShopAddPlace.this);
                        } else if (!"".equals(s_postcode) && s_postcode.length() < 6) {
                            MyToast.getInstance().showToast(getString(R.string.shop_tishi_postcode6), ShopAddPlace.this);
                        } else if ("".equals(s_place)) {
                            MyToast.getInstance().showToast(getString(R.string.shop_tishi_noaddress), ShopAddPlace.this);
                        } else {
                            // Editing sends the entity's id and its defaults flag parsed as an
                            // int, which throws if that flag is not numeric. Adding sends an empty
                            // id and 0. Both send no1 to no3 as strings, and the edit path reads
                            // them back as row positions.
                            if ("longupdateplace".equals(from)) {
                                //改变收货地址
                                shopService.changeAddress(handler, userid,
                                        s_name, s_phones, s_province, no1 + "", s_city, no2 + "", s_dc, no3 + "", s_place, s_postcode,
                                        shopplaceentity.getId(), Integer.parseInt(shopplaceentity.getDefaults()));

                            } else {
                                //增加收货地址
                                shopService.changeAddress(handler, userid,
                                        s_name, s_phones, s_province, no1 + "", s_city, no2 + "", s_dc, no3 + "", s_place, s_postcode, "", 0);
                            }
                        }
                    } else {
                        // Reached when the phone is longer than 11 characters, or is 11 characters
                        // that are not all digits.
                        Toast.makeText(getApplicationContext(), getString(R.string.user_phone_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }


}
