/*
 * One row of the card list; it is Serializable so a list of rows can be put in a Bundle, which the
 * fragment's handler reads back.
 */
package com.eldero.android.gnribao.activity.product.components.base.cardInfoList.model;

import com.eldero.android.gnribao.activity.product.components.base.infoList.model.InfoListEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CardEntity implements Serializable{
	/**
	 * 1：viewpager  2:普通item  3.banner   4.操作栏
	 * 
	 */
	private int infotype;
	/**
	 * The tag the row belongs to; the fragment uses the last row's tag orderid as the load-more
	 * cursor.
	 */
	private CardTagEntity cardTagEntity;
	/**
	 * Set on type 2, 3 and 4 rows; it is the item that ListIntentMethod opens on tap.
	 */
	private InfoListEntity cardInfoEntity;
	/**
	 * Set only on type 1 rows: the items shown in the carousel.
	 */
	private ArrayList<InfoListEntity> infolist;
	
	public int getInfotype() {
		return infotype;
	}
	public void setInfotype(int infotype) {
		this.infotype = infotype;
	}
	
	public CardTagEntity getCardTagEntity() {
		return cardTagEntity;
	}
	public void setCardTagEntity(CardTagEntity cardTagEntity) {
		this.cardTagEntity = cardTagEntity;
	}
	public InfoListEntity getCardInfoEntity() {
		return cardInfoEntity;
	}
	public void setCardInfoEntity(InfoListEntity cardInfoEntity) {
		this.cardInfoEntity = cardInfoEntity;
	}
	
	public ArrayList<InfoListEntity> getInfolist() {
		return infolist;
	}
	public void setInfolist(ArrayList<InfoListEntity> infolist){
		this.infolist = infolist;
	}
}
