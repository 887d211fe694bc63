/*
 * Stores and reads favorite articles as InfoListEntity rows in the local xUtils database, using
 * the mack value "f" to mark favorites. getInfoList runs its query on a new thread and returns the
 * rows through the Handler passed to the constructor. The insert, delete and lookup methods run on
 * the caller's thread.
 */
package com.eldero.android.gnribao.activity.product.components.base.favorite.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class FavoriteBlf {
	private Handler handler;
	private DbUtils db;

	public FavoriteBlf(Activity activity, Handler handler) {
		this.handler = handler;
		// Opens the same database name and version 18 as IndexFrameBlf, so the two must stay in
		// step.
		db = DbUtils.create(activity ,"jmportal.db", 18 ,null);
        //在控制台打印sql语句
        db.configAllowTransaction(true);
        db.configDebug(true);
	}

	/**
	 * 在后台线程按收藏时间查询收藏列表，通过handler返回
	 */
	public void getInfoList() {
		new Thread() {
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<>();
				try {
					// Selects only rows marked "f", sorted by collectiontime with the descending
					// flag set. collectiontime holds epoch milliseconds as text.
					List<InfoListEntity> list = db.findAll(Selector.from(InfoListEntity.class)
							.where("mack", "=", "f")
							.orderBy("collectiontime", true));
					if (list != null && list.size() > 0) {
						infoList = (ArrayList<InfoListEntity>) list;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				// A message with what 123 is sent every time, even when the query throws, in which
				// case the list is empty.
				Message message = new Message();
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 添加收藏
	 * @param infoEntity
	 */
	public void insertCollection(InfoListEntity infoEntity) {
		// Sets the time and the "f" mark before saving so that getInfoList and isCollection will
		// find this row.
		infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
		infoEntity.setMack("f");
		try {
			db.save(infoEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除收藏
	 * @param infoid
	 */
	public void deleteCollection(String infoid) {
		try {
			// Removes only favorite rows with this infoid. Rows with the same infoid and a
			// different mack are kept.
			db.delete(InfoListEntity.class, 
					WhereBuilder.b("infoid", "=", infoid).and("mack", "=", "f"));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询该资讯是否被收藏
	 * @param infoid
	 */
	public boolean isCollection(String infoid) {
		// Stays false when no row matches and also when the query throws.
		boolean isCollection = false;
		try {
			InfoListEntity infoListEntity = db.findFirst(Selector.from(InfoListEntity.class)
					.where("infoid", "=", infoid)
					.and("mack", "=", "f"));
			if (infoListEntity != null) {
				isCollection = true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return isCollection;
	}
}
