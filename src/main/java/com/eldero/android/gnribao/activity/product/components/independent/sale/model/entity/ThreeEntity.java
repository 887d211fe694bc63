/*
 * Bundles four lists (classifications, areas, sort options and shops) so one result object can
 * carry them together. Each field is null until its setter runs. Getters return the held list
 * itself, so a caller changing the list changes this object's contents too.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

import java.util.ArrayList;

public 	class ThreeEntity {

	private ArrayList<ClassifyEntity> classifylist ;
	private ArrayList<AreaEntity> arealist;
	private ArrayList<SortEntity> sortlist;
	private ArrayList<ShopListEntity> shoplist;

	public ArrayList<ClassifyEntity> getClassifylist() {
		return classifylist;
	}

	public void setClassifylist(ArrayList<ClassifyEntity> classifylist) {
		this.classifylist = classifylist;
	}

	public ArrayList<AreaEntity> getArealist() {
		return arealist;
	}

	public void setArealist(ArrayList<AreaEntity> arealist) {
		this.arealist = arealist;
	}

	public ArrayList<SortEntity> getSortlist() {
		return sortlist;
	}

	public void setSortlist(ArrayList<SortEntity> sortlist) {
		this.sortlist = sortlist;
	}

	public ArrayList<ShopListEntity> getShoplist() {
		return shoplist;
	}

	public void setShoplist(ArrayList<ShopListEntity> shoplist) {
		this.shoplist = shoplist;
	}

}
