/*
 * Holds one delivery address as string fields: recipient, phone, the province, city and district
 * names with their row-number codes, a detail line, a place string, a postcode and the default
 * flag. It is Serializable, so a whole address can be put into an Intent or Bundle and read back
 * on another screen.
 */
package com.eldero.android.gnribao.activity.product.components.independent.sale.model.entity;

import java.io.Serializable;

/**
 * 收货地址；defaults "1" 为默认地址，三个 code 为省、市、区县在各自列表中的行号
 */
public class ShopPlaceEntity implements Serializable {

	/**
	 * A fixed version id stops Java from deriving one from the class layout. Adding a field
	 * therefore does not by itself make previously serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	private String provinces;
	private String city;
	private String district;
	/**
	 * The three codes are strings, so a caller that uses them as list rows must parse them to int
	 * first. A code that was never set is null, and Integer.parseInt fails on null.
	 */
	private String provincescode;
	private String citycode;
	private String districtcode;
	private String addressdetail;
	private String place;
	private String postcode;
	/**
	 * defaults is text, so the default check is a string comparison against the documented value
	 * rather than a boolean test.
	 */
	private String defaults;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvinces() {
		return provinces;
	}

	public void setProvinces(String provinces) {
		this.provinces = provinces;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvincescode() {
		return provincescode;
	}

	public void setProvincescode(String provincescode) {
		this.provincescode = provincescode;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getDistrictcode() {
		return districtcode;
	}

	public void setDistrictcode(String districtcode) {
		this.districtcode = districtcode;
	}

	public String getAddressdetail() {
		return addressdetail;
	}

	public void setAddressdetail(String addressdetail) {
		this.addressdetail = addressdetail;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getDefaults() {
		return defaults;
	}

	public void setDefaults(String defaults) {
		this.defaults = defaults;
	}
}
