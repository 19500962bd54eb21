/*
 * Base list adapter that keeps a list of items and builds each row from a layout resource,
 * optionally drawing on views inflated ahead of time in the constructor. getView reuses a recycled
 * row when given one; otherwise it takes a preloaded view or inflates a new one, binds a fresh
 * holder from getHold to it with ButterKnife and stores the holder as the view's tag. Subclasses
 * then fill the row in initView.
 */
package com.framework.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.framework.common.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加基类Adapter,全部类型的Adapter继承此类
 * 
 * @param <T>
 * 
 */
public abstract class AdapterImpl<T> extends BaseAdapter {

	/**
	 * Backing list. addData appends into this same object, while setData swaps the reference, so
	 * later addData calls grow the list passed to setData.
	 */
	protected List<T> list;
	protected Context context;
	protected Activity baseActivity;
	protected OnItemClickListener itemClickListener;

	/**
	 * 返回ViewHolder
	 */
	public abstract Object getHold();

	public abstract int getViewId(int position);

	/**
	 * 是否开启快速启动模式，默默认预加载5个布局
	 * 
	 * @return
	 */
	public boolean useFastModel() {
		return false;
	}

	public int useFastSize() {
		return 5;
	};

	/**
	 * @param list
	 *            数组
	 * @param context
	 *            上下文
	 */
	public AdapterImpl(List<T> list, Context context) {
		this.list = list;
		this.context = context;
		// The cast throws ClassCastException when the context is not an Activity.
		baseActivity = (Activity) context;

		// useFastModel, useFastSize and getViewId run here inside the superclass constructor,
		// before any subclass field is assigned, so overrides must not depend on subclass state;
		// every preloaded view uses the layout for position 0.
		if (useFastModel()) {
			for (int i = 0; i < useFastSize(); i++) {
				View view1 = LayoutInflater.from(context).inflate(getViewId(0), null);
				views.add(view1);
			}
		}
	}

	public void setT(T t) {

	}

	public void addData(List<T> list2) {
		list.addAll(list2);

	}

	public void setData(List<T> list2) {
		list = list2;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 预加载的布局
	 */
	List<View> views = new ArrayList<>();

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 加载初始化界面
	 * 
	 * @param view
	 */

	public abstract void initView(View view, int position);

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		int layoutId = getViewId(position);
		// 创建布局
		if (convertView == null) {

			if (views.size() > 0) {
				VLog.v("创建布局getView-预加载布局");
				view = views.get(views.size() - 1);
				views.remove(view);
			} else {
				VLog.v("创建布局getView-直接布局");
				view = LayoutInflater.from(context).inflate(layoutId, null);
			}

			try {
				Object hold = getHold();
				getViewFromLayout(hold, view);
				view.setTag(hold);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			view = convertView;
		}
		initView(view, position);
		return view;

	}

	/**
	 * 注入方法 View
	 * 
	 * @param object
	 * @param v
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public void getViewFromLayout(Object object, View v) throws IllegalAccessException, IllegalArgumentException {
		ButterKnife.bind(object, v);
	}

	public void setItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
}
