/*
 * Base adapter that holds the item list, the context and up to two BitmapUtils. The framework
 * calls the three-argument getView, which stores the row's item in bean and then calls the
 * abstract two-argument getView, so subclasses read the current item from bean there.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类适配器 封装 context和bitmap和findbyviewById
 */
public abstract class ParentAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	public List<T> p_list = new ArrayList<>();
	protected BitmapUtils PbitmapUtils;
	protected BitmapUtils circlePbitmapUtils;
	protected Context Pcontext;
	protected T bean;

	public ParentAdapter(Context context, List<T> list ) {
		// The clear acts on the field's own new empty list, not on the one passed in; the passed
		// list is then kept by reference.
		if (list != null && list.size() > 0) {
			p_list.clear();
		}
		this.Pcontext = context;
		this.p_list =  list;
	}

	public ParentAdapter(Context context, List<T> list,
			BitmapUtils bitmapUtils) {
		if (list != null && list.size() > 0) {
			p_list.clear();
		}
		this.Pcontext = context;
		this.p_list =  list;
		this.PbitmapUtils = bitmapUtils;
		// With a single BitmapUtils, the plain and circle loaders are the same instance.
		this.circlePbitmapUtils = bitmapUtils;
	}

	public ParentAdapter(Context context, List<T> list,
			BitmapUtils bitmapUtils,BitmapUtils circleBitmapUtils) {
		if (list != null && list.size() > 0) {
			p_list.clear();
		}
		this.Pcontext = context;
		this.p_list =  list;
		this.PbitmapUtils = bitmapUtils;
		this.circlePbitmapUtils = circleBitmapUtils;
	}

	/**
	 * Only swaps the list reference; the view updates after notifyDataSetChanged.
	 */
	public void setList(List<T> list) {
		this.p_list =  list;
	}

	@Override
	public int getCount() {
		return p_list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the element at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = p_list.get(position);
		return getView(position, convertView);
	}

	protected View getInflateView(int resourId) {
		return LayoutInflater.from(Pcontext).inflate(resourId, null);
	}
	protected String getString(int stringId){
		return Pcontext.getString(stringId);
	}

	public abstract View getView(int position, View convertView);

}
