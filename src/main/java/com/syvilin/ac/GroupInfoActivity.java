/*
 * Shows a group-information screen with invite and handled buttons, a bold-styled prompt line and
 * a list of ten locally built sample entries. The list is rendered through the same adapter type
 * as the join-request screen, but with no group name and no handler, so no agree or reject
 * messages can come back to this class. Both buttons only show toasts.
 */
package com.syvilin.ac;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.syvilin.Bean.GroupDynaminStauBean;
import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.adapter.GroupDynamiscStatuAdapter;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

/*****
 * 狗友群-群信息界面
 *
 */
public class GroupInfoActivity extends ParentActivity implements OnClickListener{
	private Button btn_deaded,btn_invate;
	private ListView lv;
	private GroupDynamiscStatuAdapter<GroupDynaminStauBean> adapter;
	private List<GroupDynaminStauBean> list = new ArrayList<GroupDynaminStauBean>();
	private TextView tv_prompt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_group_info);
		initParentView();
		setHeadTitle(getString(R.string.gourp_dy_statu_title));
		// Runs after initParentView, because getData notifies the adapter created there.
		getData();
	}
	
	//初始化界面view
	@Override
	protected void initParentView() {
		super.initParentView();
		tv_prompt = (TextView) findViewById(R.id.tv_gourp_info_promp1);
		btn_deaded = (Button) findViewById(R.id.btn_gr_info_dealed);
		btn_invate = (Button) findViewById(R.id.btn_gr_info_invate);
		lv = (ListView) findViewById(R.id.lv_gourp_info);
		btn_deaded.setOnClickListener(this);
		btn_invate.setOnClickListener(this);
		// No group name and no handler are passed, so the adapter has no channel back to this
		// activity.
		adapter = new GroupDynamiscStatuAdapter<GroupDynaminStauBean>(this, list, null, new BitmapUtils(this), null);
		lv.setAdapter(adapter);
		// The prompt is three string resources joined together.
		String content = getString(R.string.you_group_at)+getString(R.string.dog_group)+getString(R.string.middle_dot_search);
		// The start offset 8 and the end offset of length minus 10 are fixed counts, so editing
		// any of the three joined strings can shift which text is bolded.
		tv_prompt.setText(_Tool.setTypefaceBlod(content, 8, content.length()-10));
	}
	
	//本地生成数据
	private void getData(){
		// Builds ten sample beans numbered 0 to 9, with empty ids and image fields and isOk set to
		// "1".
		for (int i = 0; i < 10;i++) {
			GroupDynaminStauBean bean = new GroupDynaminStauBean();
			bean.setGroupName(getString(R.string.group)+i);
			bean.setGroupPrompt(getString(R.string.welcome_dog_group)+i);
			bean.setId("");
			bean.setIsOk("1");
			bean.setPetImage("");
			bean.setPetName("jojo"+i);
			bean.setPetStype(getString(R.string.mao)+i);
			bean.setPetStypeImage("");
			bean.setUerName(getString(R.string.dou)+i);
			bean.setUserImage("");
			bean.setTime(getString(R.string.ten_minutes));
			bean.setDistance("1.2km");
			list.add(bean);
		}
		// Needed because the beans were added after the adapter was attached.
		adapter.notifyDataSetChanged();
	}
	
	//点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gr_info_invate:
			_T.show(getPContext(), getString(R.string.invate_friend));
			break;
		case R.id.btn_gr_info_dealed:
			_T.show(getPContext(), getString(R.string.dealded));
			break;
		default:
			break;
		}
		
	}
}
