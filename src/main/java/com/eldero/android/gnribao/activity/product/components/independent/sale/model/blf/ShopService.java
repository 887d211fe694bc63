/*
 * Runs the shop screens' server calls. Each public method asks BaseRequestUrl for a URL and starts
 * a GET through NetRequestOnThread. The listener then reads the reply text from the result Bundle,
 * parses it with org.json and posts the result to the caller's Handler as a Message. The receiving
 * screen must match the what code and read from obj or from the data Bundle, whichever that method
 * uses. A key is copied only when it is present and not JSON null. In every method except
 * getprovincecity, a JSONException is printed and the message is still sent with whatever was
 * parsed before the error. Several callbacks write into instance fields, so calls on one instance
 * share those fields.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.blf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.AreaEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ClassifyEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopAreaEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopContentEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopContentEntity1;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopListEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopOrderContentEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopOrderEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ShopPlaceEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.SortEntity;
import com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity.ThreeEntity;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城服务类
 */
public class ShopService {
     /**
      * Working reference, reassigned for each classify element in getSaleInfoList; the classify
      * list holds the parsed results.
      */
     private ClassifyEntity classifyListEntity;
    /**
     * Working reference, reassigned for each goodslist element in getSaleInfoList before it is
     * added to shoplist.
     */
    private ShopListEntity shopListEntity;
    /**
     * Reassigned for each orderinfolist row in getorderlist; each row's object stays in that
     * call's local list.
     */
    private ShopOrderEntity shopOrderEntity;//订单实体类
    /**
     * Replaced with a new list at the start of each getSaleInfoList success callback, then filled
     * and handed to the ThreeEntity.
     */
    private ArrayList<ShopListEntity> shoplist;
    private ArrayList<ThreeEntity> threelist=new ArrayList<>();
    /**
     * Like shoplist, this list and the two below are recreated on every getSaleInfoList reply, so
     * a reply without a section gives an empty list, not null.
     */
    private ArrayList<ClassifyEntity> classifylist;//商品分类列表
    private ArrayList<AreaEntity> arealist;//区域列表
    private ArrayList<SortEntity> sortlist;//商品排序列表
    private ArrayList<String> classify=new ArrayList<>();
    /**
     * Reset to an empty string at the start of each order-submit reply. It is filled only when the
     * result is success and an orderid is present, so an empty value is what the caller reads as
     * no order.
     */
    private String orderid = "";
    /**
     * Working reference, reassigned per area element in getSaleInfoList.
     */
    private AreaEntity areaEntity;
    /**
     * Working reference, reassigned per sort element in getSaleInfoList.
     */
    private SortEntity sortEntity;
    private ShopContentEntity shopContentEntity;
    /**
     * Created anew by each getSaleInfoContent call before its request starts; the success callback
     * fills this object in place and posts it.
     */
    private ShopContentEntity1 shopContentEntity1;
    private String ordernumber;
    private Activity activity;
    private ShopPlaceEntity shopPlaceEntity;//收货地址实体类
    private ArrayList<ShopOrderEntity> orderlist;//订单列表
    /**
     * Created anew by each getordercontent call before the request. The callback fills it and
     * sends it as obj.
     */
    private ShopOrderContentEntity shopOrderContentEntity;
    private ArrayList<ShopPlaceEntity> shopplacelist;//收货地址列表
    /**
     * Working reference, reassigned for each element of the getprovincecity reply before being
     * filed into the list chosen by type.
     */
    private ShopAreaEntity shopAreaEntity;//省市区县实体类
    /**
     * These pairs, and the ones on the next two lines and the delete-order pair, are cleared to
     * null before each reply is parsed. A key missing from that reply is then posted as null, not
     * as a value left over from an earlier call.
     */
    private String result_addplace, message_addplace;//添加或修改地址返回
    private String result_defaultplace, message_defaultplace;//默认地址返回
    private String result_deleteplace, message_deleteplace;//删除收货地址
    private String orderstatus;
    private String message_deleteorder, result_deleteorder;//删除订单返回
    private String order_result, order_message;

    /**
     * Keeps the activity passed in. No request state is set up here, so any method can be called
     * right after construction.
     */
    public ShopService(Activity activity) {
        this.activity =activity;
    }

