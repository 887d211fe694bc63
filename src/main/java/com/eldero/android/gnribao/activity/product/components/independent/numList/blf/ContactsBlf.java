/*
 * Fetches contacts data over HTTP with Volley and hands the parsed result to a caller-supplied
 * Handler. Each request method builds its URL through BaseRequestUrl and queues a JSON request on
 * the queue from VolleyUtil. In the Volley callback it turns the JSON into ContactsGridEntity or
 * ContactsSingleEntity objects. Results are reported as a what code on the Message obtained in the
 * constructor: 888 with the data in obj, 0 for a null or empty array, and 404 on any Volley error.
 * The callbacks read the classifydata and listdata fields rather than locals, so they fill
 * whichever list the latest call of that kind created.
 */
package com.eldero.android.gnribao.activity.product.components.independent.numList.blf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsGridEntity;
import com.eldero.android.gnribao.activity.product.components.independent.numList.model.ContactsSingleEntity;
import com.eldero.android.gnribao.activity.product.config.BaseRequestUrl;
import com.eldero.android.platform.utils.VolleyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsBlf {
	/**
	 * Overwritten by every request method; it only carries the freshly built URL into the request
	 * constructor.
	 */
	private String url = "";
	
	private Handler handler;
	/**
	 * Obtained once from the handler in the constructor; every callback below sets what and obj on
	 * this same object before sending it.
	 */
	private Message msg;
	
	private RequestQueue queue;
	private JsonObjectRequest jsonObjectRequestRequest;
	private JsonArrayRequest jsonArrayRequest;
	private List<ContactsGridEntity> classifydata;
	private List<ContactsSingleEntity> listdata;
	
	
	/**
	 * The handler must be non-null, because obtainMessage is called on it at once; the request
	 * queue comes from VolleyUtil.getSingleQueue for this context.
	 */
	public ContactsBlf(Context context,Handler handler){
		this.handler = handler;
		msg = this.handler.obtainMessage();
		queue = VolleyUtil.getSingleQueue(context);
	}
	/**
	 * 获取通讯录分类
	 * @param cateid
	 */
	public void requestContactsClassify(String cateid){
		// Expects a JSON array of category objects; a missing key becomes an empty string through
		// optString, so no field is left null.
		url = BaseRequestUrl.getInstance().getContactsClassifyUrl(cateid);
		
		classifydata = new ArrayList<ContactsGridEntity>();
		jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>(){

			@Override
			public void onResponse(JSONArray response) {
				// A null or empty array is reported as what 0 with no obj, so a server reply of []
				// gives code 0 rather than 888 with an empty list.
				if (response != null && response.length()>0) {
					for (int i = 0; i < response.length(); i++) {
						JSONObject item = response.optJSONObject(i);
						ContactsGridEntity ce = new ContactsGridEntity();
						ce.setClassid(item.optString("classid","")); 
						ce.setClassname(item.optString("classname","")); 
						ce.setClasspic(item.optString("classpic","")); 
						// Kept as the raw string; ContactsGridFragment treats only "1" as meaning
						// the category has subcategories.
						ce.setHasChild(item.optString("haschild",""));  
						classifydata.add(ce);
					}
					// For example, a three-element array yields a list of three entities in obj
					// under code 888.
					msg.what = 888;
					msg.obj = classifydata;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("FLJ", "", error);
				// 404 is used for every Volley error here, whatever the HTTP status was, and the
				// error is logged first.
				msg.what = 404;
				handler.sendMessage(msg);
			}
		});
		queue.add(jsonArrayRequest);
	}
	/**
	 * 获取通讯录分页列表
	 * @param cateid
	 * @param pagenum
	 */
	public void requestContactsList(String cateid,String pagenum){
		// pagenum is passed as a string straight to the URL builder; the reply is parsed the same
		// way as a search reply.
		url = BaseRequestUrl.getInstance().getContactsListUrl(cateid,pagenum);
		listdata = new ArrayList<ContactsSingleEntity>();
		jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>(){

			@Override
			public void onResponse(JSONArray response) {
				if (response != null && response.length()>0) {
					for (int i = 0; i < response.length(); i++) {
						JSONObject item = response.optJSONObject(i);
						ContactsSingleEntity cs = new ContactsSingleEntity();
						// List rows take their id from the classid key, and that id is what is
						// later passed back as cateid for the detail call.
						cs.setId(item.optString("classid","")); 
						cs.setFixedphone(item.optString("fixedphone","")); 
						cs.setClassname(item.optString("classname","")); 
						cs.setLocation(item.optString("location","")); 
						cs.setClasspic(item.optString("classpic","")); 
						cs.setMobilephone(item.optString("mobilephone","")); 
						listdata.add(cs);
					}
					msg.what = 888;
					msg.obj = listdata;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("FLJ", "", error);
				msg.what = 404;
				handler.sendMessage(msg);
			}
		});
		queue.add(jsonArrayRequest);
	}
	/**
	 * 通讯录详情
	 * @param cateid
	 */
	public void requestContactsDetail(String cateid){
		url = BaseRequestUrl.getInstance().getContactsDetailUrl(cateid);
		
		// Passing null as the request body makes Volley send this as a GET.
		jsonObjectRequestRequest = new JsonObjectRequest(url,null, new Response.Listener<JSONObject>() { 
		   @Override 
		   public void onResponse(JSONObject response) { 
			   ContactsSingleEntity cs = new ContactsSingleEntity();
			   // When result is the string "false", cs becomes null but the message still goes out
			   // as 888, so a receiver of this call's success code gets a null obj in that case.
			   if("false".equals(response.optString("result",""))){
				   cs = null;
			   }else{
				   cs.setId(response.optString("classid","")); 
				   cs.setUrl(response.optString("url","")); 
				   cs.setFixedphone(response.optString("fixedphone","")); 
				   cs.setClassname(response.optString("classname","")); 
				   cs.setEmail(response.optString("email","")); 
				   cs.setLocation(response.optString("location","")); 
				   cs.setClasspic(response.optString("classpic","")); 
				   cs.setDetail(response.optString("detail","")); 
				   cs.setMobilephone(response.optString("mobilephone","")); 
			   }
				   msg.what = 888;
				   msg.obj = cs;
				   handler.sendMessage(msg);
				   } 
		    }, new Response.ErrorListener() { 
		        @Override 
		        public void onErrorResponse(VolleyError error) { 
		        	// Unlike the other error paths, this one sends 404 without logging the error.
		        	msg.what = 404;
					handler.sendMessage(msg);
		        } 
		    });
		    queue.add(jsonObjectRequestRequest);
	}
	/**
	 * 通讯录搜索
	 * @param keyword
	 * @param pagenum
	 */
	public void requestContactsSearch(String keyword,String pagenum){
		String k = null;
		try {
			// The keyword is encoded as UTF-8 form data before it goes into the URL; for example a
			// space becomes + and each non-ASCII character becomes %XX escapes of its UTF-8 bytes.
			// If encoding throws, the raw keyword is used instead.
			k = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			k=keyword;
		}
		url = BaseRequestUrl.getInstance().getContactsSearchUrl(k,pagenum);
		listdata = new ArrayList<ContactsSingleEntity>();
		jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>(){

			@Override
			public void onResponse(JSONArray response) {
				if (response != null && response.length()>0) {
					for (int i = 0; i < response.length(); i++) {
						JSONObject item = response.optJSONObject(i);
						ContactsSingleEntity cs = new ContactsSingleEntity();
						// Search rows are parsed field for field like the paged list rows.
						cs.setId(item.optString("classid","")); 
						cs.setFixedphone(item.optString("fixedphone","")); 
						cs.setClassname(item.optString("classname","")); 
						cs.setLocation(item.optString("location","")); 
						cs.setClasspic(item.optString("classpic","")); 
						cs.setMobilephone(item.optString("mobilephone","")); 
						listdata.add(cs);
					}
					msg.what = 888;
					msg.obj = listdata;
					handler.sendMessage(msg);
				}else{
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("FLJ", "", error);
				msg.what = 404;
				handler.sendMessage(msg);
			}
		});
		queue.add(jsonArrayRequest);
	}
}
