/*
 * Lists the pets on the user's block list and opens a pet's details when one is tapped. onResume
 * clears the shared list and sends task 0 each time the screen comes to the front, so returning
 * from the details reloads the list. The reply is parsed into beans, which are appended to the
 * list the adapter shares. Both the success and failure paths stop the pull animations and turn
 * off pull refresh and load-more.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syvilin.Bean.BakcListPetBean;
import com.syvilin.Bean.BakcListBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.BlackLisAdapter;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.listview.XListView;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联系人黑名单
 */
public class BlackListActivity extends AbstractBaseActivity implements
		AdapterView.OnItemClickListener {
	private XListView xlv;

	private List<BakcListPetBean> list = new ArrayList<BakcListPetBean>();

	private BlackLisAdapter adapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.rf_listview);
		initParentView();
		setHeadTitle(R.string.contactBlack);
		xlv = (XListView) findViewById(R.id.xlv);
		adapter = new BlackLisAdapter(getPContext(), list, bitmapUtils);
		xlv.setAdapter(adapter);
		xlv.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared and redrawn before the request, so the reply's rows are not appended to the
		// previous load.
		list.clear();
		adapter.notifyDataSetChanged();
		getServiceData();
	}

	private void getServiceData() {
		RequestApi api = new RequestApi(getPContext());
		showLoadingDialog();
		// Task type 0 ties this request to the checks in onTaskRequestSuccess and
		// onTaskRequestFailure.
		onRequsetViewDateList(0, CommonConfig.blockList, "petList_block",
				api.getRequestValue());
	}

	@Override
	public void onTaskRequestFailure(int TaskType) {
		if (TaskType == 0) {
			hideLoadingDialog();
			toast(R.string.service_happen_error);
			xlv.stopLoadMore();
			xlv.stopRefresh();
			// Pull actions stay off after a failure, so the list reloads only on the next
			// onResume.
			xlv.setPullLoadEnable(false);
			xlv.setPullRefreshEnable(false);
		}
	}

	@Override
	public void onTaskRequestSuccess(int TaskType, JSONObject dataJson) {
		if (TaskType == 0) {
			_L.d("-----黑名单---------"+dataJson);
			hideLoadingDialog();
			BakcListBean bean = StringToObject(dataJson.toString(),
					new BakcListBean());
			// An empty or unparsable reply leaves the list empty, and notifyDataSetChanged below
			// still redraws it.
			if (bean != null && bean.getPetList().size() > 0) {
				list.addAll(bean.getPetList());
				// 刷新列表
				adapter.setList(list);
			}
			adapter.notifyDataSetChanged();
			xlv.stopLoadMore();
			xlv.stopRefresh();
			xlv.setPullLoadEnable(false);
			xlv.setPullRefreshEnable(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tap position is one ahead of the list index, e.g. a tap on row 1 reads list.get(0).
		BakcListPetBean bea = list.get(arg2 - 1);
		Intent intent = new Intent(this, PetDetailsActivity.class);
		intent.putExtra("petId", bea.getPetID());
		intent.putExtra("userName", bea.getUserName());
		intent.putExtra("userid", bea.getUserid());
		startActivity(intent);
		goAcivity();
	}
}
