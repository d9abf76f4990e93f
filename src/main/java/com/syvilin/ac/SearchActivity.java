/*
 * A group-search filter screen that collects a group type, a subtype, a distance and a name-or-ID,
 * then returns them as one JSON string. The fields groupType, groupSubType, distance, nameOrNumber
 * and groupId are shared state: the dialog callbacks, the subtype callback and the task-48
 * response write them, and getValue reads them when the confirm button is pressed. A tag cloud of
 * colored labels sits above the form. Tapping a tag resets distance to "30" and sends a request
 * with the tag text. The reply fills in the type and subtype fields and their labels.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractSearchActivity;
import com.syvilin.request.RequestApi;
import com.syvilin.tagcloud.TagCloudView;
import com.syvilin.tagcloud.TagView;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AbstractSearchActivity {
	// 宠物类型
	private RelativeLayout groupTypelayout, layoutPetTypelayout, fangweilayout;
	private TextView distanceView, petTypeName;
	private EditText groupNmaeOrNumber;
	private Button selectSureButton;
	private TextView petTypeText;
	// 当前地址的方位
	private String distance = "30";
	// 群名称和ID
	private String nameOrNumber, groupType, groupSubType, groupId = "";

	// tableCloudView
	LinearLayout tagcloudLayout;
	private TagCloudView mTagCloudView;

	/**
	 * Three label groups; createTags gives each group its own color.
	 */
	private String[] tagNames = null;
	private String[] tagNames2 = null;
	private String[] tagNames3 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		super.is_pet = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_search);
		// If the user picks nothing, getValue sends these defaults unchanged.
		nameOrNumber = groupSubType = groupType = distance = getString(R.string.no_limit);
		// Must run before the tag cloud is built, because it looks up tagcloudLayout, which the
		// cloud is added to below.
		initParentView();
		// The arrays must be filled before createTags runs; decodeTags reads texts.length, which
		// would throw on a null array.
		tagNames = new String[] { getString(R.string.hsq),
				getString(R.string.bsm), getString(R.string.smy) };
		tagNames2 = new String[] { getString(R.string.smy),
				getString(R.string.gm), getString(R.string.xrn) };
		tagNames3 = new String[] { getString(R.string.hsq),
				getString(R.string.bt), getString(R.string.bsm) };

		List<TagView> myTagList = createTags();
		mTagCloudView = new TagCloudView(this, 150, 150, myTagList, null);
		mTagCloudView.setPadding(10, 0, 0, 0);
		mTagCloudView.setBackgroundColor(getResources().getColor(
				R.color.translation));
		tagcloudLayout.addView(mTagCloudView);

		mTagCloudView.requestFocus();
		mTagCloudView.setFocusableInTouchMode(true);
		// Only shows a toast on release and returns false, so the cloud's own touch handling still
		// receives the event.
		mTagCloudView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v.isClickable())
						toast("--------isClickable---------");
					else if (v.isFocusable())
						toast("------isFocusable-----------");
				}
				return false;
			}
		});
	}

	// 获取当前宠物类别，并显示
	private void getPetSttype(String petSubTaype) {
		// Sends the tag text as hotName inside a filtersInfo object under task id 48. The reply
		// arrives in onTaskRequestSuccess.
		RequestApi api = new RequestApi(getPContext());

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("hotName", petSubTaype);
			api.addJsonObject("filtersInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		int taskId = 48;
		String requestUrl = CommonConfig.petGroupListSearch;
		// 获取搜索用的赛宠门类类型列表
		onRequsetViewDateList(taskId, requestUrl,
				"petGroupList_id_type_byhotname", api.getRequestValue());
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
		// The base class handles the response first; only task 48 is handled here.
		super.onTaskRequestSuccess(taskId, jsonObject);

		if (taskId == 48) {
			try {
				// Values are read and applied in order, so a missing key stops partway. For
				// example, without "subName" the type, its label and groupSubType are already
				// updated, but the subtype label keeps its old text.
				groupType = jsonObject.getString("type");
				String name = jsonObject.getString("name");
				petTypeName.setText(name);

				groupSubType = jsonObject.getString("subType");
				String subName = jsonObject.getString("subName");
				petTypeText.setText(subName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initParentView() {
		super.initParentView();
		setHeadTitle(R.string.group_search);

		groupNmaeOrNumber = (EditText) findViewById(R.id.groupNmaeOrNumber);

		selectSureButton = (Button) findViewById(R.id.select_sure_button);
		// This activity is the listener for all three rows and the button; onClick dispatches on
		// the view id.
		selectSureButton.setOnClickListener(this);

		groupTypelayout = (RelativeLayout) findViewById(R.id.groupTypelayout);
		this.layoutPetTypelayout = (RelativeLayout) findViewById(R.id.layoutPetTypelayout);
		fangweilayout = (RelativeLayout) findViewById(R.id.fangweilayout);

		groupTypelayout.setOnClickListener(this);
		this.layoutPetTypelayout.setOnClickListener(this);
		fangweilayout.setOnClickListener(this);

		distanceView = (TextView) findViewById(R.id.distance);
		petTypeName = (TextView) findViewById(R.id.petTypeName);
		petTypeText = (TextView) findViewById(R.id.petType);
		RelativeLayout layoutPetTypelayout = (RelativeLayout) findViewById(R.id.layoutPetTypelayout);
		layoutPetTypelayout.setOnClickListener(this);
		tagcloudLayout = (LinearLayout) findViewById(R.id.tagcloudLayout);

		// The labels show "all" while the fields hold the no-limit string; both mean no filter.
		petTypeName.setText(getString(R.string.all));
		petTypeText.setText(getString(R.string.all));
	}

	/**
	 * Numeric input goes into groupId, anything else into nameOrNumber. For example, "1024" sets
	 * groupId to "1024" while groupName keeps its previous value; "cats" sets groupName to "cats"
	 * while groupId keeps its previous value. Returns all five filter fields as a JSON string.
	 */
	private String getValue() {
		String value = groupNmaeOrNumber.getText().toString().trim();
		if (isNull(value)) {
			nameOrNumber = getString(R.string.no_limit);
		}
		if (_Tool.isNumeric(value)) {
			groupId = value;
		} else {
			nameOrNumber = value;
		}

		JSONObject jObject = new JSONObject();
		try {
			jObject.put("groupType", groupType);
			jObject.put("groupLocation", distance);
			jObject.put("groupSubType", groupSubType);
			jObject.put("groupId", groupId);
			jObject.put("groupName", nameOrNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject.toString();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.groupTypelayout:
			dialogList = petList;
			showAnimalDialog(DIALOG_PET_TYPE_TASK);
			break;

		case R.id.layoutPetTypelayout:
			showAnimalTypeDialog();
			break;
		case R.id.fangweilayout:
			// The distance rows are rebuilt before each showing because dialogList is shared with
			// the type dialog, which replaces it with petList.
			initDistanceList();
			showAnimalDialog(DIALOG_DIATANCE_TASK);
			break;

		case R.id.select_sure_button:
			Intent intent = new Intent();
			// The caller receives the filter JSON under the key "backData" with result code 1.
			intent.putExtra("backData", getValue());
			setResult(1, intent);
			this.finish();
			backActivity();
			break;
		default:
			break;
		}

	}

	/**
	 * These ids go to showAnimalDialog and come back as taskId in onItemClickListener, which picks
	 * the branch.
	 */
	private final int DIALOG_PET_TYPE_TASK = 1;
	private final int DIALOG_DIATANCE_TASK = 2;

	@Override
	protected void onItemClickListener(AdapterView<?> parent, View view,
			int position, long id, int taskId) {
		// Each row is a string map. Type rows need "dialogItemName" and "sortID"; distance rows
		// need "dialogItemName" and "dialogItem".
		ListView listView = (ListView) parent;
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) listView
				.getItemAtPosition(position);
		switch (taskId) {
		case DIALOG_PET_TYPE_TASK:

			petType = map.get("dialogItemName");
			// A non-numeric sortID throws NumberFormatException here, before any label or field
			// changes.
			int pid = Integer.parseInt(map.get("sortID").toString());
			// 根据赛宠门的类别，获取子类别
			initRequestPetChildType(pid);
			petTypeName.setText(map.get("dialogItemName"));
			// The chosen parent type changed, so the old subtype and its label are cleared.
			petTypeText.setText("");
			groupType = map.get("sortID");
			groupSubType = getString(R.string.no_limit);

			break;
		case DIALOG_DIATANCE_TASK:
			distanceView.setText(map.get("dialogItemName"));
			// Holds the number without the unit; for example, the row "5公里" gives distance "5".
			distance = map.get("dialogItem");
			break;

		default:
			break;
		}

	}

	// 获取宠物的子类别
	@Override
	protected void onChildClickListener(String petTypeContent) {
		JSONObject jsonObject;
		try {
			// Both keys are read before anything is set, so if either is missing the label and
			// groupSubType are left as they were.
			jsonObject = new JSONObject(petTypeContent);
			String sortID = jsonObject.getString("sortID");
			String sortName = jsonObject.getString("sortName");
			petTypeText.setText(sortName);
			groupSubType = sortID;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 查询范围
	private void initDistanceList() {
		// A fresh list each time, so repeated openings don't stack duplicate rows.
		dialogList = new ArrayList<Map<String, String>>();
		String array_site[] = getResources().getStringArray(
				R.array.group_search_site);
		for (int i = 0; i < array_site.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("dialogItemName", array_site[i]);
			map.put("dialogItem", array_site[i].replace("公里", ""));
			dialogList.add(map);
		}
	}

	/**
	 * Concatenates the three groups in order: 3 + 3 + 3 = 9 tags.
	 */
	private List<TagView> createTags() {
		List<TagView> tempList = new ArrayList<TagView>();

		tempList.addAll(decodeTags(tagNames, getColorValue(R.color.cloudbule)));
		tempList.addAll(decodeTags(tagNames2, getColorValue(R.color.cloudfenred)));
		tempList.addAll(decodeTags(tagNames3, getColorValue(R.color.cloudgray)));

		return tempList;
	}

	private List<TagView> decodeTags(String[] texts, int color) {
		List<TagView> tags = new ArrayList<TagView>();
		for (int i = 0, len = texts.length; i < len; ++i) {
			// Popularity counts down from the group size; with three texts the first gets 3, the
			// second 2, the third 1.
			tags.add(createTag(texts[i], len - i, color));
		}
		return tags;
	}

	private TagView createTag(final String text, int popularity, int color) {
		TagView.TagBundle tagBundle = new TagView.TagBundle(text, popularity, color);
		final TagView tagView = new TagView(this, tagBundle);
		tagView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// consume the release only on focusable, non-clickable tags
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Returning true consumes the release; any other event passes on to the tag's
					// normal handling.
					if (!v.isClickable() && v.isFocusable()) {
						return true;
					}
				}
				return false;
			}
		});
		tagView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tag search ignores the chosen distance and resets it to "30" before requesting
				// the tag's type.
				distance = "30";
				getPetSttype(tagView.getText().toString());
			}
		});
		return tagView;
	}

	private int getColorValue(int resid) {
		return getResources().getColor(resid);
	}

}
