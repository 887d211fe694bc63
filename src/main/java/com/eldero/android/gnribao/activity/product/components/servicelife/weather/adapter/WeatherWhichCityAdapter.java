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
			if ((PICS[i] + ".png").equals(picurl)) {
				res = PIC_IDS[i];
			}
		}
		view.setImageResource(res);
	}

	private boolean hasData() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_which_city_item, parent, false);
		}
		ImageView icon = ViewHolderUtil.get(convertView, R.id.img_icon);
		TextView title = ViewHolderUtil.get(convertView, R.id.tv_name);
		TextView text = ViewHolderUtil.get(convertView, R.id.item_text);
		icon.setVisibility(View.GONE);
		convertView.setOnClickListener(null);
		if (!hasData()) {
			title.setText(R.string.weather_reload);
			text.setText("");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(0);
				}
			});
		} else if (position == 0) {
			WeatherSkEntity sk = weather.getSkEntity();
			icon.setVisibility(View.VISIBLE);
			setWeatherPic(icon, sk.getDaypicurl());
			title.setText(sk.getCity() + "  " + sk.getTemp() + "℃  " + sk.getWeather());
			text.setText(sk.getDate() + " " + sk.getWeek() + "  " + sk.getWind() + "  PM2.5 " + sk.getPm());
		} else if (position == 1) {
			WeatherAirIndexEntity air = weather.getAirIndexEntity();
			title.setText(activity.getString(R.string.weather_air) + (air == null ? "" : air.getIndex()));
			text.setText(air == null ? "" : air.getAdvice());
		} else if (position < 2 + futureCount()) {
			WeatherFutureEntity day = weather.getFutureEntities().get(position - 2);
			icon.setVisibility(View.VISIBLE);
			setWeatherPic(icon, day.getDaypicurl());
			title.setText(day.getWeek() + "  " + day.getTemperature());
			text.setText(day.getWeather() + "  " + day.getWind());
		} else {
			WeatherIndexEntity index = weather.getIndexEntities().get(position - 2 - futureCount());
			title.setText(index.getTitle() + "：" + index.getZs());
			text.setText(index.getDes());
		}
		return convertView;
	}
}
