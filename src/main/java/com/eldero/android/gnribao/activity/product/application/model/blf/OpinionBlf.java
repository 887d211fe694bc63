/*
 * Sends user feedback and fetches the feedback list, reporting back through a Handler.
 * requestUploadfeed posts a form with site and device fields plus a token based on a timestamp,
 * and requestList sends a GET. onSuccess tells the two replies apart by request code: uploads show
 * the server's error text as a toast, and list replies become OpinionEntity objects through
 * parserList. Every network failure is reported as REQUEST_FAIL.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.product.application.model.entity.OpinionEntity;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉建议
 */

public class OpinionBlf implements NetRequestListener {

    /**
     * Request codes that are also used as Message.what when notifying the handler on success.
     */
    public static int OPINION_UPLOAD = 111;
    public static int OPINION_LIST = 222;

    private Context context;
    private Handler handler;

    public OpinionBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void requestUploadfeed(String content, String contact, String loginname) {
        String requestUrl = BaseRequestUrl.getInstance().responseOpinion();
        Log.i("fpp123", "反馈requestUrl" + requestUrl);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("siteid", BaseConfig.SITEID);
        params.put("clienttype", BaseConfig.CLIENTTYPE);
        params.put("uuid", BaseConfig.UUID);
        params.put("version", BaseConfig.VERSION);
        params.put("loginname", loginname);
        params.put("content", content);
        params.put("contact", contact);
        // One Date feeds both values, so the millisecond timestamp sent as uniquecode is the same
        // one hashed into tokenuuid together with a fixed string and BaseConfig.UUID.
        Date date = new Date();
        String uniquecode = date.getTime() + "";
        String tokenuuid = StringUtil.md5(date.getTime() + "YOUR_TOKEN_SALT" + BaseConfig.UUID);
        params.put("uniquecode", uniquecode);
        params.put("tokenuuid", tokenuuid);
        NetRequestOnThread.postRequestOnThread(requestUrl, params, OPINION_UPLOAD, this);
    }


    /**
     * sendtime, type and loginname are only passed to BaseRequestUrl to build the GET URL, and the
     * reply is parsed in onSuccess.
     */
    public void requestList(String sendtime, int type, String loginname) {
        String requestUrl = BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname);
        NetRequestOnThread.getRequestOnThread(requestUrl, OPINION_LIST, this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);

        if (requestCode == OPINION_UPLOAD) {
            try {
                JSONObject jsonObject = new JSONObject(jsonBack);
                Message message = new Message();
                // 错误提示
                String errormsg = "";
                if (!jsonObject.isNull("errormsg")) {
                    errormsg = jsonObject.getString("errormsg");
                }
                if (!jsonObject.isNull("result")) {
                    String result = jsonObject.getString("result");
                    // Only a result of "true" notifies the handler, with no obj. Any other result
                    // only shows errormsg when present. A reply without result, or with invalid
                    // JSON, sends nothing, so the screen gets no message in those cases.
                    if ("true".equals(result)) {
                        if (!"".equals(errormsg)) {
                            Toast.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                        }
                        message.what = OPINION_UPLOAD;
                        handler.sendMessage(message);
                    } else {
                        if (!"".equals(errormsg)) {
                            Toast.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == OPINION_LIST) {
            ArrayList<OpinionEntity> opinionlist = new ArrayList<OpinionEntity>();
            // 获取解析列表
            opinionlist = parserList(jsonBack);
            Message message = new Message();
            message.what = OPINION_LIST;
            message.obj = opinionlist;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);

        if (Constant.BAD_NetWork.equals(jsonBack)) {
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
        }
        // Sent for every failure, whatever jsonBack holds, so the screen can tell a failed upload
        // or list request from one still waiting.
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }

    /**
     * Fields that are missing or null in an item are left unset on its OpinionEntity, but the item
     * is still added to the list.
     */
    private ArrayList<OpinionEntity> parserList(String jsonBack) {
        ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
        try {
            JSONObject jsonObject = new JSONObject(jsonBack);
            JSONArray jsonArray;
            if (!jsonObject.isNull("infolist")) {
                jsonArray = jsonObject.getJSONArray("infolist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    OpinionEntity opinionEntity = new OpinionEntity();
                    // getJSONObject throws when an element is not an object. The catch then
                    // returns only the items added before that element.
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // 信息的Id
                    if (!jsonObject2.isNull("iid")) {
                        opinionEntity.setI_id(jsonObject2
                                .getString("iid"));
                    }
                    // 站点Id
                    if (!jsonObject2.isNull("siteid")) {
                        opinionEntity.setI_siteid(jsonObject2
                                .getString("siteid"));
                    }
                    // 显示内容
                    if (!jsonObject2.isNull("content")) {
                        opinionEntity.setVc_feedback(jsonObject2
                                .getString("content"));
                    }
                    // 联系方式
                    if (!jsonObject2.isNull("contact")) {
                        opinionEntity.setC_contact(jsonObject2
                                .getString("contact"));
                    }
                    // 创建时间
                    if (!jsonObject2.isNull("createtime")) {
                        opinionEntity.setVc_createtime(jsonObject2
                                .getString("createtime"));
                    }
                    // 登录名
                    if (!jsonObject2.isNull("loginname")) {
                        opinionEntity.setVc_userloginname(jsonObject2
                                .getString("loginname"));
                    }
                    list.add(opinionEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
