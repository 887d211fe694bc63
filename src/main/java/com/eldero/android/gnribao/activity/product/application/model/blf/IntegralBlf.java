/*
 * Handles the points feature. Each request method builds a URL through BaseRequestUrl and sends it
 * with its own request code, and onSuccess routes the JSON reply by that code. Both parsers store
 * the returned integral and integrallevel strings in the "integral_info" preferences.
 * parserIntegral also shows toasts, while parserCheckin returns result and message in a Bundle for
 * the handler. The resultype flag links requestCheckin to the later CHECK reply so that only that
 * reply shows the check-in toast, and failures are never reported to the handler.
 */
package com.eldero.android.gnribao.activity.product.application.model.blf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分业务
 */

public class IntegralBlf implements NetRequestListener {

    /**
     * Request codes passed to NetRequestOnThread and echoed in onSuccess. CHECK, CHECKIN,
     * INTEGRAL_QUERY and PAY are also used as Message.what for the handler, while INTEGRAL_UPLOAD
     * never reaches it.
     */
    public static int INTEGRAL_UPLOAD = 101;//加积分
    public static int INTEGRAL_QUERY = 202;//查积分
    public static int CHECK = 404;//手动签到
    public static int CHECKIN = 303;//签到判断
    public static int PAY = 505;//支付

