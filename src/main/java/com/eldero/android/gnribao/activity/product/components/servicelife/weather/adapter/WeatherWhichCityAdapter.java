/*
 * Builds one city's weather page as a list of four row types: the current weather at position 0,
 * air quality at 1, one row per forecast day, then one row per life index. Row positions are laid
 * out by getCount and getItemViewType, and getView reads the same offsets back to find each row's
 * data. When there is no current weather at all, the list shows a single reload row that sends
 * empty message 0 to the given handler.
 */
package com.eldero.android.gnribao.activity.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherAirIndexEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherFutureEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherIndexEntity;
import com.eldero.android.gnribao.activity.product.components.servicelife.weather.model.WeatherSkEntity;
import com.eldero.android.platform.utils.ViewHolderUtil;

/**
 * One city's weather as rows: now, the air, each coming day, each life index. Without data one
 * row asks to load again (message 0 to the handler).
 */
public class WeatherWhichCityAdapter extends BaseAdapter {
	/**
	 * Picture names and drawable ids are parallel arrays; the name at index i is shown with the id
	 * at index i, so both must keep the same length and order.
	 */
	private static final String[] PICS = {"qing", "duoyun", "yin", "xiaoyu", "zhongyu", "zhenyu", "leizhenyu",
			"dayu", "baoyu", "yujiaxue", "xiaoxue", "zhongxue", "daxue"};
	private static final int[] PIC_IDS = {R.drawable.wea_qing, R.drawable.wea_duoyun, R.drawable.wea_yin,
			R.drawable.wea_xiaoyu, R.drawable.wea_zhongyu, R.drawable.wea_zhenyu, R.drawable.wea_leizhenyu,
			R.drawable.wea_dayu, R.drawable.wea_dayu, R.drawable.wea_yujiaxue, R.drawable.wea_xiaoxue,
			R.drawable.wea_zhongxue, R.drawable.wea_daxue};

	private Activity activity;
	private WeatherEntity weather;
	private Handler handler;

	public WeatherWhichCityAdapter(Activity activity, WeatherEntity weather, Handler handler) {
		this.activity = activity;
		this.weather = weather;
		this.handler = handler;
	}

	/**
	 * Shows the icon of a weather picture name such as "duoyun.png"; unknown names show 多云.
	 */
	public static void setWeatherPic(ImageView view, String picurl) {
		int res = R.drawable.wea_duoyun;
		for (int i = 0; i < PICS.length; i++) {
			// A name matches only with a ".png" suffix; "qing.png" shows wea_qing, while "qing" or
			// null keeps the default icon.
			if ((PICS[i] + ".png").equals(picurl)) {
				res = PIC_IDS[i];
			}
		}
		view.setImageResource(res);
	}

	private boolean hasData() {
		// Data counts as present only when the current-weather part exists; missing forecasts or
		// indices alone do not trigger the reload row.
		return weather != null && weather.getSkEntity() != null;
	}

	private int futureCount() {
		return weather.getFutureEntities() == null ? 0 : weather.getFutureEntities().size();
	}

	@Override
	public int getCount() {
		if (!hasData()) {
			return 1;
		}
		// Two fixed rows (now and air) plus forecasts plus indices; with 3 forecast days and 5
		// indices the list has 2 + 3 + 5 = 10 rows.
		return 2 + futureCount() + (weather.getIndexEntities() == null ? 0 : weather.getIndexEntities().size());
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		if (!hasData()) {
			// The reload row uses type 3 so it is inflated from the index layout, whose three text
			// views it fills.
			return 3;
		}
		// With 3 forecast days, positions 0 and 1 are types 0 and 1, positions 2 to 4 are
		// forecasts (type 2) and position 5 on are indices (type 3).
		return position < 2 ? position : position < 2 + futureCount() ? 2 : 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			// Layouts are indexed by the view type, so their order must match the type numbers 0
			// to 3.
			int[] layouts = {R.layout.weather_item_sk, R.layout.weather_item_air, R.layout.weather_item_future,
					R.layout.weather_item_index};
			convertView = LayoutInflater.from(activity).inflate(layouts[type], parent, false);
		}
		// Recycled rows may still carry the reload listener, so it is cleared first and set again
		// only for the reload row.
		convertView.setOnClickListener(null);
		if (!hasData()) {
			text(convertView, R.id.index_name, activity.getString(R.string.weather_reload));
			text(convertView, R.id.index_value, "");
			text(convertView, R.id.index_detail, "");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(0);
				}
			});
		} else if (type == 0) {
			WeatherSkEntity sk = weather.getSkEntity();
			setWeatherPic((ImageView) ViewHolderUtil.get(convertView, R.id.weather_pic), sk.getDaypicurl());
			text(convertView, R.id.weather_temp, sk.getTemp() + "℃");
			text(convertView, R.id.weather_text, sk.getCity() + " " + sk.getWeather());
			text(convertView, R.id.weather_wind, sk.getWind());
			text(convertView, R.id.weather_humidity, "PM2.5 " + sk.getPm());
			text(convertView, R.id.weather_time, sk.getDate() + " " + sk.getWeek());
		} else if (type == 1) {
			WeatherAirIndexEntity air = weather.getAirIndexEntity();
			boolean has = air != null;
			// The air row always exists, even without air data; then its texts are simply empty.
			text(convertView, R.id.air_aqi, has ? air.getIndex() : "");
			text(convertView, R.id.air_quality, has ? air.getAdvice() : "");
			text(convertView, R.id.air_pm25, has ? "PM2.5 " + air.getPm25() : "");
			text(convertView, R.id.air_detail, "");
		} else if (type == 2) {
			// Forecast rows start after the two fixed rows, so position 2 shows the first forecast
			// day.
			WeatherFutureEntity day = weather.getFutureEntities().get(position - 2);
			text(convertView, R.id.future_week, day.getWeek());
			setWeatherPic((ImageView) ViewHolderUtil.get(convertView, R.id.future_pic), day.getDaypicurl());
			text(convertView, R.id.future_weather, day.getWeather());
			text(convertView, R.id.future_temp, day.getTemperature());
		} else {
			// Index rows follow the forecasts; with 3 forecast days, position 5 shows index 5 - 2
			// - 3 = 0.
			WeatherIndexEntity index = weather.getIndexEntities().get(position - 2 - futureCount());
			text(convertView, R.id.index_name, index.getTitle());
			text(convertView, R.id.index_value, index.getZs());
			text(convertView, R.id.index_detail, index.getDes());
		}
		return convertView;
	}

	private static void text(View row, int id, String text) {
		((TextView) ViewHolderUtil.get(row, id)).setText(text);
	}
}
