/*
 * Asks the update server whether a newer build exists and, depending on the reply, shows a toast,
 * an optional update dialog or a dialog that cannot be cancelled. requestNewVersion sends an
 * asynchronous request. Its success callback reads the JSON reply into a map of newversion,
 * prompt, downloadurl and html, then passes that map to one of the two dialog builders. Accepting
 * either dialog passes the download URL to updateApp, which starts a DownLoadApp task. Toasts
 * appear only when the caller passes "about" as the origin, so checks from anywhere else can show
 * dialogs but never toasts.
 */
package com.eldero.android.gnribao.activity.product.components.base.versionUpdate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.eldero.android.gnribao.activity.R;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.mydefinedview.MyToast;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.widget.materialdialogs.MaterialDialog;
import com.eldero.android.platform.widget.materialdialogs.Theme;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *功能描述：检查新版本
 */
public class CheckVersion {

	/**
	 * Request code handed to the network helper and echoed back to the listener, whose callbacks
	 * here do not read it.
	 */
	private static int REQUESTFLAG = 0;
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static CheckVersion checkVersion = new CheckVersion();

	private CheckVersion() {
	}

	public static CheckVersion getInstance() {
		return checkVersion;
	}

	/**
	 * from decides whether toasts are shown, and only the exact value "about" enables them;
	 * pDialog may be null, otherwise it is dismissed as soon as the request succeeds or fails.
	 */
	public void requestNewVersion(final String from,
			final Activity context, final MaterialDialog pDialog) {
		String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();
		Log.i("sa", "检查版本更新===" + requestUrl);
		NetRequestOnThread.getRequestOnThread(requestUrl,
				REQUESTFLAG, new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						if ( pDialog != null) {
							pDialog.dismiss();
						}
						String successJson = values
								.getString(Constant.JSON_BACK);
						// Holds only the fields present in the reply, so a missing prompt or
						// downloadurl later reaches the dialogs as null.
						HashMap<String, String> hashMap = new HashMap<String, String>();
						try {
							// Reply shapes are tested in order: a modecode plus message pair wins
							// first, then hasnew is read as "0" (up to date), "1" (optional
							// update) or "2" (forced update); any other hasnew value, or a reply
							// with neither shape, does nothing.
							JSONObject isHasNew = new JSONObject(successJson);
							if (!isHasNew.isNull("modecode")
									&& !isHasNew.isNull("message")) {
								if ("about".equals(from)) {
									MyToast.getInstance().showToast(
											isHasNew.getString("message"),
											context);
								}
							} else if (!isHasNew.isNull("hasnew")) {
								String hasnew = isHasNew.getString("hasnew");
								if ("0".equals(hasnew)) {
									if ("about".equals(from)) {
										MyToast.getInstance().showToast(
												context.getString(R.string.check_version_mostnew_app),context);
									}
								} else if ("1".equals(hasnew)) {
									// The version text and prompt are nested under updatemsg,
									// while downloadurl and html sit at the top level of the
									// reply.
									if (!isHasNew.isNull("updatemsg")) {
										JSONObject newVersionJson = isHasNew
												.getJSONObject("updatemsg");
										if (!newVersionJson
												.isNull("newversion")) {
											hashMap.put("newversion",
													newVersionJson
															.getString("newversion"));
										}
										if (!newVersionJson.isNull("prompt")) {
											hashMap.put("prompt",
													newVersionJson
															.getString("prompt"));
										}
									}
									if (!isHasNew.isNull("downloadurl")) {
										hashMap.put("downloadurl",
												isHasNew.getString("downloadurl"));
									}
									if (!isHasNew.isNull("html")) {
										hashMap.put("html",
												isHasNew.getString("html"));
									}
									promptUser(context, hashMap);
								} else if ("2".equals(hasnew)) {
									// Same extraction as the "1" branch; only the dialog chosen
									// afterwards differs.
									if (!isHasNew.isNull("updatemsg")) {
										JSONObject newVersionJson = isHasNew
												.getJSONObject("updatemsg");
										if (!newVersionJson
												.isNull("newversion")) {
											hashMap.put("newversion",
													newVersionJson
															.getString("newversion"));
										}
										if (!newVersionJson.isNull("prompt")) {
											hashMap.put("prompt",
													newVersionJson
															.getString("prompt"));
										}
									}
									if (!isHasNew.isNull("downloadurl")) {
										hashMap.put("downloadurl",
												isHasNew.getString("downloadurl"));
									}
									if (!isHasNew.isNull("html")) {
										hashMap.put("html",
												isHasNew.getString("html"));
									}
									promptmust_User(context, hashMap);
								}
							}
						} catch (Exception e) {
							// Malformed JSON or a field of the wrong type ends up here and is only
							// logged, so no toast or dialog appears.
							e.printStackTrace();
						}

					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						// The caller's dialog is dismissed on failure as well, so it does not stay
						// up after the request ends.
						if ( pDialog != null) {
							pDialog.dismiss();
						}
						if ("about".equals(from)) {
							String failResult = values
									.getString(Constant.JSON_BACK);
							if (Constant.SERVER_ERROR.equals(failResult)) {
							} else if (Constant.BAD_NetWork.equals(failResult)) {
							}
						}
					}
				});
	}

	/**
	 * 非强制更新提示
	 * 
	 * @param context
	 *            上下文
	 * @param hashMap
	 *            更新信息
	 */
	private void promptUser(final Context context,
			final HashMap<String, String> hashMap) {

		// The dialog is built on BaseActivity.context, not on the context argument, which is used
		// only to start the download; touching outside does not close it, and Cancel closes it
		// without downloading.
		new MaterialDialog.Builder(BaseActivity.context)
		.theme( Theme.LIGHT)
		.canceledOnTouchOutside(false)
		.title(R.string.check_version_prompt_update)
		.content(hashMap.get("prompt"))
		.positiveText(R.string.sure)
		.negativeText(R.string.cancle)
		.negativeColor(Color.parseColor("#444344"))
		.callback( new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
				updateApp(context, hashMap.get("downloadurl"));
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative( dialog);
				dialog.dismiss();
			}
			
		}).show();
	}

	/**
	 * 强制更新提示
	 * 
	 * @param context
	 *            上下文
	 * @param hashMap
	 *            更新信息
	 */
	private void promptmust_User(final Context context,
			final HashMap<String, String> hashMap) {
		
		// cancelable(false) blocks back presses and outside touches, but the Cancel button still
		// dismisses it; apart from that and the missing negative colour it matches promptUser.
		new MaterialDialog.Builder(BaseActivity.context)
		.theme( Theme.LIGHT)
		.cancelable(false)
		.title(R.string.check_version_prompt_update)
		.content(hashMap.get("prompt"))
		.positiveText(R.string.sure)
		.negativeText(R.string.cancle)
		.callback( new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				dialog.dismiss();
				updateApp(context, hashMap.get("downloadurl"));
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative( dialog);
				dialog.dismiss();
			}
			
		}).show();
		
	}

	/**
	 * 下载新版本安装包
	 * 
	 * @param context
	 *            上下文
	 * @param downloadUrl
	 *            下载地址
	 */
	private void updateApp(Context context, String downloadUrl) {
		// A fresh task is created on each acceptance, since an AsyncTask instance can be executed
		// only once.
		DownLoadApp downLoadNewApp = new DownLoadApp(context, downloadUrl);
		downLoadNewApp.execute();
	}

}
