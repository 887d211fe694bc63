/*
 * Turns the JSON text returned by the account endpoints into the objects UserBlf posts to its
 * Handler. Each parser copies a key only when it is present and not JSON null, and always reads
 * values as strings. Login also builds a UserInfoEntity, and the recommend parser renames "code"
 * to "recomcode". Unparseable input is printed and gives an empty Bundle from parserUserRegister,
 * null from parserUserLogin and parserRecommend, or "" from parserSendCode.
 */
package com.eldero.android.gnribao.activity.product.components.base.user.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

public class UserParserJson {
    private Context context;

    public UserParserJson(Context context) {
        this.context = context;
    }

    /**
     * Never returns null, so callers must check for missing "result" and "message" keys instead.
     */
    public Bundle parserUserRegister(String jsonBack) {
        Bundle userBundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonBack);
            if (!jsonObject.isNull("result")) {
                userBundle.putString("result", jsonObject.getString("result"));
            }
            if (!jsonObject.isNull("message")) {
                userBundle.putString("message", jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBundle;
    }

    public Bundle parserUserLogin(String jsonBack) {
        // Once parsing succeeds, the bundle always holds "userInfoEntity", even when none of its
        // fields were present, in which case they keep their defaults.
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        try {
            Bundle userBundle = new Bundle();
            JSONObject jsonObject = new JSONObject(jsonBack);
            if (!jsonObject.isNull("result")) {
                userBundle.putString("result", jsonObject.getString("result"));
            }
            if (!jsonObject.isNull("message")) {
                userBundle.putString("message", jsonObject.getString("message"));
            }
            // getString turns numeric JSON values into text, so a type of 2 is stored as "2", the
            // form UserBlf.loginout compares against.
            if (!jsonObject.isNull("type")) {
                userInfoEntity.setType(jsonObject.getString("type"));
            }
            if (!jsonObject.isNull("loginid")) {
                userInfoEntity.setUserId(jsonObject.getString("loginid"));
            }
            if (!jsonObject.isNull("name")) {
                userInfoEntity.setUserName(jsonObject.getString("name"));
            }
            if (!jsonObject.isNull("headurl")) {
                userInfoEntity.setHeadUrl(jsonObject.getString("headurl"));
            }

            if (!jsonObject.isNull("phone")) {
                userInfoEntity.setPhone(jsonObject.getString("phone"));
            }
            if (!jsonObject.isNull("email")) {
                userInfoEntity.setEmail(jsonObject.getString("email"));
            }
            userBundle.putSerializable("userInfoEntity", userInfoEntity);
            return userBundle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the "result" text, or "" when the key is missing or the JSON cannot be parsed.
     */
    public String parserSendCode(String jsonBack) {
        String res = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonBack);
            if (!jsonObject.isNull("result")) {
                res = jsonObject.getString("result");
            }
            if (!jsonObject.isNull("code")) {
                jsonObject.getString("code");
            }
            if (!jsonObject.isNull("message")) {
                String mes = jsonObject.getString("message");
                // The toast appears only when result is exactly "false":
                // {"result":"false","message":"x"} shows "x" and returns "false", while
                // {"result":"true","message":"x"} shows nothing.
                if (!TextUtils.isEmpty(res) && "false".equals(res)) {
                    Toast.makeText(context, mes, Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Unlike parserUserRegister, this returns null when the JSON cannot be parsed, so UserBlf may
     * post a message whose obj is null.
     */
    public Bundle parserRecommend(String jsonBack){
        try {
            Bundle recomBundle = new Bundle();
            JSONObject jsonObject = new JSONObject(jsonBack);
            if (!jsonObject.isNull("result")) {
                recomBundle.putString("result", jsonObject.getString("result"));
            }
            if (!jsonObject.isNull("message")) {
                recomBundle.putString("message", jsonObject.getString("message"));
            }
            if(!jsonObject.isNull("code")) {
                recomBundle.putString("recomcode", jsonObject.getString("code"));
            }
            return recomBundle;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
