/*
 * Shows the error records kept by ErrorHelper in a list, one row per record labelled with its
 * formatted time. Tapping a row passes that record to an ErrorInfoPop anchored at the row. The
 * title bar's right-hand text clears both the in-memory list and the stored records, and the left
 * icon closes the screen. init relies on the bound views already being set when it runs.
 */
package com.zenvania.live.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvania.live.R;
import com.zenvania.live.window.ErrorInfoPop;
import com.framework.common.AdapterImpl;
import com.framework.common.AppBuissTool;
import com.framework.common.BaseActivity;
import com.framework.common.ErrorHelper;

import java.util.ArrayList;
import java.util.List;

public class ErrorReportActivity extends BaseActivity {
	@BindView(R.id.listview)
	public ListView listview;
	private MyAdapter adapter;
	@BindView(R.id.left_icon)
	public ImageView left_icon;
	@BindView(R.id.title_center)
	public TextView titlecenter;
	@BindView(R.id.title_right)
	public TextView title_right;
	/**
	 * In-memory copy of the records. It is handed to MyAdapter and also indexed directly by the
	 * item click listener, so row positions and list indices must match.
	 */
	List<ErrorHelper.ErrorInfoBean> errorList=new ArrayList<>();
	public ErrorInfoPop infoWindow;


	@Override
	public int getMainLayoutId() {
		return R.layout.activity_error_report;
	}

	@Override
	public void init() {
		// The title reads "Error log" and the right-hand action reads "Clear".
		titlecenter.setText("错误日志");
		title_right.setText("清空");

		left_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Empties both the local list and the stored records, then notifies the adapter so
				// the emptied list is redrawn.
				errorList.clear();
				ErrorHelper.self().clear(context);
				adapter.notifyDataSetChanged();
			}
		});
		infoWindow = new ErrorInfoPop(context);
		List<ErrorHelper.ErrorInfoBean> errorBean = ErrorHelper.self().getErrorBean(context);
		// A null result from ErrorHelper leaves the list empty instead of failing in addAll.
		if(errorBean!=null){
			errorList.addAll(errorBean);
		}
		adapter = new MyAdapter(errorList, context);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				infoWindow.show(view, errorList.get(i));
			}
		});
	}

	/**
	 * 适配器
	 */
	class MyAdapter extends AdapterImpl<ErrorHelper.ErrorInfoBean> {

		public MyAdapter(List<ErrorHelper.ErrorInfoBean> list, Context context) {
			super(list, context);
		}

		@Override
		public Object getHold() {
			return new Hold();
		}

		@Override
		public int getViewId(int i) {
			return R.layout.item_error_info;
		}

		@Override
		public void initView(View view, int i) {
			// The row's tag must already carry a Hold, the type getHold returns; any other tag
			// makes this cast fail.
			Hold hold = (Hold) view.getTag();
			ErrorHelper.ErrorInfoBean item = list.get(i);
			// Only the title is filled, with the record's time formatted by AppBuissTool.
			hold.title.setText(AppBuissTool.detialTimeToString(item.time));
		}

		class Hold {
			@BindView(R.id.title)
			TextView title;
			@BindView(R.id.layout_body)
			LinearLayout layout_body;
		}
	}

	public void clearStatic(View view) {
	}

	public void clearIndex(View view) {
	}

	public void clearMessage(View view) {
	}

	@Override
	public int getTitleLayoutId() {
		return R.layout.view_title_back;
	}
}
