/*
 * Lets a user either edit an existing pet's profile or create a new pet, and sends the result to
 * the server. getIntentInfo reads the mode from the "isNewPet" extra and fills saveData with the
 * owner's details from the launching Intent; in edit mode it also copies the passed pet bean into
 * saveData and the views. Row taps open a text editor (its reply comes back through
 * onActivityResult), a date wheel, kind pickers or a photo dialog, and each choice is written into
 * saveData. The header's right button then posts either a new pet (task 36) or an update (task 0).
 * Server replies come back to onTaskRequestSuccess, which branches on those task ids.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvilin.ac.R;
import com.syvilin.Bean.SetInfoEditImageBean;
import com.syvilin.Bean.SetInfoEditPetBean;
import com.syvilin.abstractactivity.AbstractSearchActivity;
import com.syvilin.dialog.OneDialogButton;
import com.syvilin.dialog.TakePhotoDialog;
import com.syvilin.dialog.ThreeButtonBack;
import com.syvilin.dialog.TimeWheelDialog;
import com.syvilin.entity.Parameter;
import com.syvilin.onther.SetInfoEditeOnther;
import com.syvilin.request.RequestApi;
import com.syvilin.request.SaveEditUserDataRq;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.Tools;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑宠物信息
 * 
 */
public class EditePetInfoActivity extends AbstractSearchActivity {
	private Button btn_add;
	private TextView tv_name, tv_age, tv_type, tv_site, tv_favert;
	private ImageView iv_boy, iv_gril, iv_pet;
	private ImageView iv_xq, iv_jy, iv_ly, iv_hy;
	private LinearLayout ll_add_image;
	/**
	 * Chosen once from the Intent; it decides the photo upload path, the kind picker behaviour and
	 * what the save button sends.
	 */
	private boolean is_add_pet=false;//是否是添加新宠物
	/**
	 * Task id given to showAnimalDialog and matched again in onItemClickListener when a main kind
	 * is picked.
	 */
	private final int DIALOG_PET_TYPE_TASK =1;
	/**
	 * Collects every value the save and add requests send, including the owner fields copied from
	 * the Intent.
	 */
	private SaveEditUserDataRq saveData;
	private ImageView iv_pet_head;
	/**
	 * Set by onClick just before the text editor opens, so onActivityResult knows which view and
	 * saveData field get the returned text.
	 */
	private TextView tv_temporary;
	/**
	 * The pet being edited; its image list drives the thumbnails. In add mode it can arrive null
	 * and is then created by the task 40 reply.
	 */
	private SetInfoEditPetBean ben;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_edit_pet);
		// Views must be found before getIntentInfo runs, since that method writes into iv_boy and
		// the text views.
		initParentView();
		getIntentInfo();
	}

	private void getIntentInfo() {

		// Owner fields are copied in as well, so the pet update request carries the whole user
		// record beside the pet fields.
		saveData=new SaveEditUserDataRq(getPContext());
		Intent intent = getIntent();
		ben=(SetInfoEditPetBean) intent.getSerializableExtra("value");
		is_add_pet = intent.getBooleanExtra("isNewPet", false);
		String userName = intent.getStringExtra("userName");
		String userAge = intent.getStringExtra("userAge");
		String userSex = intent.getStringExtra("userSex");
		String userId = intent.getStringExtra("userId");
		String userSign = intent.getStringExtra("userSign");
		String userMore = intent.getStringExtra("userMore");

		saveData.setUserBirthday(userAge);
		saveData.setUserDescription(userMore);
		saveData.setUserID(userId);
		saveData.setUserSex(userSex);
		saveData.setUserSign(userSign);
		saveData.setUserName(userName);

		if(!is_add_pet ){//保存原来信息
			// Editing needs a non-null "value" extra. Its sub kinds are asked for once the kind list
			// has come (showPetTypeDilag), which also names the picker's group.
			saveData.setPetName(ben.getPetName());
			saveData.setPetNickName(ben.getPetNickName());
			saveData.setPetType(ben.getPetType());
			saveData.setPetID(ben.getPetID());
			saveData.setPetSite(ben.getPetSite());
			saveData.setPetSex(ben.getPetSex());
			saveData.setPetFavorite(ben.getPetFavorite());
			saveData.setPetBirthday(ben.getPetBirthday());
			saveData.setPetSubType(ben.getPetSubType());
			saveData.setPetWantedType(ben.getPetWantedType());
			// Numbering is offset by one: the bean's WantedType2..4 go into setPetWantedType1..3.
			// onClick uses the same 1..3 setters for the jy, ly and hy toggles, so keep this
			// pairing.
			saveData.setPetWantedType1(ben.getPetWantedType2());
			saveData.setPetWantedType2(ben.getPetWantedType3());
			saveData.setPetWantedType3(ben.getPetWantedType4());
			setHeadTitle(ben.getPetNickName());
			setImage();
			setViewInfo();
		} else {//----------添加新宠物
			// A new pet starts with no sex chosen; addNewPet refuses to send until a gender row
			// has been tapped.
			iv_boy.setSelected(false);
			setHeadTitle(getString(R.string.new_pet));
		}
	}

	protected void initParentView() {
		super.initParentView();
		// This header button's tap reaches RightBtnClick.
		setHeadRight(getString(R.string.save));
		tv_name = (TextView) findViewById(R.id.tv_pet_name);
		tv_age = (TextView) findViewById(R.id.tv_pet_age);
		tv_site = (TextView) findViewById(R.id.tv_pet_site);
		tv_favert = (TextView) findViewById(R.id.tv_pet_favert);
		tv_type=(TextView) findViewById(R.id.tv_pet_type);
		btn_add = (Button) findViewById(R.id.btn_pet_edit_add);
		ll_add_image = (LinearLayout) findViewById(R.id.ll_pet_add_image);
		iv_boy = (ImageView) findViewById(R.id.iv_pet_boy);
		iv_gril = (ImageView) findViewById(R.id.iv_pet_gril);
		iv_xq = (ImageView) findViewById(R.id.iv_pet_xq);
		iv_jy = (ImageView) findViewById(R.id.iv_pet_jy);
		iv_ly = (ImageView) findViewById(R.id.iv_pet_ly);
		iv_hy = (ImageView) findViewById(R.id.iv_pet_hy);
		iv_pet=(ImageView)findViewById(R.id.iv_pet_stype);
		iv_pet_head=(ImageView)findViewById(R.id.iv_pet_head);
		btn_add.setOnClickListener(this);
	}

	private void setViewInfo() {
		tv_favert.setText(ben.getPetFavorite());
		tv_name.setText(ben.getPetName());
		tv_site.setText(ben.getPetSite());
		tv_type.setText(ben.getPetSubName());
		// A wanted flag shows as selected only when it equals "1"; any other value, such as "0",
		// shows unselected. The flags must be non-null here.
		iv_xq.setSelected(ben.getPetWantedType().equals("1"));
		iv_jy.setSelected(ben.getPetWantedType2().equals("1"));
		iv_ly.setSelected(ben.getPetWantedType3().equals("1"));
		iv_hy.setSelected(ben.getPetWantedType4().equals("1"));
		// The stored sex string decides both the pet icon variant and which of the two gender
		// views is selected.
		boolean is_boy = Tools.isBoyOrGong(ben.getPetSex(), this.getPContext());
		Tools.setPetStype(iv_pet, ben.getPetType(), is_boy);
		iv_boy.setSelected(is_boy);
		iv_gril.setSelected(!is_boy);
		tv_age.setText(Tools.birthdayToAge(ben.getPetBirthday(),getPContext()));
	}

	@Override
	protected void showPetTypeDilag(List<Map<String, String>> petList) {
		// The main type dialog is only offered when adding a pet; an existing pet keeps its type,
		// whose name titles the sub kind picker, and its sub kinds are asked for with the type id.
		if (is_add_pet) {
			dialogList=petList;
			showAnimalDialog(DIALOG_PET_TYPE_TASK,false);
		} else {
			for (Map<String, String> kind : petList) {
				// Matches the saved type id against each kind's sortID and stops at the first
				// match. If none matches, no sub kind request is made.
				if (kind.get("sortID").equals(saveData.getPetType())) {
					petType = kind.get("dialogItemName");
					// The type id must be numeric text for parseInt.
					initRequestPetChildType(Integer.parseInt(saveData.getPetType()));
					break;
				}
			}
		}
	}

	private void addNewPetImage(String path) {
		List<Parameter> list_string = new ArrayList<Parameter>();
		List<Parameter> list_file = new ArrayList<Parameter>();
		// The base request value goes under "add_temp_petImages" and the photo under
		// "temp_petImages". The task 40 reply returns an id that becomes the pet ID.
		Parameter string = new Parameter();
		string.setRequestHttpKey("add_temp_petImages");
		string.setValue(new RequestApi(
				getPContext()).getRequestValue());
		list_string.add(string);
		Parameter file = new Parameter(); // 图像参数
		file.setRequestHttpKey("temp_petImages");
		file.setValue(path);
		list_file.add(file);
		this.onRequestImageFile(
				40,
				CommonConfig.addTempPetImages,
				list_string, list_file);
	}
	private void savePetInfo() {
		showLoadingDialog();
		String key = "settingInfo_pet_update";
		String url = CommonConfig.petSetInfoUpdateUrl1;
		// The trimmed name is stored as both name and nickname. Favourite and site are read from
		// the views, so the shown text overrides earlier saveData values.
		String name=tv_name.getText().toString().trim();
		saveData.setPetName(name);
		saveData.setPetNickName(name);
		saveData.setPetFavorite(tv_favert.getText().toString());
		saveData.setPetSite(tv_site.getText().toString());
		_L.d("----- 保存宠物信息---------"+ saveData.getRequestValue());
		// Task 0: a reply with result "0" shows a toast and closes the screen.
		this.onRequsetViewDateList(0,url, key,saveData.getRequestValue());
	}
	private void addNewPet() {
		String prompt="宠物图片,宠物名字,宠物种类,宠物性别,宠物年龄是不能空";
		// Checks run in order and stop at the first missing item. Every failure shows the same
		// prompt listing the required fields.
		if (isNull(saveData.getPetSubType())) {
			showDiloagPrompt(prompt);
			return;
		}if (ll_add_image.getChildCount()==0) {
			showDiloagPrompt(prompt);
			return;
		}if (isNull(saveData.getPetBirthday())) {
			showDiloagPrompt(prompt);
			return;
		}if (isNull(saveData.getPetSex())) {
			showDiloagPrompt(prompt);
			return;
		}if (isNull(saveData.getPetName())) {
			showDiloagPrompt(prompt);
			return;
		}
		// The add request body comes from getPetInfo, unlike the update, which uses
		// getRequestValue. Its reply is handled as task 36.
		String requestValue = saveData.getPetInfo();
		String url=CommonConfig.infoPetAdd;
		String key="settingInfo_pet_add";
		this.onRequsetViewDateList(36, url, key, requestValue);
	}

	private void showDiloagPrompt(String prompt) {
		OneDialogButton dialog=new OneDialogButton(getPContext(),
				new OneDialogButton.OneDialogBack() {

			@Override
			public void okBack() {

			}
		});
		// The callback does nothing, so the dialog only informs; the text is applied after show().
		dialog.show();
		dialog.setText(prompt);
	}

	/**
	 * 删除图片
	 * @param tag
	 */
	private void removeImage(String tag) {
		// The server delete goes out first as task 1, whose reply only toasts; the local removal
		// below does not wait for it.
		deleteImage(tag);
		for (int i = 0; i < ll_add_image.getChildCount(); i++) {
			ImageView iv = (ImageView) ll_add_image.getChildAt(i)
					.findViewById(R.id.iv_small);
			// A thumbnail is found by the tag on its iv_small view. The same index i is then
			// removed from both the layout and the bean's list, so the two must stay in the same
			// order.
			if (tag.equals((String) iv.getTag())) {
				ll_add_image.removeViewAt(i);
				ben.getPetImageList().remove(i);
				setImage();
			}
		}
		// The add button hides once 20 or more thumbnails exist: 19 keeps it shown, 20 hides it.
		btn_add.setVisibility(ll_add_image.getChildCount() > 19 ? View.GONE : View.VISIBLE);
	}
	/**
	 * 添加图片
	 */
	private void addImage(String path) {
		List<Parameter> params = new ArrayList<Parameter>();
		Parameter request = new Parameter();
		String url=null;
		RequestApi api = new RequestApi(getPContext());
		List<Parameter> list_file = new ArrayList<Parameter>();
		Parameter file = new Parameter(); // 图像参数
		JSONObject jObject = new JSONObject();
		try {
			url=CommonConfig.ADDPETIMAGES;
			file.setRequestHttpKey("pet_images");
			// The pet ID is wrapped under "petInfo" in the request sent as "add_petImages", with
			// the photo under "pet_images". The task 17 reply then rebuilds the image list.
			jObject.put("petID",ben.getPetID());
			request.setRequestHttpKey("add_petImages");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.addJsonObject("petInfo", jObject);
		request.setValue(api.getRequestValue());
		params.add(request);

		file.setValue(path);
		list_file.add(file);

		showLoadingDialog();
		_L.d("--添加图片------" + api.getRequestValue() + "===="+ path+"====="+url);
		onRequestImageFile(17, url, params, list_file);

	}

	private void deleteImage(String tag) {
		RequestApi api=new RequestApi(getPContext());
		JSONObject jObject=new JSONObject();
		try {
			// The thumbnail tag is sent as petImageID; for photos added as task 40 that tag is the
			// photo URL.
			jObject.put("petImageID",tag);
			api.addJsonObject("petInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url=CommonConfig.DELETEPETIMAGES;
		String key="delete_petImages";
		_L.d("----删除图片---------"+api.getRequestValue()+"===url==="+url+"--key---"+key);
		this.onRequsetViewDateList(1, url, key,api.getRequestValue());
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
		super.onTaskRequestFailure(taskId);

	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject jObject) {
		super.onTaskRequestSuccess(taskId, jObject);
		switch (taskId) {
		// Task 17: a non-empty petImageList in the reply replaces the local list with its IDs and
		// URLs, and an empty list keeps the old images. The loading dialog is hidden only when
		// parsing succeeds.
		case 17:
			try {
				_L.d("-------添加图片---------"+jObject.toString());
				if (jObject.toString().contains("petImageList")) {
					JSONArray array = jObject.getJSONArray("petImageList");
					if (array.length() > 0) {
						ben.getPetImageList().clear();
						for (int i = 0; i < array.length(); i++) {
							String id = array.getJSONObject(i).getString(
									"petOtherImageID");
							String path = array.getJSONObject(i).getString(
									"petOtherImageUrl");
							SetInfoEditImageBean be = new SetInfoEditImageBean();
							be.setPetOtherImageID(id);
							be.setPetOtherImageUrl(path);
							ben.getPetImageList().add(be);
						}
						setImage();
					}
				}
				hideLoadingDialog();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Result "0" means saved: toast and close. Any other result leaves the screen open without
		// a message.
		case 0://保存修改
			try {
				hideLoadingDialog();
				_L.d("----保存信息--------"+jObject.toString());
				String result = jObject.getString("result");
				if (result.equals("0")) {
					toast(R.string.save_edit_info_suncc);
					this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Only the toast reflects the delete result; the thumbnail was already removed locally.
		case 1:
			try {
				_L.d("----删除图片--------"+jObject.toString());
				String result = jObject.getString("result");
				if (result.equals("0")) {
					toast(getString(R.string.delete_success));

				} else {
					toast(getString(R.string.delete_fail));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 36:
			try {
				_L.d("------保存新宠物--------"+jObject.toString());
				String code_pet_succ=jObject.getString("result");
				// A successful add just closes the screen; a failure leaves it open for another
				// try.
				if ("0".equals(code_pet_succ)) {
					this.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 40://新上传的图片，作为宠物图片上传
			try {
				String code_new_pet_image=jObject.getString("result");
				_L.d("--新宠物--------"+jObject.toString());
				if ("0".equals(code_new_pet_image)) {
					// The returned "id" is kept as the pet ID for the later add request.
					String petId=jObject.getString("id");
					String path=jObject.getString("url");
					saveData.setPetID(petId);
					if (ben==null) {
						ben=new SetInfoEditPetBean();
					}
					SetInfoEditImageBean be=new SetInfoEditImageBean();
					// The reply names no picture ID, so the photo's own address tells it apart.
					be.setPetOtherImageID(path);
					be.setPetOtherImageUrl(path);
					ben.getPetImageList().add(be);
					setImage();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		}
	}


	private void setImage() {
		// The first image, if any, becomes the round head picture.
		if (ben.getPetImageList().size() > 0) {
			SetInfoEditeOnther.loadingImage(ben.getPetImageList().get(0).getPetOtherImageUrl(),
					iv_pet_head, true,getLoadingCircleImage());
		}
		// The thumbnail row is rebuilt from the bean's list, and handler is passed along so a
		// tapped thumbnail's message can open the delete dialog.
		SetInfoEditeOnther.setPetOrUserImageList(getPContext(),ll_add_image,
				ben.getPetImageList(),getloadingSquareImage(), handler);
		// The same limit of 20 thumbnails as in removeImage.
		btn_add.setVisibility(ll_add_image.getChildCount() > 19 ? View.GONE : View.VISIBLE);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what 2 is handled; obj must be the image tag as a String.
			if (msg.what == 2) {
				String tag=(String) msg.obj;
				delDialg(tag);
			}
		};
	};

	private void delDialg(final String tag) {
		TakePhotoDialog dialog=new TakePhotoDialog(getPContext(),
				new ThreeButtonBack() {
			
			@Override
			public void takePiture() {
			}
			
			@Override
			public void takePhoto() {
				// The second button is relabelled as delete below, so this callback deletes. It
				// refuses when only one thumbnail remains, so at least one picture is kept.
				if (ll_add_image.getChildCount()==1) {
					toast("必须保留一张图片");
					return;
				}
				removeImage(tag);

			}
			
			@Override
			public void cancel() {
			}
		});
		dialog.show();
		dialog.setFirstGeno();
		dialog.setSecondView(R.string.delete_image);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pet_name://宠物名字
			// Name editing passes count 10 and is_null false to the editor; favourite and site
			// pass 200 and true.
			tv_temporary=tv_name;
			editDialog(10,false);
			break;
		case R.id.ll_pet_stype://宠物类型
			// The sub kind dialog opens only after a main type has been chosen.
			if (!isNull(saveData.getPetType())) {
				showAnimalTypeDialog();
			}
			break;
		case R.id.ll_pet_boy://宠物性别boy
			iv_boy.setSelected(true);
			iv_gril.setSelected(false);
			// Sex is stored as the localised gong/mu string, and the icon is redrawn in the
			// matching variant.
			saveData.setPetSex(getString(R.string.gong));
			Tools.setPetStype(iv_pet, saveData.getPetType(), true);
			break;
		case R.id.ll_pet_girl://宠物性别gril
			iv_boy.setSelected(false);
			iv_gril.setSelected(true);
			saveData.setPetSex(getString(R.string.mu));
			Tools.setPetStype(iv_pet, saveData.getPetType(), false);
			break;
		case R.id.ll_pet_year:// 宠物年龄
			// 200 is passed as the wheel's year parameter.
			wheelTime(tv_age, 200);
			break;
		case R.id.ll_pet_xiangqin:// 宠物想亲
			// Each wanted toggle flips its view and stores "1" when it becomes selected, "0"
			// otherwise; a selected view tapped becomes unselected and stores "0".
			boolean is_xq = iv_xq.isSelected();
			iv_xq.setSelected(is_xq ? false : true);
			saveData.setPetWantedType(is_xq ?"0":"1");
			break;
		case R.id.ll_pet_jiyang:// 寄养
			boolean is_jy = iv_jy.isSelected();
			iv_jy.setSelected(is_jy ? false : true);
			saveData.setPetWantedType1(is_jy ?"0":"1");
			break;
		case R.id.ll_pet_lingyang:// 领养
			boolean is_ly = iv_ly.isSelected();
			iv_ly.setSelected(is_ly ? false : true);
			saveData.setPetWantedType2(is_ly ?"0":"1");
			break;
		case R.id.ll_pet_heyang:// 合养
			boolean is_hy = iv_hy.isSelected();
			iv_hy.setSelected(is_hy ? false : true);
			saveData.setPetWantedType3(is_hy ?"0":"1");
			break;
		case R.id.ll_pet_favourt://宠物爱好
			tv_temporary=tv_favert;
			editDialog(200,true);
			break;
		case R.id.ll_pet_site://宠物居住地
			tv_temporary=tv_site;
			editDialog(200,true);
			break;
		case R.id.btn_pet_edit_add://拍照和相识片
			takePhotoDailog();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onChildClickListener(String petTypeContent) {
		try {
			// The picked sub kind arrives as JSON text with sortID and sortName. The name is
			// shown, and the ID is saved as the sub type that addNewPet requires.
			JSONObject jsonObject = new JSONObject(petTypeContent);
			String sortID = jsonObject.getString("sortID");
			String sortName = jsonObject.getString("sortName");
			tv_type.setText(sortName);
			saveData.setPetSubType(sortID);
		}  catch (JSONException e) {
			e.printStackTrace();
		}
	}



	@Override
	protected void onItemClickListener(AdapterView<?> parent, View view,
			int position, long id, int taskId) {
		ListView listview = (ListView) parent;
		Map<String, String> map = (Map<String, String>) listview.getItemAtPosition(position);
		switch (taskId) {
		case DIALOG_PET_TYPE_TASK:
			// The kind name is kept in petType for the sub kind dialog. The icon resets to its
			// male variant, and the type is saved before its sub kinds are requested.
			petType = map.get("dialogItemName");
			String animalType = map.get("sortID").toString();
			Tools.setPetStype(iv_pet, animalType, true);
			saveData.setPetType(animalType);
			initRequestPetChildType(Integer.parseInt(animalType));
			break;
		}
	}



	private void wheelTime(final TextView et, int year) {
		TimeWheelDialog dialog = new TimeWheelDialog(this, new TimeWheelDialog.TimeBack() {

			@Override
			public void succec(int year, int month, int day) {
				String mon, da, time;
				// Month and day are zero-padded into year-MM-dd: month 3 becomes "03", while 12
				// stays "12".
				if (month < 10) {
					mon = "0" + month;
				} else {
					mon = month + "";
				}
				if (day < 10) {
					da = "0" + day;
				} else {
					da = day + "";
				}
				time = year + "-" + mon + "-" + da;
				// The view shows the computed age, but saveData keeps the full birthday string.
				et.setText(Tools.birthdayToAge(time, getPContext()));
				saveData.setPetBirthday(time);
			}

			@Override
			public void cancle() {

			}
		}, year, false);

		dialog.show();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (intent != null) {
					String content = intent.getStringExtra("content");
					// A null or empty reply becomes "", which clears the target field.
					if (_Tool.isNull(content)) {
						content = "";
					}
					// The field the editor was opened for (tv_temporary) takes the text.
					if (tv_temporary == tv_name) {
						saveData.setPetName(content);
						saveData.setPetNickName(content);
					} else if (tv_temporary == tv_favert) {
						saveData.setPetFavorite(content);
					} else {
						saveData.setPetSite(content);
					}
					tv_temporary.setText(content);
				}
				break;
			}
		}
	}

	@Override
	protected void takePhotoBack(String filePath) {
		// A new pet has no ID yet, so its photo goes to the temporary upload (task 40). An
		// existing pet uploads against its ID (task 17).
		if (is_add_pet) {
			addNewPetImage(filePath);
		} else {
			addImage(filePath);
		}
	}
	
	private void editDialog(int count,boolean isNull) {
		Intent intent = new Intent(this, SetInfoEditeTextviewActivity.class);
		intent.putExtra("count", count);
		intent.putExtra("is_null", isNull);
		// Request code 0 is the case onActivityResult handles.
		startActivityForResult(intent, 0);
		goAcivity();
	}

	@Override
	protected void RightBtnClick() {
		// Add mode validates and posts the new pet; edit mode posts the update.
		if (this.is_add_pet) {
			addNewPet();
		} else {
			savePetInfo();
		}
	}

}
