/*
 * Shows a message board as a pull-to-refresh list filled with three fixed sample entries.
 * initParentView wires up the list view, and it has to run before onCreate sets the adapter,
 * because lv is only assigned there. Pulling in either direction changes the indicator labels and
 * then ends the refresh after two seconds, and the list contents stay the same. Each entry is a
 * MessageInfo drawn by MessageBoardAdapter.
 */
package com.syvilin.yijun;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.ac.R;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MessageBoardActivity extends ParentActivity implements
		View.OnClickListener {
	private MessageBoardAdapter messageBoardAadapter;
	private PullToRefreshListView lv;

	private List<MessageInfo> list = new ArrayList<MessageInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_board);
		// Must come before setAdapter below: it assigns lv, and without it the setAdapter call
		// would throw a NullPointerException.
		initParentView();
		setHeadTitle("留言板");
		setHeadRight(R.drawable.icon_share);
		MessageInfo info0 = new MessageInfo();
		info0.user = "丁丁";
		// An empty anotherUser makes the adapter show only the user name, with no reply marker. It
		// must not be null, because the adapter calls length() on it.
		info0.anotherUser = "";
		info0.message = "JOJO真可爱！阿福顶你";
		info0.distance = "0.1km 丨十分钟前";
		// The explicit indices 0, 1 and 2 match append order, so entries appear in the order they
		// are created.
		list.add(0, info0);
		
		MessageInfo info1 = new MessageInfo();
		info1.user = "蓝精灵";
		info1.anotherUser = "丁丁";
		info1.message = "一起加油投票～";
		info1.distance = "0.1km 丨10-29";
		list.add(1, info1);
		
		MessageInfo info2 = new MessageInfo();
		info2.user = "阿福";
		info2.anotherUser = "丁丁";
		info2.message = "亲们～谢谢你们的支持";
		info2.distance = "0.1km 丨10-29";
		list.add(2, info2);
		// The adapter gets this same list object, so later changes to list show up after notifying
		// the adapter.
		messageBoardAadapter = new MessageBoardAdapter(getPContext(), list);
		lv.setAdapter(messageBoardAadapter);
		
	}

	@Override
	protected void initParentView() {
		super.initParentView();
		lv = (PullToRefreshListView) findViewById(R.id.lv_message_board);
		// BOTH turns on pull-down and pull-up, so both callbacks in the listener below can fire.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Formats the current time with date and time in abbreviated form, and shows it as
				// the last-updated text.
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				String reFreshingLable = getApplication().getString(
						R.string.refresh_refreshing_label);
				String releaseLabel = getApplication().getString(
						R.string.refresh_release_label);
				String pullLabel = getApplication().getString(
						R.string.refresh_pull_label);

				refreshView.getLoadingLayoutProxy().setRefreshingLabel(reFreshingLable);
				refreshView.getLoadingLayoutProxy().setReleaseLabel(releaseLabel);
				refreshView.getLoadingLayoutProxy().setPullLabel(pullLabel);

				// The Handler binds to the looper of the calling thread, so the delayed run
				// happens on the UI thread, where onRefreshComplete must be called.
				Handler mHandler = new Handler();

				Runnable mRunnable = new Runnable() {

					@Override
					public void run() {
						// Call onRefreshComplete when the list has been
						// refreshed.
						lv.onRefreshComplete();
					}
				};
				// Nothing is loaded: after 2000 ms the indicator just stops and the list is
				// unchanged.
				mHandler.postDelayed(mRunnable, 2000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-up labels are fixed strings, while pull-down labels come from string
				// resources.
				refreshView.getLoadingLayoutProxy().setPullLabel("上拉可加载");// 刚上拉时，显示的提示
				refreshView.getLoadingLayoutProxy().setReleaseLabel("松开加载更多");// 上拉到一定距离时，显示的提示
				refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");// 刷新时
				Handler mHandler = new Handler();

				Runnable mRunnable = new Runnable() {

					@Override
					public void run() {
						// Call onRefreshComplete when the list has been
						// refreshed.
						lv.onRefreshComplete();
					}
				};
				// Same two-second delay as pull-down, with no new items added.
				mHandler.postDelayed(mRunnable, 2000);

			}
		});

		// Inflated with a null parent, so the header's root layout parameters are not applied from
		// a parent.
		View headView = LayoutInflater.from(this).inflate(
				R.layout.find_friend_headview, null);
		// Any exception from adding the header is ignored, and the list then shows without it.
		try {
			lv.getRefreshableView().addHeaderView(headView);
		} catch (Exception e) {
		}
	}

	@Override
	protected void RightBtnClick() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
