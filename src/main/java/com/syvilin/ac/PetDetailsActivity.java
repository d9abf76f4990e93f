/*
 * Loads one pet profile from the server and lays it out: owner details, the pet, a photo strip,
 * the owner's other pets, groups, a video button and the actions. Every reply arrives in
 * onTaskRequestSuccess, which tells tasks apart by id. A follow or block reply triggers a fresh
 * detail load, so the button labels follow the server. Voting takes two requests: first the
 * remaining count, then the count chosen in VoteDialog. Button clicks do nothing until the first
 * detail reply has set pet.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvilin.Bean.OtherPetListInfoBean;
import com.syvilin.Bean.PetDeatilGroupBean;
import com.syvilin.Bean.PetDeatilVieoBean;
import com.syvilin.Bean.PetDetailBean;
import com.syvilin.Bean.PetDetailPetBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.adapter.PetDetailAdapter;
import com.syvilin.adapter.PetDetailGroupTeamAdapter;
import com.syvilin.adapter.PetDetailImageAdapter;
import com.syvilin.chat.ChatClientActivity;
import com.syvilin.request.AttentionRq;
import com.syvilin.request.PullBackRq;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.Tools;
import com.syvilin.yijun.VoteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物详情：主人、宠物、照片、其他宠物、群组、主视频、动态；关注、拉黑、聊天、投票。
 * Extras "petId", "userName", "userid"; either id may be empty.
 */
public class PetDetailsActivity extends AbstractBaseActivity {

