/*
 * Supplies weather data to a Handler: it fetches weather and the city list over the network, reads
 * and edits the chosen-city table, and reports results as Messages. Network replies are parsed by
 * WeatherParserJson using the same DbUtils, whose database is opened once here. Weather requests
 * use their own anonymous listener. City requests route through this object's onSuccess and
 * onFail, and onSuccess acts only on the CITY code.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.FlagBlf;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class WeatherService implements NetRequestListener {
    private Context context;
    private Handler handler;
    private DbUtils db;
    /**
     * Each constant serves both as the request code given to NetRequestOnThread and as the
     * Message.what the handler receives.
     */
    public static int WEATHERINFO = 123;
    public static int CITY = 456;
    public WeatherService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // One database handle per service, passed to every WeatherParserJson so parser writes and
        // the queries below share it.
        db = DbUtils.create(context, "jmportal.db", 18, null);
        // 开启数据库的事物
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    /**
     * 读数据库
     */
    public void getCityList() {
        // Reads on a new thread and posts what=111 with the list; on a DbException the empty list
        // is posted instead.
        new Thread() {
            @Override
            public void run() {
                ArrayList<WeatherCityEntity> list=new ArrayList<WeatherCityEntity>();
                try {
                    list = (ArrayList<WeatherCityEntity>) db.findAll(WeatherCityEntity.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 111;
                message.obj = list;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Runs on the caller's thread. A null or empty result seeds and saves one default city from
     * BaseConfig with blank temperatures and picture, then returns that city alone. If findAll
     * throws, the initial empty list is returned and nothing is seeded.
     */
    public ArrayList<WeatherCityChooseEntity> getMyCitys() {
        ArrayList<WeatherCityChooseEntity> list = new ArrayList<>();
        try {
            list = (ArrayList<WeatherCityChooseEntity>) db.findAll(WeatherCityChooseEntity.class);
            if (null == list || list.size() == 0) {
                WeatherCityChooseEntity chooseEntity = new WeatherCityChooseEntity();
                chooseEntity.setCityid(BaseConfig.CITYCODE);
                chooseEntity.setCityName(BaseConfig.CITYNAME);
                chooseEntity.setMaxtemp("");
                chooseEntity.setMintemp("");
                chooseEntity.setPicurl("");
                saveChooseCity(chooseEntity);
                // A fresh list is needed because findAll may have returned null.
                list = new ArrayList<>();
                list.add(chooseEntity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void saveChooseCity(WeatherCityChooseEntity chooseEntity) {
        try {
            db.save(chooseEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a row with this key exists; a DbException counts as absent.
     */
    public boolean isExit(String cityId) {
        boolean isExist = false;
        try {
            WeatherCityChooseEntity chooseEntity = db.findById(WeatherCityChooseEntity.class, cityId);
            if (null != chooseEntity) {
                isExist = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    public void deleteChooseCity(String cityId) {
        try {
            db.deleteById(WeatherCityChooseEntity.class, cityId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * citycode is handed to the parser so the picture update targets this city; results arrive as
     * WEATHERINFO or REQUEST_FAIL.
     */
    public void requestWeatherInfo(final String citycode, final String cityname, final String resourceid) {
        String url = BaseRequestUrl.getInstance().getWeatherInfoUrl(resourceid, citycode, cityname);
        NetRequestOnThread.getRequestOnThread(url, WEATHERINFO, new NetRequestListener() {

            @Override
            public void onSuccess(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                WeatherParserJson weatherParserJson = new WeatherParserJson(context, db);
                weatherParserJson.parserWeather(jsonBack, citycode, handler);
            }

            @Override
            public void onFail(Bundle values, int requestCode) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                }
                // Every failure sends REQUEST_FAIL, whatever jsonBack holds.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }
        });
    }

    public void requestCity() {
        FlagBlf flagsData = new FlagBlf(context, db);
        // The stored flag goes into the URL, and parserCity later compares the reply's flag under
        // the same "1","6" pair.
        String flagString = flagsData.queryFlag("1", "6");
        String url = BaseRequestUrl.getInstance().getWeatherCityUrl(WeatherHome.resourceid, flagString);
        NetRequestOnThread.getRequestOnThread(url, CITY, this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        WeatherParserJson weatherParserJson = new WeatherParserJson(context, db);
        // Only city replies are handled here; other request codes are ignored.
        if (requestCode == CITY) {
            // 解析城市列表
            weatherParserJson.parserCity(jsonBack, handler);
        }
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
        }
        // Any failed city request reaches the handler as REQUEST_FAIL.
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }
}
