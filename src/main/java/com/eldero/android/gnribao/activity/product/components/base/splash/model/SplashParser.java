/*
 * Turns the splash response JSON into SplashEntity objects. When the response flag differs from
 * the stored flag for ("1", "5"), it replaces every stored entry with the new list and returns
 * that list; otherwise it returns an empty list. It also copies "logintype" into the "login_type"
 * preference of config_info.
 */
package com.eldero.android.gnribao.activity.product.components.base.splash.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashParser {

    private Context context;
    private DbUtils db;
    public static SharedPreferences sharedPreference;
    public static int numtext=0;
    public static int booksites=0;
    public SplashParser(Context context) {
        this.context=context;
    }
    public SplashParser(Context context,DbUtils db) {
        this.context=context;
        this.db=db;
    }

    public ArrayList<SplashEntity> parserSplash(String jsonBack) {
        ArrayList<SplashEntity> list = new ArrayList<>();
        // null, "" and "{}" return an empty list without touching the database.
        if (jsonBack == null || "".equals(jsonBack) || "{}".equals(jsonBack)) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonBack);
            // Without "pics", nothing else is read, including "logintype".
            if(jsonObject.isNull("pics")){
                return list;
            }else {
                FlagBlf flagsData =  new FlagBlf(context, db);
                // A response with pics but no flag leaves the list empty and the database
                // unchanged.
                if(!jsonObject.isNull("flag")){
                    String newflag = jsonObject.getString("flag");
                    // An unchanged flag returns an empty list, which downloadImages treats as no
                    // new pictures.
                    if(!(flagsData.isSame1("1", "5", newflag))) {
                        // All old rows are deleted before the new ones are saved, so the table
                        // holds only this response's entries.
                        db.deleteAll(SplashEntity.class);
                        JSONArray jsonArray = jsonObject.getJSONArray("pics");
                        for(int i=0;i<jsonArray.length(); i++){
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            SplashEntity splashEntity = new SplashEntity();
                            String pic = jsonObject2.optString("pic", "");
                            String text = jsonObject2.optString("text", "");
                            String link = jsonObject2.optString("link", "");
                            // optString gives "" for a missing key, and entries without a picture
                            // are skipped. Example: three items, one lacking "pic", give two
                            // entities.
                            if(pic != null && !"".equals(pic)){
                                splashEntity.setInfoImg(pic);
                                splashEntity.setText(text);
                                splashEntity.setLink(link);
                                list.add(splashEntity);
                            }
                        }
                        db.saveOrUpdateAll(list);
                    }
                }
                //是否有定制
                if(!jsonObject.isNull("logintype")){
                    // Defaults to "4", the same default used when reading the stored value, and
                    // the preference is written only when the two differ.
                    String logintype = jsonObject.optString("logintype", "4");
                    sharedPreference  =  context.getSharedPreferences("config_info", Context.MODE_PRIVATE) ;
                    String sharepre_logintype = sharedPreference.getString("login_type", "4");
                    Log.i("fpp123", "sharepre_logintype====" + sharepre_logintype + "====logintype" + logintype);
                    if(!sharepre_logintype.equals(logintype)){
                        sharedPreference.edit().putString("login_type", logintype).commit();
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or database error is printed, and the list is returned with whatever was
            // collected before it.
            e.printStackTrace();
        }
        return list;
    }
}
