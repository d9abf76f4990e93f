/*
 * Lists address-book friends using ten placeholder entries built locally, and the next button
 * opens a dialog whose confirmed text is shown as a toast. onCreate must call initParentView
 * before getData. getData appends to list and then notifies the adapter, and initParentView is
 * where that adapter is created over the same list.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.syvilin.Bean.FindAddrBookFriendBean;
import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.adapter.FindAddrFriendAdapter;
import com.syvilin.dialog.FindAddrLookFreindDialog;
import com.seldanix.tool._T;

import java.util.ArrayList;
import java.util.List;

public class FindAddreeBookFreindActivity extends ParentActivity {

	/**
	 * Shared with the adapter by reference, so appending here and then notifying refreshes the
	 * view.
	 */
	private List<FindAddrBookFriendBean> list = new ArrayList<FindAddrBookFriendBean>();
	private ListView lv;
	private FindAddrFriendAdapter<FindAddrBookFriendBean> adapter;
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_find_addr_friend);
		initParentView();
		setHeadTitle(getString(R.string.find_addr_friend_title));
		getData();
	}
	
	@Override
	protected void initParentView() {
		super.initParentView();
		lv = (ListView) findViewById(R.id.lv_find_friend);
		btn_next = (Button) findViewById(R.id.btn_find_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindAddrLookFreindDialog dialog =new FindAddrLookFreindDialog(FindAddreeBookFreindActivity.this, new FindAddrLookFreindDialog.FindAddFreind() {
					@Override
					public void succes(String conent) {
						// Only the success callback acts; cancel leaves the screen unchanged.
						_T.show(FindAddreeBookFreindActivity.this, conent);
					}
					
					@Override
					public void cance() {
					}
				});
				dialog.show();
			}
		});
		adapter = new FindAddrFriendAdapter<FindAddrBookFriendBean>(this, list);
		lv.setAdapter(adapter);
	}
	
	private void getData() {
		// Index i serves as both the ID and the name suffix, giving IDs 0 to 9; image and status
		// fields are set to empty strings.
		for (int i = 0; i < 10; i++) {
			FindAddrBookFriendBean bean = new FindAddrBookFriendBean();
			bean.setId(i+"");
			bean.setLookName(getString(R.string.address_book)+i);
			bean.setPetImage("");
			bean.setPetName(getString(R.string.pet)+i);
			bean.setPetStatu("");
			bean.setPetStype(getString(R.string.pet_typ)+i);
			bean.setUseImage("");
			bean.setUserName(getString(R.string.owner)+i);
			list.add(bean);
		}
		// Needed because the adapter was attached before these rows were added.
		adapter.notifyDataSetChanged();
	}

}