    //商品列表
    public void getSaleInfoList(final Handler handler, final int pagenum, int classid, int areaid, int sortid){
        // The literal 10 sits between sortid and pagenum in the URL builder's arguments, so
        // callers of this method cannot change that value. pagenum is passed through unchecked.
        String url= BaseRequestUrl.getInstance().getsaleinfolist(classid,areaid,sortid,10,pagenum);
        // Every request in this class logs under the tag fpp123, so filtering on that tag shows
        // all shop URLs and the few debug values.
        Log.i("fpp123","电商列表"+ url);
        Log.i("fpp123","pagenum"+ pagenum);
        // Request code 113 is handed back to the listener as requestCode; neither callback here
        // reads it.
        NetRequestOnThread.getRequestOnThread(url, 113, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
               // NetRequestOnThread delivers the reply body in the Bundle under
               // Constant.JSON_BACK; every callback in this class starts by reading it.
               String jsonBack = values.getString(Constant.JSON_BACK);
                ThreeEntity threeentity=new ThreeEntity();
                // All four lists are created fresh on each success. A reply that lacks goodslist,
                // classify, area or sort yields an empty list for that part.
                shoplist=new ArrayList<>();
                classifylist=new ArrayList<>();
                arealist=new ArrayList<>();
                sortlist=new ArrayList<>();
                try {
                    JSONObject jsonObject=new JSONObject(jsonBack);
                    // isNull is true for a missing key as well as for an explicit JSON null, so
                    // either case skips the whole goodslist section.
                    if (!jsonObject.isNull("goodslist")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("goodslist");
                        for (int i=0;i<jsonArray.length();i++) {
                            // A new entity per element. The shared field is only a working
                            // reference; the list keeps each object.
                            shopListEntity=new ShopListEntity();
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            if (!jsonObject2.isNull("gid")) {
                                shopListEntity.setId(jsonObject2.getString("gid"));
                            }
                            if (!jsonObject2.isNull("name")) {
                                shopListEntity.setTitle(jsonObject2.getString("name"));
                            }
                            if (!jsonObject2.isNull("qyname")) {
                                shopListEntity.setQyname(jsonObject2.getString("qyname"));
                            }
                            if (!jsonObject2.isNull("subject")) {
                                shopListEntity.setSubtext(jsonObject2.getString("subject"));
                            }
                            if (!jsonObject2.isNull("thumb")) {
                                shopListEntity.setPicture(jsonObject2.getString("thumb"));
                            }
                            if (!jsonObject2.isNull("marketprice")) {
                                shopListEntity.setOldprice(jsonObject2.getString("marketprice"));
                            }
                            // saleprice fills both the Price and the Cpirce property with the same
                            // string; no other key sets Cpirce here.
                            if (!jsonObject2.isNull("saleprice")) {
                                shopListEntity.setPrice(jsonObject2.getString("saleprice"));
                                shopListEntity.setCpirce(jsonObject2.getString("saleprice"));
                            }
                            // enddate from the list reply is stored as the item's time string
                            // unchanged; no date parsing happens here.
                            if (!jsonObject2.isNull("enddate")) {
                                shopListEntity.setTime(jsonObject2.getString("enddate"));
                            }
                            if (!jsonObject2.isNull("standard")) {
                                shopListEntity.setStandard(jsonObject2.getString("standard"));
                            }
                            // Added even when none of the keys matched, so an element with no
                            // known fields still appears as a blank entry. The list length follows
                            // the goodslist length up to any parse error.
                            shoplist.add(shopListEntity);
                        }
                    }
                    if (!jsonObject.isNull("classify")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("classify");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            classifyListEntity=new ClassifyEntity();
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            // classifyid is kept as a string as sent; it is not converted back to
                            // the int classid that the request takes.
                            if (!jsonObject2.isNull("classifyid")) {
                                classifyListEntity.setClassifyid(jsonObject2.getString("classifyid"));
                                String classifyid1 = jsonObject2.getString("classifyid");
                                Log.i("fpp123", "classifyid" + classifyid1);
                            }
                            if (!jsonObject2.isNull("classifyname")) {
                                classifyListEntity.setClassifyname(jsonObject2.getString("classifyname"));
                            }
                            // One ClassifyEntity per array element, in reply order, so the first
                            // classify in the reply is index 0 in the list.
                            classifylist.add(classifyListEntity);
                        }
                    }
                    if (!jsonObject.isNull("area")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("area");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            areaEntity=new AreaEntity();
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            if (!jsonObject2.isNull("areaid")) {
                                areaEntity.setAreaid(jsonObject2.getString("areaid"));
                            }
                            if (!jsonObject2.isNull("areaname")) {
                                areaEntity.setAreaname(jsonObject2.getString("areaname"));
                            }
                            // Areas are appended in reply order, one per element, even if areaid
                            // and areaname are both absent.
                            arealist.add(areaEntity);
                        }
                    }
                    if (!jsonObject.isNull("sort")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("sort");
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            sortEntity=new SortEntity();
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            if (!jsonObject2.isNull("sortid")) {
                                sortEntity.setSortid(jsonObject2.getString("sortid"));
                            }
                            if (!jsonObject2.isNull("sortname")) {
                                sortEntity.setSortname(jsonObject2.getString("sortname"));
                            }
                            // Sort options are appended in reply order, one per element, in the
                            // same way as the areas above.
                            sortlist.add(sortEntity);
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException stops parsing where it happens. The lists filled so far are
                    // still packed and posted below, so a malformed reply can arrive as partial or
                    // empty lists with what 1234.
                    e.printStackTrace();
                }
                // Packs all four lists into one ThreeEntity so the handler gets goods and filter
                // options in a single message.
                threeentity.setClassifylist(classifylist);
                threeentity.setArealist(arealist);
                threeentity.setSortlist(sortlist);
                threeentity.setShoplist(shoplist);
                Message message=new Message();
                message.obj=threeentity;
                // 1234 is the success code for the goods list; the receiving handler must switch
                // on the same number.
                message.what=1234;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {

                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
                // Both network and server failures end here with what 333 and no obj, so the
                // handler cannot tell the two apart from the message.
                Message message=new Message();
                message.what=333;
                handler.sendMessage(message);

            }
        });
    }

    //商品内容
    public void getSaleInfoContent(final Handler handler, String tid) {
        // The entity exists before the request starts; the callback below fills this same object
        // and posts it.
        shopContentEntity1=new ShopContentEntity1();
        String url=BaseRequestUrl.getInstance().getShopContent(tid);
        Log.i("fpp123","正文地址"+url);
        // Request code 125 is also used by getshoptijiaopanduan; the listeners receive it but do
        // not check it.
        NetRequestOnThread.getRequestOnThread(url, 125, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                try {
                    // The detail reply is a flat object: the fields sit at the top level, not
                    // under a list key as in getSaleInfoList.
                    JSONObject jsonObject=new JSONObject(jsonBack);
                    if (!jsonObject.isNull("picbig")) {
                        shopContentEntity1.setPicbig(jsonObject.getString("picbig"));
                    }
                    if (!jsonObject.isNull("salesnum")) {
                        shopContentEntity1.setSalesnum(jsonObject.getString("salesnum"));
                    }
                    if (!jsonObject.isNull("name")) {
                        shopContentEntity1.setName(jsonObject.getString("name"));
                    }
                    if (!jsonObject.isNull("subject")) {
                        shopContentEntity1.setSubject(jsonObject.getString("subject"));
                    }
                    if (!jsonObject.isNull("tuwenurl")) {
                        shopContentEntity1.setTuwenurl(jsonObject.getString("tuwenurl"));
                    }
                    if (!jsonObject.isNull("mode")) {
                        shopContentEntity1.setMode(jsonObject.getString("mode"));
                    }
                    if (!jsonObject.isNull("qyname")) {
                        shopContentEntity1.setQyname(jsonObject.getString("qyname"));
                    }
                    if (!jsonObject.isNull("address")) {
                        // address and tel are stored in the C_address and C_tel properties.
                        shopContentEntity1.setC_address(jsonObject.getString("address"));
                    }
                    if (!jsonObject.isNull("tel")) {
                        shopContentEntity1.setC_tel(jsonObject.getString("tel"));
                    }
                    if (!jsonObject.isNull("saleprice")) {
                        shopContentEntity1.setSaleprice(jsonObject.getString("saleprice"));
                    }
                    // The detail reply's original price is read from oldprice, while the list
                    // reply takes it from marketprice.
                    if (!jsonObject.isNull("oldprice")) {
                        shopContentEntity1.setOldprice(jsonObject.getString("oldprice"));
                    }
                    if (!jsonObject.isNull("content")) {
                        shopContentEntity1.setContent(jsonObject.getString("content"));
                    }
                    if (!jsonObject.isNull("inventory")) {
                        shopContentEntity1.setInventory(jsonObject.getString("inventory"));
                    }
                    if (!jsonObject.isNull("endtime")) {
                        shopContentEntity1.setEndtime(jsonObject.getString("endtime"));
                    }
                } catch (JSONException e) {
                    // On a parse error the partly filled entity is still posted, so fields after
                    // the bad one stay unset.
                    e.printStackTrace();
                }
                // what is left at 0 with a ShopContentEntity1 in obj; a failure sends what 333.
                Message message=new Message();
                message.obj=shopContentEntity1;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);

                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
                // what 333 with no obj tells the detail screen that the request failed.
                Message message=new Message();
                message.what=333;
                handler.sendMessage(message);
            }
        });

    }
    //获得我的订单的数量
    public void getMyOrderNum(final Handler handler, String loginid) {
        // Only loginid goes into the URL; one reply carries both counts.
        String url = BaseRequestUrl.getInstance().getMyorder(loginid);
        Log.i("fpp123", "订单数量"+url);
        NetRequestOnThread.getRequestOnThread(url, 112, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                // Both start as null, so a missing key or a parse error puts null into the Bundle.
                // Bundle.getString on the receiving side then returns null.
                String nopaynum = null;
                String paynum = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    // Counts are kept as the strings the server sends; no number parsing happens
                    // here, so "3" stays "3".
                    if (!jsonObject.isNull("nopaynumber")) {
                        nopaynum = jsonObject.getString("nopaynumber");
                    }
                    if (!jsonObject.isNull("paynumber")) {
                        paynum = jsonObject.getString("paynumber");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Results travel in the data Bundle under nopaynum and paynum, not in obj.
                Bundle data=new Bundle();
                data.putString("nopaynum",nopaynum);
                data.putString("paynum",paynum);
                Message msg = new Message();
                // 111 is this call's success code. getprovincecity (type 1) and deleteshipaddress
                // also use 111, so a handler shared by those calls could not tell them apart by
                // what alone.
                msg.what = 111;
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
            }
        });
    }

    // 获取省市区县
    public void getprovincecity(final Handler handler, final int type, String areacode) {
        // Three lists are made per call, but only the one chosen by type is filled and sent.
        final ArrayList<ShopAreaEntity> provincelist = new ArrayList<>();
        final ArrayList<ShopAreaEntity> citylist = new ArrayList<>();
        final ArrayList<ShopAreaEntity> districtlist = new ArrayList<>();
        // type picks which level is fetched and also decides below which list and what code are
        // used.
        String url = BaseRequestUrl.getInstance().getprovincecity(type, areacode);
        Log.i("fpp123", "请求省市区县接口url===" + url);
        NetRequestOnThread.getRequestOnThread(url, 120, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                try {
                    // This reply is a bare JSON array, unlike the other calls, which start from a
                    // JSON object.
                    JSONArray jsonArray = new JSONArray(jsonBack);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        shopAreaEntity = new ShopAreaEntity();
                        if (!jsonObject.isNull("area")) {
                            shopAreaEntity.setArea(jsonObject.getString("area"));
                        }
                        if (!jsonObject.isNull("areacode")) {
                            shopAreaEntity.setAreacode(jsonObject.getString("areacode"));
                        }
                        // type 1 files entries as provinces, 2 as cities, and any other value,
                        // such as 0 or 4, as districts.
                        if (type == 1) {
                            provincelist.add(shopAreaEntity);
                        } else {
                            if (type == 2) {
                                citylist.add(shopAreaEntity);
                            } else {
                                districtlist.add(shopAreaEntity);
                            }
                        }
                    }
                    // The message is built inside the try, so a parse error sends nothing to the
                    // handler, unlike the other calls, which still post partial results.
                    Message msg = new Message();
                    // what follows type: 1 gives 111, 2 gives 222, and anything else gives 333.
                    // For example, type 3 posts what 333 with the district list. Here 333 is a
                    // success code, not the failure code used elsewhere in this class.
                    if (type == 1) {
                        msg.what = 111;
                        msg.obj = provincelist;
                    } else {
                        if (type == 2) {
                            msg.what = 222;
                            msg.obj = citylist;
                        } else {
                            msg.what = 333;
                            msg.obj = districtlist;
                        }
                    }

                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
            }
        });
    }

    // 添加或修改收货地址
    public void changeAddress(final Handler handler, String userid, String name, String phone, String provinces, String provincescode, String city, String citycode, String district, String dccode, String place, String postcode, String addressid, int isdefaultaddress) {
        // All thirteen values are handed to the URL builder in this order, and isdefaultaddress
        // goes in as an int.
        String url = BaseRequestUrl.getInstance().shopChangeAddress(userid, name, phone, provinces, provincescode, city, citycode, district, dccode, place, postcode, addressid, isdefaultaddress);
        Log.i("fpp123", "收货地址"+url);
        // Request code 118 is unique to this call among the methods here.
        NetRequestOnThread.getRequestOnThread(url, 118, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                // Reset here, not at declaration, because the fields outlive each call and would
                // otherwise carry an earlier reply's text.
                result_addplace = null;
                message_addplace = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    if (!jsonObject.isNull("result")) {
                        result_addplace = jsonObject.getString("result");
                    }
                    if (!jsonObject.isNull("message")) {
                        message_addplace = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply goes out as what 444 with the result and message strings in the data
                // Bundle. The receiver decides success from the result text.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("result", result_addplace);
                data.putString("message", message_addplace);
                msg.what = 444;
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
            }
        });
    }

    // 设置为默认收货地址
    public void setDefaultPlace(final Handler handler, String loginid, String addressid) {
        // Only the login id and the chosen address id go into the URL.
        String url = BaseRequestUrl.getInstance().setdefaultplace(loginid, addressid);
        Log.i("fpp123", "设为默认地址"+url);
        NetRequestOnThread.getRequestOnThread(url, 121, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                result_defaultplace = null;
                message_defaultplace = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    if (!jsonObject.isNull("result")) {
                        result_defaultplace = jsonObject.getString("result");
                    }
                    if (!jsonObject.isNull("message")) {
                        message_defaultplace = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                // what 222 with the same result and message Bundle keys as changeAddress, under a
                // different code.
                msg.what = 222;
                Bundle data = new Bundle();
                data.putString("result", result_defaultplace);
                data.putString("message", message_defaultplace);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
            }
        });
    }

    // 删除收货地址
    public void deleteshipaddress(final Handler handler, String loginid, String addressid) {
        // The address to delete is named by addressid together with the login id.
        String url = BaseRequestUrl.getInstance().getdeleteplace(loginid, addressid);
        Log.i("fpp123", "删除收货地址"+url);
        // Request code 121 is the same one setDefaultPlace uses; neither listener reads it.
        NetRequestOnThread.getRequestOnThread(url, 121, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                result_deleteplace = null;
                message_deleteplace = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);

                    if (!jsonObject.isNull("result")) {
                        result_deleteplace = jsonObject.getString("result");
                    }
                    if (!jsonObject.isNull("message")) {
                        message_deleteplace = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                // what 111 with result and message in the Bundle, the same shape as the other
                // address calls.
                msg.what = 111;
                Bundle data = new Bundle();
                data.putString("result", result_deleteplace);
                Log.i("fpp123", "删除收货地址result_deleteplace"+result_deleteplace);
                data.putString("message", message_deleteplace);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
            }
        });
    }

    //获取收货地址列表
    public void getShopAddressList(final Handler handler,final String userid) {
        // A new list per call, captured by this call's listener, so each reply posts its own list.
        final ArrayList<ShopPlaceEntity> shopplacelist = new ArrayList<>();
        String url = BaseRequestUrl.getInstance().getShopplacemanage(userid);
        Log.i("fpp123", "收货地址列表接口"+url);
        NetRequestOnThread.getRequestOnThread(url, 119, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    // Rows come from addressinfolist. getshopplace reads infolist instead, with
                    // different key names.
                    if (!jsonObject.isNull("addressinfolist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("addressinfolist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // One ShopPlaceEntity per row, created before any key is checked, so
                            // rows with no known keys still appear.
                            shopPlaceEntity = new ShopPlaceEntity();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            if (!jsonObject2.isNull("addressid")) {
                                shopPlaceEntity.setId(jsonObject2.getString("addressid"));
                            }
                            if (!jsonObject2.isNull("name")) {
                                shopPlaceEntity.setName(jsonObject2.getString("name"));
                            }
                            if (!jsonObject2.isNull("phone")) {
                                shopPlaceEntity.setPhone(jsonObject2.getString("phone"));
                            }
                            if (!jsonObject2.isNull("provinces")) {
                                shopPlaceEntity.setProvinces(jsonObject2.getString("provinces"));
                            }
                            if (!jsonObject2.isNull("city")) {
                                shopPlaceEntity.setCity(jsonObject2.getString("city"));
                            }
                            if (!jsonObject2.isNull("district")) {
                                shopPlaceEntity.setDistrict(jsonObject2.getString("district"));
                            }
                            // The three region codes are stored next to the names, so an edit
                            // screen can send them back to changeAddress.
                            if (!jsonObject2.isNull("provincescode")) {
                                shopPlaceEntity.setProvincescode(jsonObject2.getString("provincescode"));
                            }
                            if (!jsonObject2.isNull("citycode")) {
                                shopPlaceEntity.setCitycode(jsonObject2.getString("citycode"));
                            }
                            if (!jsonObject2.isNull("districtcode")) {
                                shopPlaceEntity.setDistrictcode(jsonObject2.getString("districtcode"));
                            }
                            if (!jsonObject2.isNull("addressdetail")) {
                                shopPlaceEntity.setAddressdetail(jsonObject2.getString("addressdetail"));
                            }
                            // place is built only when all four parts are present, by plain
                            // joining with no separator. For example, P, C, D and No.5 give
                            // PCDNo.5; if district is absent, place stays unset.
                            if (!jsonObject2.isNull("provinces") && !jsonObject2.isNull("city") && !jsonObject2.isNull("district") && !jsonObject2.isNull("addressdetail")) {
                                shopPlaceEntity.setPlace(jsonObject2.getString("provinces") + jsonObject2.getString("city") + jsonObject2.getString("district") + jsonObject2.getString("addressdetail"));
                            }
                            if (!jsonObject2.isNull("postcode")) {
                                shopPlaceEntity.setPostcode(jsonObject2.getString("postcode"));
                            }
                            // isdefaultaddress is kept in its string form in defaults; no boolean
                            // conversion happens here.
                            if (!jsonObject2.isNull("isdefaultaddress")) {
                                shopPlaceEntity.setDefaults(jsonObject2.getString("isdefaultaddress"));
                            }
                            shopplacelist.add(shopPlaceEntity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                // what 123 with the list in obj. An empty list can mean no addresses, no
                // addressinfolist key, or a parse error on the first row.
                msg.what = 123;
                msg.obj = shopplacelist;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
                // A failure is reported with what 333 and no obj.
                Message message=new Message();
                message.what=333;
                handler.sendMessage(message);
            }
        });
    }

    //获取收货地址列表
    public void getshopplace(final Handler handler,final String userid) {
        final ArrayList<ShopPlaceEntity> shopplacelist = new ArrayList<>();
        String url = BaseRequestUrl.getInstance().getShopplacemanage(userid);
        // Uses the same URL and request code 119 as getShopAddressList, but parses a different
        // reply layout.
        NetRequestOnThread.getRequestOnThread(url, 119, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);

                    // Reads infolist with the keys id, place and default. A reply that carries
                    // only addressinfolist therefore yields an empty list here.
                    if (!jsonObject.isNull("infolist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("infolist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            shopPlaceEntity = new ShopPlaceEntity();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            if (!jsonObject2.isNull("id")) {
                                shopPlaceEntity.setId(jsonObject2.getString("id"));
                            }
                            if (!jsonObject2.isNull("name")) {
                                shopPlaceEntity.setName(jsonObject2.getString("name"));
                            }
                            if (!jsonObject2.isNull("phone")) {
                                shopPlaceEntity.setPhone(jsonObject2.getString("phone"));
                            }
                            // place is taken whole from the reply here, not joined from parts as
                            // in getShopAddressList.
                            if (!jsonObject2.isNull("place")) {
                                shopPlaceEntity.setPlace(jsonObject2.getString("place"));
                            }
                            if (!jsonObject2.isNull("postcode")) {
                                shopPlaceEntity.setPostcode(jsonObject2.getString("postcode"));
                            }
                            if (!jsonObject2.isNull("default")) {
                                shopPlaceEntity.setDefaults(jsonObject2.getString("default"));
                            }
                            shopplacelist.add(shopPlaceEntity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // what stays at 0, so the list in obj is the only thing that identifies this
                // message.
                Message msg = new Message();
                msg.obj = shopplacelist;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
            }
        });
    }

    // 获取订单列表
    public void getorderlist(final Handler handler,final String userid, String ordertype, int pagenum, int pagesize) {
        // This local list, not the orderlist field, is what gets filled and sent.
        final ArrayList<ShopOrderEntity> orderlist = new ArrayList<>();
        // ordertype, pagenum and pagesize are passed through unchecked; no paging state is kept
        // between calls.
        String url = BaseRequestUrl.getInstance().getorderlist(userid, ordertype, pagenum, pagesize);
        Log.i("fpp123", "获取订单列表接口"+url);
        NetRequestOnThread.getRequestOnThread(url, 123, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    if (!jsonObject.isNull("orderinfolist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("orderinfolist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            shopOrderEntity = new ShopOrderEntity();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            if (!jsonObject2.isNull("title")) {
                                shopOrderEntity.setTitle(jsonObject2.getString("title"));
                            }
                            if (!jsonObject2.isNull("orderid")) {
                                shopOrderEntity.setOrderid(jsonObject2.getString("orderid"));
                            }
                            if (!jsonObject2.isNull("time")) {
                                shopOrderEntity.setTime(jsonObject2.getString("time"));
                            }
                            if (!jsonObject2.isNull("number")) {
                                shopOrderEntity.setNumber(jsonObject2.getString("number"));
                            }
                            if (!jsonObject2.isNull("price")) {
                                shopOrderEntity.setPrice(jsonObject2.getString("price"));
                            }
                            if (!jsonObject2.isNull("allprice")) {
                                shopOrderEntity.setAllprice(jsonObject2.getString("allprice"));
                            }
                            if (!jsonObject2.isNull("gid")) {
                                shopOrderEntity.setGid(jsonObject2.getString("gid"));
                            }
                            if (!jsonObject2.isNull("isgoodoverdue")) {
                                shopOrderEntity.setIsgoodoverdue(jsonObject2.getString("isgoodoverdue"));
                            }
                            if (!jsonObject2.isNull("isorderoverdue")) {
                                shopOrderEntity.setIsorderoverdue(jsonObject2.getString("isorderoverdue"));
                            }
                            if (!jsonObject2.isNull("isgooddelete")) {
                                shopOrderEntity.setIsgooddelete(jsonObject2.getString("isgooddelete"));
                            }
                            // Every row is added even if no keys matched, so there is one entry
                            // per orderinfolist element.
                            orderlist.add(shopOrderEntity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // what 123 with the list. A parse error partway through posts the rows read before
                // it.
                Message msg = new Message();
                msg.obj = orderlist;
                msg.what=123;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
                // Failure posts what 333 with no obj, the same code getSaleInfoList uses for
                // failure.
                Message message=new Message();
                message.what=333;
                handler.sendMessage(message);
            }
        });
    }

    // 订单详情
    public void getordercontent(final Handler handler, String loginid, String orderid) {
        // The entity is made before the request, as in getSaleInfoContent, and the callback fills
        // it in place.
        shopOrderContentEntity = new ShopOrderContentEntity();
        String url = BaseRequestUrl.getInstance().getordercontent(loginid, orderid);
        Log.i("fpp123", "订单详情接口"+url);
        // Request code 123 is shared with getorderlist; the listeners don't read it.
        NetRequestOnThread.getRequestOnThread(url, 123, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    // The reply's subtext is stored through setSubject and its number through
                    // setNum, so the entity's names differ from the reply keys.
                    if (!jsonObject.isNull("subtext")) {
                        shopOrderContentEntity.setSubject(jsonObject.getString("subtext"));//商品描述
                    }
                    if (!jsonObject.isNull("phone")) {
                        shopOrderContentEntity.setPhone(jsonObject.getString("phone"));
                    }
                    if (!jsonObject.isNull("standard")) {
                        shopOrderContentEntity.setStandard(jsonObject.getString("standard"));
                    }
                    if (!jsonObject.isNull("number")) {
                        shopOrderContentEntity.setNum(jsonObject.getString("number"));
                    }
                    if (!jsonObject.isNull("postcode")) {
                        shopOrderContentEntity.setPostcode(jsonObject.getString("postcode"));
                    }
                    if (!jsonObject.isNull("express")) {
                        shopOrderContentEntity.setExpress(jsonObject.getString("express"));
                    }
                    if (!jsonObject.isNull("picture")) {
                        shopOrderContentEntity.setPicture(jsonObject.getString("picture"));//商品图片
                    }
                    if (!jsonObject.isNull("time")) {
                        shopOrderContentEntity.setTime(jsonObject.getString("time"));
                    }
                    if (!jsonObject.isNull("title")) {
                        shopOrderContentEntity.setTitle(jsonObject.getString("title"));
                    }
                    if (!jsonObject.isNull("price")) {
                        shopOrderContentEntity.setPrice(jsonObject.getString("price"));//商品单价
                    }
                    if (!jsonObject.isNull("isorderoverdue")) {
                        shopOrderContentEntity.setIsorderoverdue(jsonObject.getString("isorderoverdue"));//订单是否过期
                    }
                    if (!jsonObject.isNull("alipay")) {
                        shopOrderContentEntity.setAlipay(jsonObject.getString("alipay"));//是否支持支付宝支付
                    }
                    if (!jsonObject.isNull("name")) {
                        shopOrderContentEntity.setName(jsonObject.getString("name"));//姓名
                    }
                    if (!jsonObject.isNull("isgoodoverdue")) {
                        shopOrderContentEntity.setIsgoodoverdue(jsonObject.getString("isgoodoverdue"));//商品是否过期
                    }
                    if (!jsonObject.isNull("gid")) {
                        shopOrderContentEntity.setGid(jsonObject.getString("gid"));
                    }
                    if (!jsonObject.isNull("allprice")) {
                        shopOrderContentEntity.setAllprice(jsonObject.getString("allprice"));//总计
                    }
                    if (!jsonObject.isNull("orderid")) {
                        shopOrderContentEntity.setOrderid(jsonObject.getString("orderid"));
                    }
                    if (!jsonObject.isNull("place")) {
                        shopOrderContentEntity.setPlace(jsonObject.getString("place"));//收货地址
                    }
                    // state is stored as the raw string; no mapping to a status enum happens here.
                    if (!jsonObject.isNull("state")) {
                        shopOrderContentEntity.setState(jsonObject.getString("state"));//订单状态
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success leaves what at 0, with the filled entity as obj.
                Message msg = new Message();
                msg.obj = shopOrderContentEntity;
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
                // what 333 with no obj tells the order screen that the request failed.
                Message msg = new Message();
                msg.what = 333;
                handler.sendMessage(msg);
            }
        });
    }

    // 删除订单
    public void getdeleteorder(final Handler handler, String userid, String ordernumber) {
        // The order is named by ordernumber together with the user id.
        String url = BaseRequestUrl.getInstance().getdeleteorder(userid, ordernumber);
        Log.i("fpp123", "删除订单"+url);
        NetRequestOnThread.getRequestOnThread(url, 124, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                result_deleteorder = null;
                message_deleteorder = null;
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    if (!jsonObject.isNull("result")) {
                        result_deleteorder = jsonObject.getString("result");
                    }
                    if (!jsonObject.isNull("message")) {
                        message_deleteorder = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // No what is set, so success arrives as what 0 with result and message in the
                // Bundle.
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("result", result_deleteorder);
                data.putString("message", message_deleteorder);
                msg.setData(data);
                handler.sendMessage(msg);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
            }
        });
    }

    //提交订单，成功时返回订单号
    public void getshoptijiaopanduan(final Handler handler, String userid, String gid, int express, int number, float allprice, String name, String phone, String address, String postcode) {
        // express, number and allprice go into the URL as int, int and float. allprice is not
        // computed from number here; the caller supplies it.
        String url = BaseRequestUrl.getInstance().gettijiaopanduan(userid, gid, express, number, allprice, name, phone, address, postcode);
        Log.i("fpp123", "提交判断接口"+url);
        NetRequestOnThread.getRequestOnThread(url, 125, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                // Cleared first, so a reply with no success, no orderid, or a parse error ends as
                // an empty string.
                orderid = "";
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    if (!jsonObject.isNull("result")) {
                       String result=jsonObject.getString("result");
                        // Only the exact lowercase text success counts. For example, a result of
                        // Success or fail takes the else branch and leaves orderid empty.
                        if ("success".equals(result)){
                            // A success reply without an orderid key also leaves orderid empty.
                            if (!jsonObject.isNull("orderid"))
                            {
                                orderid=jsonObject.getString("orderid");
                                Log.i("fpp123", "success+orderid"+orderid);
                            }
                        }else {
                            orderid="";
                        }
                    }
                    // The message text is kept only in the order_message field; the handler
                    // receives just the order id.
                    if (!jsonObject.isNull("message")) {
                        order_message = jsonObject.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success and failure both use what 123, so the caller tells them apart only by
                // whether obj is an empty string.
                Message message=new Message();
                message.what=123;
                message.obj=orderid;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
                // A network or server failure posts the same empty string as a rejected order.
                Message message=new Message();
                message.what=123;
                message.obj="";
                handler.sendMessage(message);
            }
        });

    }

    //支付完成后回调
    public void getzhifufinish(final Handler handler, final String loginid, final String orderid, String allprice) {
        // allprice is passed as a String here, while the submit call takes it as a float.
        String url = BaseRequestUrl.getInstance().getzhifufinish(loginid, orderid, allprice);
        Log.i("fpp123", "支付完成回调接口"+url);
        // Request code 127 is unique to this call among the methods here.
        NetRequestOnThread.getRequestOnThread(url, 127, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                // Starts empty, so a missing result key or any exception leaves obj as an empty
                // string.
                String pay_result="";
                try {
                    JSONObject jsonObject = new JSONObject(jsonBack);
                    if (!jsonObject.isNull("result")) {
                        pay_result = jsonObject.getString("result");

                    }
                }catch (Exception e) {
                        // The catch is for any Exception, broader than the JSONException handlers
                        // elsewhere in this class, and the message below is still sent.
                        e.printStackTrace();
                }
                // what 123 with the raw result string in obj; the caller compares the text itself.
                Message message=new Message();
                message.what=123;
                message.obj=pay_result;
                handler.sendMessage(message);
            }
            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else {
                    if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    }
                }
                // A failure posts an empty string with what 123, the same as a reply with no
                // result key.
                Message message=new Message();
                message.what=123;
                message.obj="";
                handler.sendMessage(message);
            }
        });
    }

}
