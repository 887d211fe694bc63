/*
 * Marks an info item as read by storing its id as the primary key of table "inforead".
 * VipChatInfoListParserJson.parserInfo treats any row found by that id as read, whatever its
 * isRead column holds.
 */
package com.eldero.android.gnribao.activity.product.components.independent.vipChart.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 信息是否阅读的实体类
 *
 */
@Table(name = "inforead")
public class VipChatInfoReadEntity extends BaseEntity{

	@Id(column = "infoid")
	private String infoid;
	@Column(column = "isRead")
	private boolean isRead;
	
	
	public VipChatInfoReadEntity() {
		super();
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isRead() {
		return isRead;
	}
	
	
}