    private Context context;
    private Handler handler;
    /**
     * Set only by requestCheckin. The first "true" check-in result parsed afterwards clears it and
     * shows the check-in toast.
     */
    private boolean resultype = false;
    /**
     * Holds the last "result" value parsed by parserIntegral and is sent as obj of the CHECK
     * message. A reply without result therefore carries the previous value, or null if none has
     * been parsed yet.
     */
    private String resultMsg;
    /**
     * Static, so each new IntegralBlf replaces it with the same "integral_info" preferences and
     * every instance writes to the same place.
     */
    public static SharedPreferences sharedPreference;//积分相关
    public IntegralBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        resultype = false;
        sharedPreference = context.getSharedPreferences(
                "integral_info", Context.MODE_PRIVATE);
    }

    /***
     * 加积分
     */
    public void requestIntegralUpload(String loginname, int type) {
        String requestUrl = BaseRequestUrl.getInstance().responseIntegralUpload(
                loginname, type);
        Log.i("sa", "积分提交requestUrl==" + requestUrl);
        NetRequestOnThread.getRequestOnThread(requestUrl, INTEGRAL_UPLOAD, this);
    }

    /***
     * 查积分
     * @param loginname
     */
    public void requestIntegralQuery(String loginname) {
        String requestUrl = BaseRequestUrl.getInstance().responseIntegralQuery(
                loginname);
        Log.i("sa", "积分查询requestUrl==" + requestUrl);
        NetRequestOnThread.getRequestOnThread(requestUrl, INTEGRAL_QUERY, this);
    }

    /***
     * 签到
     * @param loginname
     */
    public void requestCheckin(String loginname) {
        // Uses the upload URL with type 1, the same URL requestIntegralUpload(loginname, 1)
        // builds. The reply is tagged CHECK instead, and resultype is set so a success shows the
        // check-in toast.
        String requestUrl = BaseRequestUrl.getInstance().responseIntegralUpload(loginname, 1);
        Log.i("sa", "签到requestUrl==" + requestUrl);
        resultype = true;
        NetRequestOnThread.getRequestOnThread(requestUrl, CHECK, this);
    }

    /***
     * 签到判断
     * @param loginname
     */
    public void requestIsCheckin(String loginname) {
        String requestUrl = BaseRequestUrl.getInstance().responseIsCheckin(loginname);
        Log.i("sa", "签到判断requestUrl==" + requestUrl);
        NetRequestOnThread.getRequestOnThread(requestUrl, CHECKIN, this);
    }

    /***
     * 积分支付
     * @param loginid
     * @param orderid
     * @param integral
     */
    public void requestPay(String loginid, String orderid, String integral) {
        String requestUrl = BaseRequestUrl.getInstance().responsePay(loginid, orderid, integral);
        Log.i("sa", "积分支付requestUrl==" + requestUrl);
        NetRequestOnThread.getRequestOnThread(requestUrl, PAY, this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);

        if (requestCode == INTEGRAL_UPLOAD) {
            // Hides a pending check-in during this parse, so an upload reply with result "true"
            // neither shows the check-in toast nor clears the flag. The flag is then restored for
            // the CHECK reply.
            boolean checkinPending = resultype;
            resultype = false;
            parserIntegral(jsonBack);
            resultype = checkinPending;
        } else if (requestCode == INTEGRAL_QUERY) {
            boolean checkinPending = resultype;
            resultype = false;
            parserIntegral(jsonBack);
            resultype = checkinPending;
            // Query replies notify the handler with no obj, so the parsed points values reach
            // callers only through the preferences.
            Message message = new Message();
            message.what = INTEGRAL_QUERY;
            handler.sendMessage(message);
        } else if (requestCode == CHECKIN) {
            // CHECKIN and PAY both go through parserCheckin, and the handler gets a Bundle holding
            // result and message when the reply has them.
            Bundle bundle = parserCheckin(jsonBack);
            Message msg = new Message();
            msg.what = CHECKIN;
            msg.obj = bundle;
            handler.sendMessage(msg);
        } else if (requestCode == CHECK) {
            // resultype is left as requestCheckin set it, so a "true" result here shows the
            // check-in toast once and clears the flag.
            parserIntegral(jsonBack);
            Message message = new Message();
            message.what = CHECK;
            message.obj = resultMsg;
            handler.sendMessage(message);
        } else if (requestCode == PAY) {
            Bundle bundle = parserCheckin(jsonBack);
            Message msg = new Message();
            msg.what = PAY;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        // No Message is sent on failure, so the handler only ever hears about successful replies.
        String jsonBack = values.getString(Constant.JSON_BACK);

        if (Constant.BAD_NetWork.equals(jsonBack)) {
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
        }

    }

    /**
     * Fields that are missing or null stay "". A "true" result may show the check-in toast and
     * then "积分 +N" (addintegralnum "5" shows "积分 +5"). Any other result shows message when it is
     * non-empty.
     */
    private void parserIntegral(String jsonBack) {
        try {
            JSONObject jsonObject = new JSONObject(jsonBack);
            // 积分数据
            String is_result = "";
            String integral = "";
            String integrallevel = "";
            String addintegralnum = "";
            if (!jsonObject.isNull("message")) {
                is_result = jsonObject.getString("message");
            }

            if (!jsonObject.isNull("integral")) {
                integral = jsonObject.getString("integral");
            }
            if (!jsonObject.isNull("integrallevel")) {
                integrallevel = jsonObject
                        .getString("integrallevel");
            }
            if (!jsonObject.isNull("addintegralnum")) {
                addintegralnum = jsonObject
                        .getString("addintegralnum");
            }
            if (!jsonObject.isNull("result")) {

                String result = jsonObject
                        .getString("result");
                resultMsg = result;
                if ("true".equals(result)) {
                    if (resultype) {
                        resultype = false;
                        Toast.makeText(context,
                                "签到成功",
                                Toast.LENGTH_SHORT).show();
                    }
                    // 如果不为空就吐司出
                    if (!"".equals(addintegralnum)) {
                        addintegralnum = "积分 +" + addintegralnum;
                        Toast.makeText(context, addintegralnum, Toast.LENGTH_SHORT).show();
                    }
                } else if (!"".equals(is_result)) {
                    Toast.makeText(context, is_result, Toast.LENGTH_SHORT).show();
                }
            }
            // Empty values are not written, so a reply without integral keeps the number stored
            // before.
            if (!TextUtils.isEmpty(integral)) {
                sharedPreference.edit()
                        .putString("integral", integral).commit();
            }
            if (!TextUtils.isEmpty(integrallevel)) {
                sharedPreference
                        .edit()
                        .putString("integrallevel",
                                integrallevel).commit();
            }

        } catch (JSONException e) {
            // Unparseable JSON is only logged, leaving the preferences unchanged and showing no
            // toast.
            e.printStackTrace();
        }
    }

    /**
     * Unlike parserIntegral, shows no toast. result and message are copied into the Bundle only
     * when present and not null, so callers must handle missing keys. An empty Bundle comes back
     * when the JSON cannot be parsed.
     */
    public Bundle parserCheckin(String json) {
        Bundle bundle = new Bundle();
        String integral = "";
        String integrallevel = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.isNull("result")) {
                bundle.putString("result",
                        jsonObject.getString("result"));
            }
            if (!jsonObject.isNull("message")) {
                bundle.putString("message",
                        jsonObject.getString("message"));
            }
            if (!jsonObject.isNull("integral")) {
                integral = jsonObject.getString("integral");
            }
            if (!jsonObject.isNull("integrallevel")) {
                integrallevel = jsonObject
                        .getString("integrallevel");
            }
            if (!TextUtils.isEmpty(integral)) {
                sharedPreference.edit()
                        .putString("integral", integral).commit();
            }
            if (!TextUtils.isEmpty(integrallevel)) {
                sharedPreference
                        .edit()
                        .putString("integrallevel",
                                integrallevel).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

}
