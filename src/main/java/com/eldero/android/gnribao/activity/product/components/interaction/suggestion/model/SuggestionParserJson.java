/*
 * Turns JSON strings about opinion solicitations into entity objects, and only the list parser
 * writes to storage. parserIdeaLevyList compares the response's "key" with the one kept under
 * "ideakey" in the "flags" preferences, may clear the SuggestionListEntity table, then saves or
 * updates every entry of the "info" array through the shared DbUtils. The other three methods only
 * read: they return a detail entity, a list of submitted opinions, or a message string. On a parse
 * error each prints the stack trace and returns whatever it built so far.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.suggestion.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：解析json信息
 */

public class SuggestionParserJson {

    /**
     * Source of the "flags" SharedPreferences that hold the last list key seen.
     */
    private Context context;
    /**
     * Store that parserIdeaLevyList clears and fills with SuggestionListEntity rows; the other
     * methods never touch it.
     */
    private DbUtils db;

    public SuggestionParserJson(Context context, DbUtils db) {
        super();
        this.context = context;
        this.db = db;
    }

    /**
     * 解析意见征集列表
     * @param flag 为1时，key变动后更新key并清空原表数据
     */
    public void parserIdeaLevyList(String jsonStr,int flag){
        try {
            JSONObject ideaLevyListObject=new JSONObject(jsonStr);
            //更新key
            if(!ideaLevyListObject.isNull("key")){
                SharedPreferences flagsPreferences=context.getSharedPreferences("flags", Context.MODE_PRIVATE);
                // When no key has been stored yet this defaults to "0", so any response key other
                // than "0" counts as a change.
                String oldkey=flagsPreferences.getString("ideakey", "0");
                String newkey=ideaLevyListObject.getString("key");
                //key变动且flag为1时，删除原来的表数据
                if(!oldkey.equals(newkey)){
                    // If the key differs but flag is not 1, neither the stored key nor the table
                    // changes, so a later call with flag 1 still sees the difference. With flag 1
                    // the new key is committed and the table emptied before "info" is read, so if
                    // parsing "info" then throws, the table stays empty under the new key.
                    if(flag==1){
                        flagsPreferences.edit().putString("ideakey", newkey).commit();
                        db.deleteAll(SuggestionListEntity.class);
                    }
                }
            }
            //保存新的列表数据
            if (!ideaLevyListObject.isNull("info")) {
                JSONArray jsonArr = ideaLevyListObject.getJSONArray("info");
                ArrayList<SuggestionListEntity> ideaLevyListArrayList= new ArrayList<SuggestionListEntity>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject ideaLevyListJson = jsonArr.getJSONObject(i);
                    SuggestionListEntity ideaLevyListEntity = new SuggestionListEntity();
                    // Every field is optional: a missing or JSON-null key leaves its setter
                    // uncalled, so the entity keeps whatever value its class starts with.
                    if(!ideaLevyListJson.isNull("solicitationID")){
                        ideaLevyListEntity.setSolicitationID(ideaLevyListJson.getString("solicitationID"));
                    }
                    if(!ideaLevyListJson.isNull("titleStr")){
                        ideaLevyListEntity.setTitleStr(ideaLevyListJson.getString("titleStr"));
                    }
                    if(!ideaLevyListJson.isNull("startTime")){
                        ideaLevyListEntity.setStartTime(ideaLevyListJson.getString("startTime"));
                    }
                    if(!ideaLevyListJson.isNull("endTime")){
                        ideaLevyListEntity.setEndTime(ideaLevyListJson.getString("endTime"));
                    }
                    if(!ideaLevyListJson.isNull("state")){
                        ideaLevyListEntity.setState(ideaLevyListJson.getString("state"));
                    }
                    if(!ideaLevyListJson.isNull("orderid")){
                    	ideaLevyListEntity.setOrderid(ideaLevyListJson.getString("orderid"));
                    }
                    if(!ideaLevyListJson.isNull("topid")){
                    	ideaLevyListEntity.setTopid(ideaLevyListJson.getString("topid"));
                    }
                    if(!ideaLevyListJson.isNull("time")){
                    	ideaLevyListEntity.setTime(ideaLevyListJson.getString("time"));
                    }
                    ideaLevyListArrayList.add(ideaLevyListEntity);
                }
                // The whole batch is written in one call after the loop, so an exception on any
                // element jumps to the catch before this line and no entry from that response is
                // saved.
                db.saveOrUpdateAll(ideaLevyListArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析意见征集详情页面
     */
    public SuggestionDetailEntity parserIdeaLevyContent(String ideaLevyContentJson) {
        // Created before parsing so the caller always gets a non-null entity; with malformed JSON
        // or missing keys, its title and content stay unset.
        SuggestionDetailEntity ideaLevyContentEntity=new SuggestionDetailEntity();
        try {
            JSONObject contentjJsonObject=new JSONObject(ideaLevyContentJson);
            if(!contentjJsonObject.isNull("title")){
                ideaLevyContentEntity.setTitle(contentjJsonObject.getString("title"));
            }
            if(!contentjJsonObject.isNull("content")){
                ideaLevyContentEntity.setContent(contentjJsonObject.getString("content"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ideaLevyContentEntity;
    }

    /**
     * 解析提交的意见
     */
    public ArrayList<SuggestionListEntity> parserIdeaList(String jsonStr){
        // These entities are only returned, never stored, and they read different keys (titleName,
        // opinionTime, personName) from the list parser above.
        ArrayList<SuggestionListEntity> arrayList=new ArrayList<SuggestionListEntity>();
        try {
            JSONObject ideaLevyListObject=new JSONObject(jsonStr);
            if(!ideaLevyListObject.isNull("key")){
            }
            if (!ideaLevyListObject.isNull("info")) {
                JSONArray jsonArr = ideaLevyListObject.getJSONArray("info");
                for (int i = 0; i < jsonArr.length(); i++) {
                    SuggestionListEntity ideaLevyListEntity= new SuggestionListEntity();
                    JSONObject jsonObject = jsonArr.getJSONObject(i);
                    if(!jsonObject.isNull("titleName")){
                        ideaLevyListEntity.setTitleName(jsonObject.getString("titleName"));
                    }
                    if(!jsonObject.isNull("opinionTime")){
                        ideaLevyListEntity.setOpinionTime(jsonObject.getString("opinionTime"));
                    }
                    if(!jsonObject.isNull("personName")){
                        ideaLevyListEntity.setPersonName(jsonObject.getString("personName"));
                    }
                    if(!jsonObject.isNull("orderid")){
                    	ideaLevyListEntity.setOrderid(jsonObject.getString("orderid"));
                    }
                    if(!jsonObject.isNull("topid")){
                    	ideaLevyListEntity.setTopid(jsonObject.getString("topid"));
                    }
                    if(!jsonObject.isNull("time")){
                    	ideaLevyListEntity.setTime(jsonObject.getString("time"));
                    }
                    // Each entity is appended as soon as its fields are read, so a JSONException
                    // at the third element returns a list holding the first two.
                    arrayList.add(ideaLevyListEntity);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, so any other runtime exception reaches the
            // caller.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 解析提交的返回信息
     */
    public String parserCommitIdea(String jsonStr){
        // Stays "" when the JSON is malformed or has no "message".
        String msg="";
        try {
            JSONObject resJsonObject=new JSONObject(jsonStr);
            if(!resJsonObject.isNull("result")){
            }
            if(!resJsonObject.isNull("message")){
                msg=resJsonObject.getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }
}
