/*
 * Fetches report categories, report lists and single report details over the network, and submits
 * new reports with attached files in a background task. Every result goes back to the caller as a
 * Message on the Handler given at construction: 123 carries the category list, 0X1c8 carries a
 * list, a detail entity or a submit message, 0X6F carries the server message when a submit returns
 * false, and 0 means failure. The two radio-group builders turn a category list into checkable
 * buttons that share one colour listener.
 */
package com.eldero.android.gnribao.activity.product.components.interaction.report.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.config.BaseConfig;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUploadUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBif {
	/**
	 * Set from BaseConfig each time a submit task runs, then used as the upload target.
	 */
	private String strUrl = "";

	private Activity activity;
	private Handler handler;// 线程间通信的Handler
	/**
	 * Filled by GetSOrtList and posted as msg.obj. The same list object is posted every time, and
	 * parsed items are only ever appended to it.
	 */
	private ArrayList<ReportSortsEntity> sortList = new ArrayList<ReportSortsEntity>();
	private ReportEntity factentity;
	private ArrayList<ReportEntity> revelationList;
	public static String commentNum;

	/**
	 * Every network result below is delivered through handler. The activity supplies resources,
	 * the parser and the new buttons.
	 */
	public ReportBif(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * 初始化大按钮数据
	 */
	public void initRadioGroup(RadioGroup group, Activity activity, ArrayList<ReportSortsEntity> arrayList) {
		// Child 0 is kept as the template, and the buttons left from an earlier call are removed
		// so they are not added twice. For example, 5 children become 1 with removeViews(1, 4).
		if (group.getChildCount() > 1) {
			group.removeViews(1, group.getChildCount() - 1);
		}
		RadioButton abtn = (RadioButton) group.getChildAt(0);
		abtn.setPadding(8, 0, 8, 0);
		abtn.setTextSize(18);
		for (int i = 0; i < arrayList.size(); i++) {
			RadioButton btn = new RadioButton(activity);
			// The first category starts checked with white text and the others are gray. The
			// shared listener recolours a button only when its checked state changes.
			if (i == 0) {
				btn.setChecked(true);
				btn.setTextColor(Color.WHITE);
			} else {
				btn.setTextColor(Color.GRAY);
			}
			btn.setText(arrayList.get(i).getClassname());
			btn.setOnCheckedChangeListener(listener);
			btn.setPadding(8, 0, 8, 0);
			btn.setTextSize(18);
			btn.setButtonDrawable(android.R.color.transparent);
			btn.setBackgroundResource(R.drawable.report_classifybg_selector);
			// The view id is the numeric classid, so the group's checked id maps straight back to
			// a category. A classid that is missing or not numeric makes parseInt throw. The tag
			// keeps the string form.
			btn.setId(Integer.parseInt(arrayList.get(i).getClassid()));
			btn.setTag("" + arrayList.get(i).getClassid());

			// Each new button reuses the template's layout params, so every button gets the same
			// size.
			btn.setLayoutParams(abtn.getLayoutParams());
			group.addView(btn);
		}
	}

	/**
	 * 初始化更多里的RadioGroup
	 */
	public void initGNRadioGroup(RadioGroup group, Activity activity, ArrayList<ReportSortsEntity> arrayList) {
		// Same template rule as initRadioGroup. Because of the width division below, arrayList
		// must not be empty: a size of 0 throws ArithmeticException. With a width of 1080 and 4
		// categories, each button is 270 wide.
		if (group.getChildCount() > 1) {
			group.removeViews(1, group.getChildCount() - 1);
		}
		RadioButton abtn = (RadioButton) group.getChildAt(0);
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int h1 = display.getHeight();
		// 按分类数量均分屏幕宽度
		int w1 = display.getWidth() / arrayList.size();

		// A new params object gets the full display height and the per-button width, and it is
		// then shared by the template and every new button.
		RadioGroup.LayoutParams selParams = new RadioGroup.LayoutParams(w1, h1);
		abtn.setLayoutParams(selParams);

		abtn.setTextSize(18);
		abtn.setPadding(10, 0, 10, 0);
		for (int i = 0; i < arrayList.size(); i++) {
			RadioButton btn = new RadioButton(activity);
			// These starting colours match the ones the listener applies, so the colours stay the
			// same before and after the first change.
			if (i == 0) {
				btn.setChecked(true);
				btn.setTextColor(Color.BLACK);
			} else {
				btn.setTextColor(activity.getResources().getColor(R.color.gn_main_color));
			}
			btn.setText(arrayList.get(i).getClassname());
			btn.setOnCheckedChangeListener(listener);
			btn.setTextSize(18);
			btn.setPadding(10, 0, 10, 0);
			btn.setButtonDrawable(android.R.color.transparent);
			btn.setId(Integer.parseInt(arrayList.get(i).getClassid()));
			btn.setTag("" + arrayList.get(i).getClassid());

			btn.setLayoutParams(abtn.getLayoutParams());
			group.addView(btn);
		}
	}

	/**
	 * Shared by every button that both builders create. A checked button turns black, and an
	 * unchecked one turns gn_main_color.
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
			if (checked) {
				compoundButton.setTextColor(Color.BLACK);
			} else {
				compoundButton.setTextColor(activity.getResources().getColor(R.color.gn_main_color));
			}
		}
	};

	/**
	 * 爆料分类获取
	 */
	public void GetSOrtList() {
		String url = BaseRequestUrl.getInstance().getFactClassfy();

		// Request code 111 is checked in onSuccess, and callbacks that arrive with any other code
		// post nothing.
		NetRequestOnThread.getRequestOnThread(url, 111, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				ReportSortsEntity factSortsEntity = null;
				if (requestCode == 111) {
					if (jsonback != null) {
						try {
							// Expects a top-level array of objects with classid and classname. A
							// key that is missing or null leaves that field unset.
							JSONArray jsonArray = new JSONArray(jsonback);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								factSortsEntity = new ReportSortsEntity();

								if (!jsonObject.isNull("classid")) {
									factSortsEntity.setClassid(jsonObject.getString("classid"));
								}
								if (!jsonObject.isNull("classname")) {
									factSortsEntity.setClassname(jsonObject.getString("classname"));
								}

								sortList.add(factSortsEntity);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Posted even when jsonback is null, in which case the list gains nothing.
					Message msg = new Message();
					msg.what = 123;
					msg.obj = sortList;
					handler.sendMessage(msg);
				}

			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				// Failure posts 0 with no object.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取公共爆料信息列表
	 */
	public void GetPublicFactList(String pagesize, int max_id, String classfyid) {
		String url = BaseRequestUrl.getInstance().getPublicFact(pagesize, max_id, classfyid);
		Log.i("sa", "爆料信息列表url===" + url);
		NetRequestOnThread.getRequestOnThread(url, 123, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				if (requestCode == 123) {
					// The parser never returns null. It gives an empty or partial list when the
					// body is bad, so 0X1c8 is posted with whatever was parsed.
					revelationList = new ReportParserJson(activity).parserPublicFact(jsonback);
					Message msg = new Message();
					// The same code is used by the personal list, the detail and a successful
					// submit, so the caller must know which request it made.
					msg.what = 0X1c8;
					msg.obj = revelationList;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * 获取个人爆料列表列表
	 */
	public void GetMySelfFactList(String pagesize, int maxid, String loginid) {
		String url = BaseRequestUrl.getInstance().getMySelfFact(pagesize, maxid, loginid);

		NetRequestOnThread.getRequestOnThread(url, 234, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				if (requestCode == 234) {
					// Personal lists use the same parser and message code as public lists, and
					// differ only in the URL and the request code 234.
					revelationList = new ReportParserJson(activity).parserPublicFact(jsonback);
					Message msg = new Message();
					msg.what = 0X1c8;
					msg.obj = revelationList;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 获取爆料详情
	 */
	public void FactDetial(String infoid) {
		String url = BaseRequestUrl.getInstance().getFactDetial(infoid);
		Log.i("sa", "爆料详情url===" + url);

		NetRequestOnThread.getRequestOnThread(url, 0X159, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				String jsonback = values.getString(Constant.JSON_BACK);
				if (requestCode == 0X159) {
					// The entity is replaced on each response, so msg.obj is never shared with an
					// earlier result.
					factentity = new ReportEntity();
					// An empty or null body, or one that is not valid JSON, posts 0 with no object,
					// as a failed request does.
					if ("".equals(jsonback) || jsonback == null) {
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					} else {
						try {
							// Fields that are absent or null stay unset on the entity, and the
							// message is still sent.
							JSONObject jsonObject = new JSONObject(jsonback);
							if (!jsonObject.isNull("content")) {
								factentity.setContent(jsonObject.getString("content"));
							}
							if (!jsonObject.isNull("replycontent")) {
								factentity.setReplaycontent(jsonObject.getString("replycontent"));
							}
							if (!jsonObject.isNull("createtime")) {
								factentity.setCreatetime(jsonObject.getString("createtime"));
							}
							if (!jsonObject.isNull("title")) {
								factentity.setTitle(jsonObject.getString("title"));
							}
							if (!jsonObject.isNull("replytime")) {
								factentity.setReplaytime(jsonObject.getString("replytime"));
							}
							Message msg = new Message();
							msg.what = 0X1c8;
							msg.obj = factentity;
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}
					}
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 发表爆料
	 */
	public class SubmitRevelation extends AsyncTask<String, Integer, String> {
		private String lgname;
		private ArrayList<File> file = new ArrayList<File>();
		private ArrayList<File> imgfile = new ArrayList<File>();
		private String content, classid, ispublic, phonenum;
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the UI thread.
		 */
		private String mesg;

		/**
		 * The passed lists replace the empty defaults. The phoennum parameter becomes phonenum and
		 * is sent as contact.
		 */
		public SubmitRevelation(String lgname, String content, ArrayList<File> filed, ArrayList<File> imgfiled,
				String classid, String ispublic, String phoennum) {
			this.lgname = lgname;
			this.content = content;
			this.file = filed;
			this.imgfile = imgfiled;
			this.classid = classid;
			this.ispublic = ispublic;
			this.phonenum = phoennum;
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null when there is no response, the body is empty or an exception is thrown,
			// and onPostExecute then posts 0.
			String flag = null;
			try {
				BaseConfig config = new BaseConfig();
				strUrl = config.factposturl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("siteid", BaseConfig.SITEID);
				map.put("clienttype", BaseConfig.CLIENTTYPE);
				map.put("uuid", BaseConfig.UUID);
				map.put("version", BaseConfig.VERSION);

				// An empty or null login name falls back to BaseConfig.UUID as the loginid.
				if ("".equals(lgname) || lgname == null) {
					map.put("loginid", BaseConfig.UUID);
				} else {
					map.put("loginid", lgname);
				}
				map.put("content", content);
				map.put("classid", classid);
				// The ispublic value goes to the server under the key isopen.
				map.put("isopen", ispublic);
				map.put("contact", phonenum);
				String json = FileUploadUtil.doPost(file, imgfile, strUrl, map);
				System.out.println("=========>" + json);
				if (!"".equals(json) && json != null) {
					JSONObject jsonObject = new JSONObject(json);

					// getString throws when result is missing, so flag stays null and the catch
					// turns this into code 0.
					flag = jsonObject.getString("result");
					if (!jsonObject.isNull("autoaudit")) {
						mesg = jsonObject.getString("autoaudit");
					}
					// When the result is "false", a server message replaces the autoaudit value.
					// Example: result false with message "x" posts 0X6F with "x".
					if ("false".equals(flag)) {
						if (!jsonObject.isNull("message")) {
							mesg = jsonObject.getString("message");
						}
					}
					// Maps autoaudit to display text. Example: result true with autoaudit false
					// posts 0X1c8 with the under-review text. Any other string passes through
					// unchanged.
					if ("true".equals(mesg)) {
						mesg = "上传成功";
					} else if ("false".equals(mesg)) {
						mesg = "正在审核中。。。";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(String result) {
			// "true" and "false" pick the success and rejection codes, and anything else,
			// including null, posts 0 with no object.
			if ("true".equals(result)) {
				Message msg = new Message();
				msg.what = 0X1c8;
				msg.obj = mesg;
				handler.sendMessage(msg);
			} else if ("false".equals(result)) {
				Message msg = new Message();
				msg.what = 0X6F;
				msg.obj = mesg;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
			super.onPostExecute(result);
		}

	}

}