	/**
	 * Local task ids. A CommonConfig id handled by the default branch must not equal 0 or 2, or
	 * its reply would be read as detail or vote-count data.
	 */
	private static final int TASK_DETAIL = 0, TASK_CURR_VOTE = 2;
	private String petId, userName, userId;
	private PetDetailBean bean;
	private PetDetailPetBean pet;
	/**
	 * Set from hasFocus and hasBlock of the latest detail reply, where "1" means true. They choose
	 * the request the follow and block buttons send, and the button labels.
	 */
	private boolean following, blocked;
	private Button btn_follow, btn_block, btn_vote, btn_video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_details);
		initParentView();
		petId = getIntent().getStringExtra("petId");
		userName = getIntent().getStringExtra("userName");
		userId = getIntent().getStringExtra("userid");
		setHeadTitle(userName);
		btn_follow = (Button) findViewById(R.id.pd_follow);
		btn_block = (Button) findViewById(R.id.pd_block);
		btn_vote = (Button) findViewById(R.id.pd_vote);
		btn_video = (Button) findViewById(R.id.pd_video);
		for (View v : new View[] { btn_follow, btn_block, btn_vote, btn_video, findViewById(R.id.pd_chat), findViewById(R.id.pd_news) })
			v.setOnClickListener(this);
		getServiceData();
	}

	private void getServiceData() {
		RequestApi api = new RequestApi(getPContext());
		try {
			// A missing id is sent as an empty string rather than left out, so both objects are
			// always present in the request.
			api.addJsonObject("userInfo", new JSONObject().put("userID", isNull(userId) ? "" : userId));
			api.addJsonObject("petInfo", new JSONObject().put("petID", isNull(petId) ? "" : petId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showLoadingDialog();
		onRequsetViewDateList(TASK_DETAIL, CommonConfig.petDetailUrl, "petDetails", api.getRequestValue());
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
		super.onTaskRequestSuccess(taskId, json);
		hideLoadingDialog();
		String result = json.optString("result");
		switch (taskId) {
		case TASK_DETAIL:
			bean = StringToObject(json.toString(), new PetDetailBean());
			// bean keeps the reply even when it is rejected. The screen still shows the previous
			// data, because pet and the views change only in showDetail.
			if (!"0".equals(result) || bean.getPetList().isEmpty()) {
				toast(R.string.no_data);
				return;
			}
			showDetail();
			break;
		case TASK_CURR_VOTE:
			// optInt gives 0 for a missing key, which counts as no votes left.
			int count = json.optInt("currVoteCount");
			if (count <= 0) {
				toast(R.string.pd_no_votes);
				return;
			}
			VoteDialog dialog = new VoteDialog(getPContext(), pet.getUserImageUrl(), bitmapUtils, new VoteDialog.PetBackListion() {
				@Override
				public void back(String count) {
					// An empty or "0" choice from the dialog sends nothing.
					if (!isNull(count) && !count.equals("0"))
						vote(count);
				}
			});
			dialog.remaining_vote_count = count;
			dialog.show();
			break;
		case CommonConfig.voted_count:
			toast("0".equals(result) ? R.string.pd_vote_done : R.string.pd_failed);
			break;
		default: // 关注、取消关注、拉黑、取消拉黑
			toast("0".equals(result) ? R.string.pd_done : R.string.pd_failed);
			// Reloads the details so following, blocked and the button labels come from the server
			// instead of being flipped locally.
			getServiceData();
			break;
		}
	}

	private void showDetail() {
		// Only the first pet in the list is shown. Its owner id and name replace the extras, so
		// the actions target the owner even when the screen was opened with only a pet id.
		pet = bean.getPetList().get(0);
		userId = pet.getUserId();
		userName = pet.getUserName();
		setHeadTitle(userName);
		following = "1".equals(bean.getHasFocus());
		blocked = "1".equals(bean.getHasBlock());
		// 主人
		Tools.setBackgroud(isNull(pet.getUserStar()) ? "0" : pet.getUserStar(), findViewById(R.id.pd_owner));
		bitmapUtils.display((ImageView) findViewById(R.id.pd_owner_image), pet.getUserImageUrl());
		setText(R.id.pd_owner_name, userName);
		// join drops empty parts, so a missing birthday leaves just the sex.
		setText(R.id.pd_owner_info, join(pet.getUserSex(), isNull(pet.getUserBirthday()) ? "" : Tools.birthdayToAge(pet.getUserBirthday(), this)));
		setText(R.id.pd_owner_sign, pet.getUserSign());
		setText(R.id.pd_owner_where, Tools.mToKm(pet.getUserLocation()) + "|" + Tools.minToTime(pet.getUserLastLogin(), this));
		setText(R.id.pd_owner_desc, pet.getUserDescription());
		// 宠物
		bitmapUtils.display((ImageView) findViewById(R.id.pd_pet_image), pet.getPetImageUrl());
		Tools.setPetStype((ImageView) findViewById(R.id.pd_pet_type), pet.getPetType(), Tools.isBoyOrGong(pet.getPetSex(), this));
		setText(R.id.pd_pet_name, join(pet.getPetName(), pet.getPetNickName()));
		setText(R.id.pd_pet_info, join(pet.getPetSubName(), isNull(pet.getPetBirthday()) ? "" : Tools.birthdayToAge(pet.getPetBirthday(), this),
				pet.getPetFavorite(), pet.getPetSite()));
		String[] wanted = { pet.getPetWantedType(), pet.getPetWantedType2(), pet.getPetWantedType3(), pet.getPetWantedType4() };
		ViewGroup wantedBox = (ViewGroup) findViewById(R.id.pd_wanted);
		// Child i of pd_wanted stands for slot i+1 and shows only when that slot is "1". For
		// example, {"1", null, "1", ""} shows children 0 and 2. The box needs at least four
		// children.
		for (int i = 0; i < wanted.length; i++)
			wantedBox.getChildAt(i).setVisibility("1".equals(wanted[i]) ? View.VISIBLE : View.GONE);
		// 照片：主人的和宠物的
		final List<String> images = new ArrayList<String>();
		// Owner images come before pet images. The same list builds both the grid and the array
		// sent to ImagePageActivity, so grid position i opens image i.
		if (pet.getUserImageListInfo() != null)
			images.addAll(pet.getUserImageListInfo());
		if (pet.getPetImageList() != null)
			images.addAll(pet.getPetImageList());
		List<Map<String, String>> photos = new ArrayList<Map<String, String>>();
		for (String url : images) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("gridviewIamge", url);
			photos.add(m);
		}
		fill(R.id.pd_photos, new PetDetailImageAdapter(this, photos, bitmapUtils), new Click() {
			public void on(int i) {
				Intent intent = new Intent(getPContext(), ImagePageActivity.class);
				intent.putExtra("imageurl", images.toArray(new String[images.size()]));
				intent.putExtra("position", i);
				startActivity(intent);
				goAcivity();
			}
		});
		// 其他宠物
		final List<OtherPetListInfoBean> others = pet.getOtherPetsListInfo();
		fill(R.id.pd_pets, new PetDetailAdapter(this, others, bitmapUtils), new Click() {
			public void on(int i) {
				// Tapping another pet reloads the screen for that pet. userId stays as it was
				// until the reply replaces it.
				petId = others.get(i).getPetID();
				getServiceData();
			}
		});
		// 群组
		final List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		if (pet.getGroupList() != null)
			for (PetDeatilGroupBean g : pet.getGroupList()) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("groupID", g.getGroupID());
				m.put("groupName", g.getGroupName());
				m.put("groupImageUrl", g.getGroupImageUrl());
				groups.add(m);
			}
		fill(R.id.pd_groups, new PetDetailGroupTeamAdapter(this, groups, bitmapUtils), new Click() {
			public void on(int i) {
				Intent intent = new Intent(getPContext(), GroupDetailsActivity.class);
				intent.putExtra("groupId", groups.get(i).get("groupID"));
				startActivity(intent);
				goAcivity();
			}
		});
		PetDeatilVieoBean video = bean.getVideoInfo();
		// The video button shows only when the reply has a non-empty main video URL. The pd_video
		// click relies on this when it reads that URL.
		btn_video.setVisibility(video != null && !isNull(video.getMainVideoUrl()) ? View.VISIBLE : View.GONE);
		// 对自己不显示关注、拉黑、聊天、投票
		findViewById(R.id.pd_actions).setVisibility(userId.equals(SaveData.getUserId(this)) ? View.GONE : View.VISIBLE);
		btn_follow.setText(following ? R.string.pd_unfollow : R.string.pd_follow);
		btn_block.setText(blocked ? R.string.pd_unblock : R.string.pd_block);
		btn_vote.setVisibility("1".equals(bean.getIsMember()) ? View.VISIBLE : View.GONE);
	}

	private interface Click {
		void on(int position);
	}

	/** 把适配器的每一行放进一个 LinearLayout（整页滚动，不嵌套列表） */
	private void fill(int boxId, Adapter adapter, final Click click) {
		ViewGroup box = (ViewGroup) findViewById(boxId);
		box.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View row = adapter.getView(i, null, box);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click.on(position);
				}
			});
			box.addView(row);
		}
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text == null ? "" : text);
	}

	/**
	 * Skips every part that isNull rejects and puts two spaces between the rest. For example,
	 * join("Tom", "", "Mimi") gives "Tom  Mimi".
	 */
	private String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts)
			if (!isNull(p))
				sb.append(sb.length() > 0 ? "  " : "").append(p);
		return sb.toString();
	}

	/**
	 * Casts count votes for the owner. The reply comes back as voted_count and only shows a toast;
	 * the details are not reloaded.
	 */
	private void vote(String count) {
		RequestApi api = new RequestApi(getPContext());
		try {
			api.addJsonObject("userInfo", new JSONObject().put("userID", userId));
			api.addJsonObject("voteInfo", new JSONObject().put("voteCount", count));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onRequsetViewDateList(CommonConfig.voted_count, CommonConfig.ELECTIONCOUNT, "eventTopMaleFemale_electionCount", api.getRequestValue());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first. The handlers below need pet, bean and the owner id, so clicks
		// before the first detail reply are ignored.
		if (pet == null)
			return;
		switch (v.getId()) {
		case R.id.pd_video:
			Intent play = new Intent(this, MediaPlayActivity.class);
			play.putExtra("mainVideoUrl", bean.getVideoInfo().getMainVideoUrl());
			startActivity(play);
			goAcivity();
			break;
		case R.id.pd_news:
			Intent news = new Intent(this, FriendEnventActivity.class);
			news.putExtra("friendId", userId);
			news.putExtra("friendName", userName);
			news.putExtra("is_near", false);
			// is_block is sent as true when the owner is not followed.
			news.putExtra("is_block", !following);
			news.putExtra("is_new_envet", false);
			news.putExtra("isSend", false);
			startActivity(news);
			goAcivity();
			break;
		case R.id.pd_follow:
			if (isLogin()) {
				AttentionRq rq = new AttentionRq(getPContext());
				rq.setFocusUserID(userId);
				showLoadingDialog();
				// Runs only when isLogin returns true. following decides between the cancel and
				// the follow request, and the reply reloads the screen through the default branch.
				if (following)
					onRequsetViewDateList(CommonConfig.TASK_PET_CANCLEATTEENTION, CommonConfig.petCancleAttentionUrl, "focus_cancel", rq.getRequestValue());
				else
					onRequsetViewDateList(CommonConfig.TASK_PET_ATTENTION, CommonConfig.petAttentionUrl, "focus_action", rq.getRequestValue());
			}
			break;
		case R.id.pd_block:
			if (isLogin()) {
				PullBackRq rq = new PullBackRq(getPContext());
				rq.setBlockUserID(userId);
				showLoadingDialog();
				// Same pattern as follow, with blocked choosing between cancel and block.
				if (blocked)
					onRequsetViewDateList(CommonConfig.TASK_PET_quxiLAHEI, CommonConfig.blockcancel, "block_cancel", rq.getRequestValue());
				else
					onRequsetViewDateList(CommonConfig.TASK_PET_LAHEI, CommonConfig.petLaheiUrl, "block_action", rq.getRequestValue());
			}
			break;
		case R.id.pd_chat:
			if (isLogin()) {
				Intent chat = new Intent(this, ChatClientActivity.class);
				chat.putExtra("USERID", userId);
				chat.putExtra("userName", userName);
				startActivity(chat);
				goAcivity();
			}
			break;
		case R.id.pd_vote:
			// Voting starts by asking for the remaining vote count, and the dialog opens from that
			// reply. No loading dialog is shown for this request.
			if (isLogin())
				onRequsetViewDateList(TASK_CURR_VOTE, CommonConfig.CURRVOTECOUNT, "eventTopMaleFemale_currVoteCount",
						new RequestApi(getPContext()).getRequestValue());
			break;
		}
	}
}
