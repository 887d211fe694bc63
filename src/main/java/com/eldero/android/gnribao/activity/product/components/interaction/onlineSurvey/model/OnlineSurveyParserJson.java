/*
 * Turns server JSON for online surveys into entities. The list parser writes survey rows into the
 * local database, the detail parser returns questions with their answers, and the submit parser
 * copies reply fields into a Bundle. The list parser shares state across calls through the
 * "researchkey" preference. When the server key differs from the stored one on page 1, the table
 * is cleared and the key saved before new rows are written. Each parser catches its JSON errors
 * and prints them, so bad input gives partial or empty results rather than a thrown error.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.onlineSurvey.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSurveyParserJson
{
	/**
	 * context is used only to reach the "flags" preferences; db is where list rows are stored, and
	 * both come from the caller.
	 */
	private Context context;
	private  DbUtils db;
	public OnlineSurveyParserJson(Context context,DbUtils db)
	{
		this.context=context;
		this.db = db;
	}
	//解析json数据
    public void parserOnline(String strUrl, int pageIndex)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(strUrl);
			if (!jsonObject.isNull("key"))
			{
				SharedPreferences sp = context.getSharedPreferences("flags",
						Activity.MODE_PRIVATE);
				// With no stored key the default "0" is compared, so the first response carrying
				// any other key triggers the reset.
				String key = sp.getString("researchkey", "0");
				String keystr = jsonObject.getString("key");
				if (!key.equals(keystr))
				{
					// Only page 1 resets. Example: stored "0", response key "k2" on page 2 leaves
					// rows and key unchanged, and the next page-1 load deletes all rows and stores
					// "k2".
					if(pageIndex==1){
						sp.edit().putString("researchkey", keystr).commit();
						//得先删除所有数据
						db.deleteAll(OnlineSurveyListEntity.class);
					}
					
				}
			}
			// Without "info", nothing is written and the existing rows stay.
			if (!jsonObject.isNull("info"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("info");
				 ArrayList <OnlineSurveyListEntity> data = new  ArrayList <OnlineSurveyListEntity> ();
				
				for (int i = 0; i < jsonArray.length(); i++)
				{
					JSONObject sonObjec = jsonArray.getJSONObject(i);
					// A key that is missing or null leaves the entity's default for that field.
					OnlineSurveyListEntity onlineSurveyListEntity = new OnlineSurveyListEntity();
					if (!sonObjec.isNull("surveyID"))
					{
						onlineSurveyListEntity.setSurveyID((sonObjec.getString("surveyID")));
					}
					if (!sonObjec.isNull("titleStr"))
					{
						onlineSurveyListEntity.setTitleStr((sonObjec.getString("titleStr")));
					}
					if (!sonObjec.isNull("startTime"))
					{
						onlineSurveyListEntity.setStartTime((sonObjec.getString("startTime")));
					}
					if (!sonObjec.isNull("endTime"))
					{
						onlineSurveyListEntity.setEndTime((sonObjec.getString("endTime")));
					}
					if (!sonObjec.isNull("surveyState"))
					{
						onlineSurveyListEntity.setSurveyState((sonObjec.getString("surveyState")));
					}
					if (!sonObjec.isNull("orderid"))
					{
						onlineSurveyListEntity.setOrderid((sonObjec.getString("orderid")));
					}
					if (!sonObjec.isNull("topid"))
					{
						onlineSurveyListEntity.setTopid((sonObjec.getString("topid")));
					}
					if (!sonObjec.isNull("time"))
					{
						onlineSurveyListEntity.setTime((sonObjec.getString("time")));
					}
					
					data.add(onlineSurveyListEntity);
				}
				
				// Rows are saved only after the whole array is read, so a non-object element
				// throws inside the loop and nothing from this page is stored. Ids already present
				// are updated, so reloading a page does not duplicate rows.
				db.saveOrUpdateAll(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    //解析json数据
    public ArrayList <OnlineSurveyDetailEntity>  parserOnlineDetail(String result)
    {
    	ArrayList<OnlineSurveyDetailEntity> data = new ArrayList<OnlineSurveyDetailEntity>();
		try
		{
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				OnlineSurveyDetailEntity entity = new OnlineSurveyDetailEntity();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (!jsonObject.isNull("titieId"))
				{
					entity.setTitleId((jsonObject.getString("titieId")));
				}
				if (!jsonObject.isNull("titieName"))
				{
					entity.setTitleName((jsonObject.getString("titieName")));
				}
				if (!jsonObject.isNull("total"))
				{
					// getInt accepts a number or a numeric string; anything else throws and ends
					// parsing at this question.
					entity.setTotal((jsonObject.getInt("total")));
				}
				if (!jsonObject.isNull("type"))
				{
					entity.setType((jsonObject.getString("type")));
				}
				// Without "answerArray", setAnswerEntities is not called for this question.
				if(!jsonObject.isNull("answerArray")){
					JSONArray answerArray = jsonObject.getJSONArray("answerArray");
					ArrayList<OnlineSurveyAnswerEntity> answerArrayList = new ArrayList<OnlineSurveyAnswerEntity>();
					for (int j = 0; j < answerArray.length(); j++)
					{
						JSONObject object = answerArray.getJSONObject(j);
						OnlineSurveyAnswerEntity answerEntity = new OnlineSurveyAnswerEntity();
						if(!object.isNull("answerId")){
							answerEntity.setAnswerId(object.getString("answerId"));
						}
						if(!object.isNull("answerTitle")){
							answerEntity.setAnswerTitle(object.getString("answerTitle"));
						}
						if(!object.isNull("answerNum")){
							answerEntity.setAnswerNum(object.getInt("answerNum"));
						}
						answerArrayList.add(answerEntity);
					}
					entity.setAnswerEntities(answerArrayList);
				}
				data.add(entity);
			}
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return data;
    }
    
    
  //解析json数据
    public Bundle parserOnlineSubmit(String result)
    {
		Bundle bundle = new Bundle();
    	
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("result"))
			{
				bundle.putString("result", jsonObject.getString("result"));
			}
			if (!jsonObject.isNull("message"))
			{
				bundle.putString("message", jsonObject.getString("message"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bundle;
    }
}
