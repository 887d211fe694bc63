/*
 * Turns weather and city-list JSON replies into model objects and reports the outcome to a Handler
 * as a Message whose what is WeatherService.WEATHERINFO, WeatherService.CITY or
 * BaseConfig.REQUEST_FAIL. Both parsers write through the shared DbUtils: parserWeather updates
 * the chosen city's picture, and parserCity replaces the city table. A "modecode" key marks a
 * server-side error; its non-empty "message" is shown as a toast before anything else is read.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.CharacterParser;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherParserJson {
	
	private Context context;
	private CharacterParser characterParser;
	private DbUtils db;
	/**
	 * context is used only for toasts and FlagBlf, and db comes from WeatherService so writes land
	 * in its database.
	 */
	public WeatherParserJson(Context context, DbUtils db) {
		this.context=context;
		this.characterParser=CharacterParser.getInstance();
		this.db = db;
	}

	/**
	 * Sends WEATHERINFO with a WeatherEntity when resultcode is "200". It sends REQUEST_FAIL on a
	 * modecode, on any exception, or on any other resultcode.
	 */
	public void parserWeather(String json, String cityid, Handler handler){
		// Created up front, so a 200 reply with no "result" still yields an empty entity with null
		// parts and hasAirindex false.
		WeatherEntity weatherEntity= new WeatherEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// modecode is checked before resultcode, so a reply that carries both is treated as a
			// failure.
			if (!jsonObject.isNull("modecode")) {
				
				String msg = jsonObject.optString("message","");
				if(msg!=null&&!"".equals(msg)){
					
					MyToast.getInstance().showToast(msg, context);
				}
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				String jsonCode = jsonObject.optString("resultcode","");
				if("200".equals(jsonCode)){
					// A 200 reply without "result" skips every section below but still sends
					// WEATHERINFO.
					if(!jsonObject.isNull("result")){
						JSONObject resultJsonObject = jsonObject.getJSONObject("result");
						if(!resultJsonObject.isNull("sk")){
							JSONObject skJsonObject = resultJsonObject.getJSONObject("sk");
							WeatherSkEntity skEntity =new WeatherSkEntity();
							// optString with an empty default turns missing fields into "" rather
							// than throwing; only getJSONObject or getJSONArray on a value of the
							// wrong type throws, which ends in REQUEST_FAIL.
							skEntity.setCity(skJsonObject.optString("city", ""));
							skEntity.setDate(skJsonObject.optString("date", ""));
							skEntity.setWeek(skJsonObject.optString("week", ""));
							skEntity.setTemp(skJsonObject.optString("temp", ""));
							skEntity.setWeather(skJsonObject.optString("weather", ""));
							skEntity.setWind(skJsonObject.optString("wind", ""));
							skEntity.setTime(skJsonObject.optString("time", ""));
							skEntity.setPm(skJsonObject.optString("pm25", ""));
							skEntity.setDaypicurl(skJsonObject.optString("daypicurl", ""));
							skEntity.setNightpicurl(skJsonObject.optString("nightpicurl", ""));
							weatherEntity.setSkEntity(skEntity);
							
							//存储相应城市的图片
							WeatherCityChooseEntity chooseEntity = new WeatherCityChooseEntity();
							// Updates only the picurl column of the chosen-city row whose key is
							// the requested cityid, storing the day picture there. A DbException
							// here also aborts the parse and sends REQUEST_FAIL.
							chooseEntity.setCityid(cityid);
							chooseEntity.setPicurl(skEntity.getDaypicurl());
							db.update(chooseEntity, "picurl");
						}
						
						if(!resultJsonObject.isNull("airindex")){
							//说明有这个数据，让他显示出来
							weatherEntity.setHasAirindex(true);
							JSONObject airindexJsonObject = resultJsonObject.getJSONObject("airindex");
							WeatherAirIndexEntity airIndexEntity = new WeatherAirIndexEntity();
							airIndexEntity.setPublishtime(airindexJsonObject.optString("publishtime", ""));
							airIndexEntity.setIndex(airindexJsonObject.optString("index", ""));
							airIndexEntity.setAdvice(airindexJsonObject.optString("advice", ""));
							airIndexEntity.setDatafrom(airindexJsonObject.optString("datafrom", ""));
							// Pollutant keys are case-sensitive and are read exactly as written,
							// e.g. "PM2.5" and "NO2".
							airIndexEntity.setPm25(airindexJsonObject.optString("PM2.5", ""));
							airIndexEntity.setPm10(airindexJsonObject.optString("PM10", ""));
							airIndexEntity.setNo2(airindexJsonObject.optString("NO2", ""));
							airIndexEntity.setSo2(airindexJsonObject.optString("SO2", ""));
							airIndexEntity.setCo(airindexJsonObject.optString("CO", ""));
							airIndexEntity.setO3(airindexJsonObject.optString("O3", ""));
							weatherEntity.setAirIndexEntity(airIndexEntity);
						}else{
							weatherEntity.setHasAirindex(false);
						}
						
						if(!resultJsonObject.isNull("index")){
							JSONArray jsonArray = resultJsonObject.getJSONArray("index");
							ArrayList<WeatherIndexEntity>  indexEntities= new ArrayList<WeatherIndexEntity>();
							for(int i=0;i<jsonArray.length();i++){
								// Each array element must be an object. A single non-object
								// element throws, the whole reply becomes REQUEST_FAIL, and no
								// partial entity is sent.
								JSONObject indexJsonObject = jsonArray.getJSONObject(i);
								WeatherIndexEntity indexEntity = new WeatherIndexEntity();
								indexEntity.setTitle(indexJsonObject.optString("title", ""));
								indexEntity.setZs(indexJsonObject.optString("zs", ""));
								indexEntity.setTipt(indexJsonObject.optString("tipt", ""));
								indexEntity.setDes(indexJsonObject.optString("des", ""));
								indexEntities.add(indexEntity);
							}
							weatherEntity.setIndexEntities(indexEntities);
						}
						if(!resultJsonObject.isNull("future")){
							JSONArray futureJsonArray = resultJsonObject.getJSONArray("future");
							ArrayList<WeatherFutureEntity> futureEntities= new ArrayList<WeatherFutureEntity>();
							for(int i=0;i<futureJsonArray.length();i++){
								JSONObject futureJsonObject = futureJsonArray.getJSONObject(i);
								WeatherFutureEntity futureEntity = new WeatherFutureEntity();
								
								futureEntity.setTemperature(futureJsonObject.optString("temperature", ""));
								futureEntity.setWeather(futureJsonObject.optString("weather", ""));
								futureEntity.setDaypicurl(futureJsonObject.optString("daypicurl", ""));
								futureEntity.setNightpicurl(futureJsonObject.optString("nightpicurl", ""));
								futureEntity.setWind(futureJsonObject.optString("wind", ""));
								futureEntity.setWeek(futureJsonObject.optString("week", ""));
								futureEntity.setDate(futureJsonObject.optString("date", ""));
								futureEntities.add(futureEntity);
							}
							weatherEntity.setFutureEntities(futureEntities);
						}
					}
					// Sent only after every section has parsed, so the handler never sees a
					// half-filled entity.
					Message message=new Message();
					message.what=WeatherService.WEATHERINFO;
					message.obj= weatherEntity;
					handler.sendMessage(message);
				}else{
					Message message = new Message();
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any JSON or database exception lands here, and the handler gets REQUEST_FAIL without
			// an obj.
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	
	}
	
	/**
	 * Rebuilds the city table when the reply's "flag" differs from the stored one, then sends
	 * CITY. Nothing is sent for a modecode, a missing "flag", a matching flag or a missing
	 * "citys"; only an exception sends REQUEST_FAIL.
	 */
	public void parserCity(String json, Handler handler){
		ArrayList<WeatherCityEntity> list = new ArrayList<WeatherCityEntity>();
		try {
			FlagBlf flagsData =new FlagBlf(context,db);
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message","");
				if(msg!=null&&!"".equals(msg)){
					
					MyToast.getInstance().showToast(msg, context);
				}

			} else {
				if(!jsonObject.isNull("flag")){
					String newflag = jsonObject.getString("flag");
					// Compared under the key pair "1","6", the same pair
					// WeatherService.requestCity reads to build its URL.
					if(!flagsData.isSame1("1", "6", newflag)){
						//flag不相同，重新保存城市列表
						
						if(!jsonObject.isNull("citys")){
							JSONArray jsonArray = jsonObject.getJSONArray("citys");
							for(int i=0;i<jsonArray.length();i++){
								JSONObject cityJsonObject = jsonArray.getJSONObject(i);
								WeatherCityEntity cityEntity= new WeatherCityEntity();
								cityEntity.setCityid(cityJsonObject.optString("cityid",""));
								String cityName=cityJsonObject.optString("cityname","");
								// The spelling is derived locally from cityname; no such field is
								// read from the reply.
								String spellName=characterParser.getSelling(cityName);
								cityEntity.setCityName(cityName);
								cityEntity.setSpellName(spellName);
								cityEntity.setFirstletter(cityJsonObject.optString("firstletter",""));
								cityEntity.setAcronym(cityJsonObject.optString("acronym",""));
								list.add(cityEntity);
							}
							// The new list is fully built before deleteAll, so a parse error in
							// any element leaves the old table untouched.
							db.deleteAll(WeatherCityEntity.class);
							db.saveAll(list);
							Message message = new Message();
							message.what = WeatherService.CITY;
							handler.sendMessage(message);
						}
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
		
	}

}
