/*
 * Builds ACTION_VIEW intents that hand a local file to any installed app accepting its MIME type;
 * the public methods differ only in the type they pass.
 */
package com.eldero.android.gnribao.activity.product.components.independent.offlineDownLoad.model;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** 用手机上的其他应用打开本地文件：a view intent for the file with its document type. */
public class OfflineOpenFiles {

	private static Intent viewIntent(File file, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}

	public static Intent getExcelFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-excel");
	}

	public static Intent getWordFileIntent(File file) {
		return viewIntent(file, "application/msword");
	}

	public static Intent getPPTFileIntent(File file) {
		return viewIntent(file, "application/vnd.ms-powerpoint");
	}

	public static Intent getPdfFileIntent(File file) {
		return viewIntent(file, "application/pdf");
	}

	public static Intent getVideoFileIntent(File file) {
		// The wildcard lets any video player match, whatever the container format.
		return viewIntent(file, "video/*");
	}
}
