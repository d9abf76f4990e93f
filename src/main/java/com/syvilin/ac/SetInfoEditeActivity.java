/*
 * Runs the profile editing screen for the current user and their pets. Each server call goes out
 * through onRequsetViewDateList or onRequestImageFile with a numeric request code. The replies
 * come back to onTaskRequestSuccess or onTaskRequestFailure, which branch on that code. Loaded
 * data fills the owner fields and one inflated row per pet, and each edit is written into the
 * shared userData request object. userData holds the owner plus one pet at a time and is sent when
 * Save is pressed. A single photo strip shows either the owner's or the current pet's images, and
 * the is_cuuren_show_pet flag it sets decides where uploads and deletions go.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvilin.ac.R;
import com.syvilin.Bean.PetKindBean;
import com.syvilin.Bean.SetInfoEditBean;
import com.syvilin.Bean.SetInfoEditImageBean;
import com.syvilin.Bean.SetInfoEditPetBean;
import com.syvilin.abstractactivity.AbstractBaseActivity;
import com.syvilin.dialog.TakePhotoDialog;
import com.syvilin.dialog.ThreeButtonBack;
import com.syvilin.dialog.TimeWheelDialog;
import com.syvilin.dialog.WhellDialog;
import com.syvilin.dialog.WhellTwoDialog;
import com.syvilin.entity.Parameter;
import com.syvilin.onther.SetInfoEditeOnther;
import com.syvilin.request.PetTypeRq;
import com.syvilin.request.RequestApi;
import com.syvilin.request.SaveEditUserDataRq;
import com.syvilin.utils.CommonConfig;
import com.syvilin.utils.SaveData;
import com.syvilin.utils.TakePicture;
import com.syvilin.utils.Tools;
import com.syvilin.yijun.ObservableScrollView;
import com.syvilin.yijun.ScrollViewListener;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料界面
 * 
 */
public class SetInfoEditeActivity extends AbstractBaseActivity implements ScrollViewListener {

	/**
	 * Type icon of the row whose type is being picked. The type wheel callback redraws it after a
	 * choice, so it has to be set before wheelDialogPetStype runs.
	 */
	private ImageView editingTypeIcon;
	private RequestApi api;
	private Button addNewPet;//新建按钮
	/**
	 * Last parsed info-list reply. Rows are matched to it by 1-based position, so row N stands for
	 * bean.getPetsList().get(N-1).
	 */
	private SetInfoEditBean bean;
	private LinearLayout addNewPetLayout;
	/**
	 * Values for a pet being created. In new-pet mode, edits land here instead of in userData, and
	 * addNewPet() copies them all across before sending.
	 */
	private String add_new_pet_id, add_new_pet_name, add_new_pet_year,add_new_pet_fav, add_new_pet_site,add_new_pet_sex,add_new_pet_sytpe_id,add_new_pet_sytpe_chileId;
	private Button btn_add_image;
	private LinearLayout ll_add_image;
	private TextView editingNameText;//更新convtextview
	private EditText editingField;//更新convContentView
	/**
	 * Url returned by the temporary image upload (code 40). While a pet is being added, changePet
	 * shows it as the only photo of the last row.
	 */
	private String add_new_pet_image;
	private TextView et_xingzuo;
	/**
	 * Emptied in onResume, except for the onResume that follows onActivityResult, and again after
	 * a new-pet image upload.
	 */
	private List<String> list_image = new ArrayList<String>();
	/**
	 * Set to false by onActivityResult, so the onResume that follows a returned result skips
	 * clearing list_image. That onResume then sets it back to true.
	 */
	private boolean is_back = true;
	private TextView et_more_explain;
	private TextView ownerImageline,ownerName ;
	private TextView ownerSigin;
	private TextView et_year;
	private ScrollView scrollView1;
	private ObservableScrollView scrollView2;
	/**
	 * True while the strip shows the current pet's photos, false while it shows the owner's. It is
	 * written only by showPetOrUserImage and is read by uploads, deletions and the code 2 and 17
	 * replies to pick the pet or owner endpoint and list.
	 */
	private boolean is_cuuren_show_pet=true;
	/**
	 * New-pet mode: while true, pet edits go to the add_new_pet_* fields instead of userData. It
	 * is cleared by a successful add (code 36), by deleting the unsaved row, or by cancelling the
	 * type wheel.
	 */
	private boolean is_add_new_pet=false;
	/**
	 * False after the pet editor was opened from this screen. onRestart then reloads the info list
	 * once and sets it back to true.
	 */
	private boolean is_cuuren_activity_edit=true;
	private LinearLayout mask_layout;
	/**
	 * Guide overlay step, starting at 1. onTouchClick moves it on and hides the overlay once it
	 * passes 4.
	 */
	private int currentStep =1;
	private LinearLayout step1,step2,step3,step4;
	private ImageView ownerImage;
	private ImageView petImage;
	/**
	 * Count of pet rows built since the last reload. Each new row takes the incremented value as
	 * its 1-based number, shown in its title and kept as its arrow's tag. Deleting the unsaved row
	 * or cancelling the type wheel takes one back.
	 */
	private int petNumIndex=0;
	/**
	 * After a reload, onLoadingSetInfoDate compares each pet's 0-based position with this value to
	 * choose whose photos fill the strip.
	 */
	private int pet_cuurent = 0;
	/**
	 * File name handed to TakePicture.getImage for the camera shot.
	 */
	private String cuur_image_path;
	private TextView petImageLine;
	/**
	 * Request code passed to TakePicture.getImage when the camera is chosen.
	 */
	private final int GET_IMAGE_VIA_CAMERA=1;
	public final int GET_IMAGE_PHOTO = 2;
	/**
	 * Sent as the "type" value of the owner image request.
	 */
	private String is_have_pet="0";
	/**
	 * Photo lists behind the strip. Entry i matches strip child i, which removeImage relies on
	 * when it removes both at the same position.
	 */
	private List<SetInfoEditImageBean> list_user = new ArrayList<SetInfoEditImageBean>();
	private List<SetInfoEditImageBean> list_pet = new ArrayList<SetInfoEditImageBean>();
	/**
	 * Top-level pet types cached from reply 26. While this is null or empty, a new row fetches the
	 * types before the type wheel can open.
	 */
	private List<PetKindBean> list_pet_kinds = null;
	/**
	 * Wanted-type flags for a new pet, each "0" or "1" and flipped by its toggle in the row.
	 */
	private String add_new_pet_xq ="0";
	private String add_new_pet_jy="0";
	private String add_new_pet_ly="0";
	private String add_new_pet_hy="0";
	private int tag;//0 主人名称 1 主人签名 2 宠物名称 3 宠物爱好 4 宠物活动场地 5 更多说明
	
	/**
	 * Collects every edit and is sent by RightBtnClick. It carries the owner plus a single pet,
	 * whose part is overwritten by onLoadingSetInfoDate and changePet through
	 * SetInfoEditeOnther.petInfoIntoSavepetInfo.
	 */
	private SaveEditUserDataRq userData = new SaveEditUserDataRq(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent before the layout is set. The response (code 2) fills list_user and redraws the strip
		// only when the owner's photos are the ones shown.
		getUserListImage();
		setContentView(R.layout.setinfo_edite);
		ll_add_image = (LinearLayout) findViewById(R.id.ll_add_image);
		ownerImage = (ImageView) findViewById(R.id.ownerImage);
		petImage = (ImageView) findViewById(R.id.petImage);
		et_xingzuo = (TextView) findViewById(R.id.owner_xingzuo_editext);
		et_more_explain = (TextView) findViewById(R.id.et_more_explain);
		ownerImage.setOnClickListener(this);
		petImage.setOnClickListener(this);
		petImageLine = (TextView) findViewById(R.id.petImageLine);
		ownerImageline = (TextView) findViewById(R.id.ownerImageLine);
		ownerName = (TextView) findViewById(R.id.owner_name_editext);
		et_year = (TextView) findViewById(R.id.et_year);
		ownerSigin = (TextView) findViewById(R.id.owner_sigin_editext);
		addNewPet = (Button) findViewById(R.id.add_new_pet);
		btn_add_image = (Button) findViewById(R.id.btn_edit_add);
		addNewPet.setOnClickListener(this);
		btn_add_image.setOnClickListener(this);
		addNewPetLayout = (LinearLayout) findViewById(R.id.addNewPetLayout);
		initParentView();
		getServiceData();
		setHeadTitle(getString(R.string.edit_date));
		setHeadRight(getString(R.string.save));
		scrollView1 = (ScrollView) findViewById(R.id.scrollview1);
		// Registering this activity as the overlay's listener lets the overlay call onTouchClick
		// and onScrollChanged.
		scrollView2 = (ObservableScrollView) findViewById(R.id.mask_scroll);
		scrollView2.setScrollViewListener(this);
		mask_layout  = (LinearLayout) findViewById(R.id.mask_layout);
		step1 = (LinearLayout) findViewById(R.id.mask_step1);
		step2 = (LinearLayout) findViewById(R.id.mask_step2);
		step3 = (LinearLayout) findViewById(R.id.mask_step3);
		step4 = (LinearLayout) findViewById(R.id.mask_step4);
		// Reads the overlay views found just above, so it has to run after them.
		getIntentInfo();
		
		// The ll_set_info_people block is hidden on every launch.
		findViewById(R.id.ll_set_info_people).setVisibility(View.GONE);
		
	}
	
	public void showDialogInfo(){
		scrollView2.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The "is_true" extra defaults to true, which keeps the guide hidden. Only an explicit false
	 * shows the overlay scroll view and its mask.
	 */
	private void getIntentInfo(){
		boolean is_ok = getIntent().getBooleanExtra("is_true", true);
		if(!is_ok)showDialogInfo();
		mask_layout .setVisibility(is_ok?View.GONE:View.VISIBLE);
	}
	
	/**
	 * Sends the whole of userData as code 16, and NewOnClick also calls it before switching pets.
	 * The user id is refreshed from SaveData first, so the request names the current user even if
	 * no info list has loaded. The reply only toasts, with success when result is "0". Nothing is
	 * reloaded.
	 */
	@Override
	protected void RightBtnClick() {//发送更新的请求
		userData.setUserID(SaveData.getUserId(this));
		String value = userData.getRequestValue();
		_L.d("---保存info--------"+value);
		updateSetInfo("settingInfo_update", CommonConfig.petSetInfoUpdateUrl, 16, value);
	}
	
	/**
	 * When a launched screen returns, onActivityResult runs before onResume. The flag it cleared
	 * therefore makes this call skip the clear exactly once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(!is_back){
			is_back = true;
		}else if(list_image != null){
			list_image.clear();
		}
	}

	/**
	 * Shows the loading dialog and requests the info list as code 15. On success the reply is
	 * rendered and cached per user; on failure the cached copy is rendered instead. The dialog is
	 * hidden inside onLoadingSetInfoDate or in the failure branch.
	 */
	protected void getServiceData() {
		showLoadingDialog();
		String key = "info_list" ;
		api = new RequestApi(getPContext());
		String value   = api.getRequestValue() ;
		_L.d("-----getServiceData--------"+value);
		onRequsetViewDateList(15, CommonConfig.petInfoList, key, value);
	}
	
	private void updateSetInfo(String key ,String url,int cood,String value){
		onRequsetViewDateList(cood, url, key, value);
	}
	//获取主人的图片
	private void getUserListImage(){
		// The reply (code 2) appends to list_user without clearing it first.
		RequestApi api  = new RequestApi(getPContext());
		api.addJsonObject("type", is_have_pet);
		onRequsetViewDateList(2, CommonConfig.listUserImages, "list_userImages", api.getRequestValue());
	}
	
	//刪除寵物
	private void delPet(String id){
		// The id goes inside a petInfo object. A "0" result toasts and reloads the whole info
		// list, which rebuilds every row.
		RequestApi api  =new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("id", id);
			api.addJsonObject("petInfo", jObject);
		} catch (JSONException e){
			e.printStackTrace();
		}
		onRequsetViewDateList(39, CommonConfig.deletePet,"delete_pet", api.getRequestValue());
	}
	//獲取寵物一級分類
	private void getPetStype(){
		// The reply (code 26) is cached in list_pet_kinds and opens the top-level type wheel.
		PetTypeRq rp = new PetTypeRq(getPContext());
		String value = rp.getRequestValue();
		onRequsetViewDateList(26, CommonConfig.selectPetTypeUrl, "sortInfo", value);
	}
	//獲取寵物二級分類
	public void getPetStypeChild(String sorid){
		// sorid is the parent type id. The reply (code 27) opens a second wheel whose choice fills
		// editingField and sets the sub type.
		PetTypeRq rp = new PetTypeRq(getPContext());
		String value = rp.getChildPet(sorid+"");
		onRequsetViewDateList(27, CommonConfig.selectPetChildTypeUrl, "sort_middle_Info", value);
	}
	
	//添加新寵物的圖片
	private void addNewPetImage(){
		// Uploads add_new_pet_image as a temporary pet image (code 40). On a "0" result, the reply
		// replaces add_new_pet_image with the server url and the returned id becomes the new pet's
		// id.
		List<Parameter> list_string = new ArrayList<Parameter>();
		List<Parameter> list_file = new ArrayList<Parameter>();
		
		Parameter string = new Parameter();
		string.setRequestHttpKey("add_temp_petImages");
		RequestApi api = new RequestApi(getPContext());
		string.setValue(api.getRequestValue());
		list_string.add(string);
		
		Parameter file = new Parameter();
		file.setRequestHttpKey("temp_petImages");
		file.setValue(add_new_pet_image);
		list_file.add(file);
		onRequestImageFile(40, CommonConfig.addTempPetImages, list_string, list_file);
		
	}
	
	/**
	 * Uploads a returned photo to the owner or the current pet, as chosen by is_cuuren_show_pet
	 * when the photo arrives. A pet upload sends userData.getPetID(), the pet most recently loaded
	 * into userData; an owner upload sends an empty petID. The reply (code 17) carries the full
	 * list and replaces the strip.
	 */
	@Override
	protected void takePhotoBack(String path){
		List<Parameter> list_string = new ArrayList<Parameter>();
		Parameter string = new Parameter();
		String url = null;
		api = new RequestApi(getPContext());
		List<Parameter> list_file = new ArrayList<Parameter>();
		Parameter file = new Parameter();
		JSONObject jObject = new JSONObject();
		try {
			if(!is_cuuren_show_pet){
				url = CommonConfig.addUserImages ;
				file.setRequestHttpKey("user_images");
				jObject.put("petID", "");
				string.setRequestHttpKey("add_userImages");
			}else{
				url = CommonConfig.ADDPETIMAGES;
				file.setRequestHttpKey("pet_images");
				jObject.put("petID", userData.getPetID());
				string.setRequestHttpKey("add_petImages");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		api.addJsonObject("petInfo", jObject);
		string.setValue(api.getRequestValue());
		list_string.add(string);
		file.setValue(path);
		list_file.add(file);
		_L.d("--------"+api.getRequestValue()+"===="+path+"====="+url);
		onRequestImageFile(17, url, list_string, list_file);
	}
	
	//添加新寵物
	private void addNewPet(){
		
		// Copies the add_new_pet_* values into userData, using the name as both name and nick
		// name. Only the pet part is then sent, as code 36; a "0" result leaves new-pet mode and
		// reloads.
		userData.setPetID(add_new_pet_id);
		userData.setPetBirthday(add_new_pet_year );
		userData.setPetFavorite(add_new_pet_fav);
		userData.setPetName(add_new_pet_name);
		userData.setPetNickName(add_new_pet_name);
		userData.setPetSex(add_new_pet_sex);
		userData.setPetSite(add_new_pet_site);
		userData.setPetType(add_new_pet_sytpe_id);
		userData.setPetSubType(add_new_pet_sytpe_chileId);
		userData.setPetWantedType(add_new_pet_xq);
		userData.setPetWantedType1(add_new_pet_jy);
		userData.setPetWantedType2(add_new_pet_ly);
		userData.setPetWantedType3(add_new_pet_hy);
		String value = userData.getPetInfo();
		onRequsetViewDateList(36, CommonConfig.infoPetAdd, "settingInfo_pet_add", value);
	}
	
	/**
	 * 有效数据
	 */
	@Override
	public void onTaskRequestSuccess(int requestDataCode, JSONObject jObject) {
		
		// A JSONException from any branch, such as a missing result key, ends the method at the
		// catch below, so that reply shows no toast.
		try {
			switch (requestDataCode) {
			case 0:
				_L.d("----更新宠物信息-------"+jObject.toString());
				if("0".equals(jObject.getString("result"))){
					toast(getString(R.string.save_edit_info_suncc));
				}else{
					toast(getString(R.string.save_edit_info_fainl));
				}
				break;
			case 39:
				_L.d("------删除宠物--------"+jObject.toString());
				if(jObject.getString("result").equals("0")){
					toast(R.string.del_pet_success);
					getServiceData();
				}else{
					toast(R.string.del_pet_fail);
				}
				break;
			case 15:
				_L.d("---------获取数据---------------"+jObject.toString());
				onLoadingSetInfoDate(jObject);
				// The cache is replaced rather than appended: the old entry for this user is
				// deleted before the fresh JSON is stored. The key is userData's user id, which
				// onLoadingSetInfoDate sets from SaveData when the reply parses.
				deleteTable_Cache(userData.getUserID());
				saveDataSqlite(userData.getUserID(), jObject.toString());
				break;
			case 16:
				_L.d("----设置信息修改-------"+jObject.toString());
				if(jObject != null){
					String code =  jObject.getString("result");
					if("0".equals(code)){
						toast(getString(R.string.save_edit_info_suncc));
					}else{
						toast(getString(R.string.save_edit_info_fainl));
					}
				}
				break;
			case 2:
				_L.d("----获取主人的图片--------"+jObject.toString());
				JSONArray jArray = jObject.getJSONArray("userImageList");
				for(int i =0 ;i<jArray.length();i++){
					JSONObject jo = jArray.getJSONObject(i);
					SetInfoEditImageBean be= new SetInfoEditImageBean();
					be.setPetOtherImageID(jo.getString("petOtherImageID"));
					be.setPetOtherImageUrl(jo.getString("petOtherImageUrl"));
					list_user.add(be);
				}
				// The images are redrawn only while the owner's strip is showing. Otherwise they
				// wait in list_user until the owner image is tapped.
				if(!is_cuuren_show_pet)showPetOrUserImage(false);
				break;
			case 1:
				_L.d("----删除图片--------"+jObject.toString());
				String code = jObject.getString("result");
				if(code.equals("0")){
					toast(getString(R.string.delete_success));
				}else{
					toast(getString(R.string.delete_fail));
				}
				break;
			case 17:
				_L.d("-------添加图片---------"+jObject.toString()+"---is_cuuren_show_pet--"+is_cuuren_show_pet);
				// Any response without an image list is ignored. A pet response (petImageList)
				// replaces list_pet, an owner one (userImageList) list_user; both are read with
				// the petOther* keys of the lists they replace.
				String list_key = is_cuuren_show_pet?"petImageList":"userImageList";
				if(!jObject.has(list_key))return;
				JSONArray j_array = jObject.getJSONArray(list_key);
				if(is_cuuren_show_pet && j_array.length()>0){
					list_pet.clear();
					for(int i =0;i<j_array.length();i++){
						String id = j_array.getJSONObject(i).getString("petOtherImageID");
						String url = j_array.getJSONObject(i).getString("petOtherImageUrl");
						SetInfoEditImageBean be = new SetInfoEditImageBean();
						be.setPetOtherImageID(id);
						be.setPetOtherImageUrl(url);
						list_pet.add(be);
					}
					showPetOrUserImage(true);
				}else{
					list_user.clear();
					for(int i =0;i<j_array.length();i++){
						String id = j_array.getJSONObject(i).getString("petOtherImageID");
						String url = j_array.getJSONObject(i).getString("petOtherImageUrl");
						SetInfoEditImageBean be = new SetInfoEditImageBean();
						be.setPetOtherImageID(id);
						be.setPetOtherImageUrl(url);
						list_user.add(be);
					}
					showPetOrUserImage(false);
				}
				break;
			case 26://加載寵物分類
				// Cached, so rows added later can open the wheel without asking the server again.
				list_pet_kinds = PetKindBean.getPetKindsList(jObject);
				wheelDialogPetStype();//彈出分類
				break;
			case 27://加載寵物二級菜單
				WhellTwoDialog dialog = new WhellTwoDialog(getPContext(), jObject, new WhellTwoDialog.WhellDialogCallBack() {
					
					@Override
					public void onchang(String petName, String petId) {
						// With no row chosen yet, falls back to the type field of the last row,
						// which is where a newly added pet's row sits.
						if(editingField == null){
							editingField = (EditText) addNewPetLayout.getChildAt(addNewPetLayout.getChildCount()-1).findViewById(R.id.et_pet_new_stype);
						}
						editingField.setText(petName);
						add_new_pet_sytpe_chileId = petId;
						userData.setPetSubType(add_new_pet_sytpe_chileId);
					}
				});
				dialog.show();
				break;
			case 40://添加新寵物
				String new_pet_iamge = jObject.getString("result");
				_L.d("--新宠物--------"+jObject.toString());
				if("0".equals(new_pet_iamge)){
					// The returned id becomes the new pet's id in both add_new_pet_id and
					// userData. The strip then shows only the uploaded image, under a fixed
					// placeholder id.
					add_new_pet_id = jObject.getString("id");
					add_new_pet_image = jObject.getString("url");
					userData.setPetID(add_new_pet_id);
					list_image.clear();
					SetInfoEditImageBean be = new SetInfoEditImageBean();
					be.setPetOtherImageID("123");
					be.setPetOtherImageUrl(add_new_pet_image);
					list_pet.clear();
					list_pet.add(be);
					ll_add_image.removeAllViews();
					showPetOrUserImage(true);
				}else{
					toast("添加新宠物失败");
				}
				break;
			case 36://添加新的寵物
				_L.d("------保存新宠物--------"+jObject.toString());
				String code_pet_succ= jObject.getString("result");
				if("0".equals(code_pet_succ)){//添加新寵物成功
					is_add_new_pet = false;
					getServiceData();
				}
				break;
			}
		} catch (JSONException e) {
			// 解析失败时忽略
		}
	}
	
	@Override
	public void onTaskRequestFailure(int requestDataCode) {
		// Only codes 0, 15, 16, 17, 39 and 40 react. Failures of 1, 2, 26, 27 and 36 pass without
		// any message.
		switch (requestDataCode) {
		case 0:
			toast(getString(R.string.save_edit_info_fainl));
			break;
		case 39:
			toast(getString(R.string.del_pet_fail));
			break;
		case 15:
			hideLoadingDialog();
			toast(getString(R.string.request_data_failure));
			// Falls back to the last cached info list for this user. A missing or empty cache
			// leaves the screen as it was.
			String json=getDataSqlite(SaveData.getUserId(getPContext()));
			if(!_Tool.isNull(json)){
				try {
					onLoadingSetInfoDate(new JSONObject(json));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 16:
			toast(getString(R.string.save_edit_info_fainl));
			break;
		case 17:
			toast(getString(R.string.add_images_failure));
			break;
		case 40:
			toast("添加新宠物失败");
			break;
		}
	}
	
	private void onLoadingSetInfoDate(JSONObject jObject){
		// Rebuilds the screen from an info-list reply, fresh or cached. Row numbering restarts and
		// every pet row is removed first, so calling this again does not duplicate rows.
		petNumIndex = 0;
		addNewPetLayout.removeAllViews();
		bean = StringToObject(jObject.toString(), new SetInfoEditBean());
		if(bean == null){
			toast(R.string.get_data_fail);
			hideLoadingDialog();
		}else{
			et_more_explain.setText(bean.getDescription());
			ownerName.setText(bean.getUserName());
			ownerSigin.setText(bean.getUserSign());
			String birthday = bean.getUserBirthday();
			et_year.setText( _Tool.birthdayToAge(bean.getUserBirthday())+getString(R.string.annum)+"");
			// The birthday is read as "yyyy-MM-dd": "1990-03-07" gives month 3 and day 7 for the
			// sign. A value with dashes but not three parts uses 1 January, and a value with no
			// dash leaves the sign text unchanged.
			if(!isNull(birthday) && birthday.contains("-")){
				String [] time = birthday.split("-");
				int month =1;
				int day =1;
				if(time.length == 3){
					month = Integer.parseInt(time[1]);
					day = Integer.parseInt(time[2]);
				}
				et_xingzuo.setText( _Tool.getConstellation(month, day));
			}
			userData.setUserBirthday(bean.getUserBirthday());
			userData.setUserDescription(bean.getDescription());
			userData.setUserID(SaveData.getUserId(getPContext()));
			userData.setUserName(bean.getUserName());
			userData.setUserSex(bean.getUserSex());
			userData.setUserSign(bean.getUserSign());
			List<SetInfoEditPetBean> list = bean.getPetsList();
			if(list != null && list.size()>0){
				for(int i =0 ;i<list.size();i++){
					SetInfoEditPetBean pet_info = list.get(i);
					// userData starts out holding the first pet, whichever pet's photos are shown.
					if(i == 0 ){
						SetInfoEditeOnther.petInfoIntoSavepetInfo(pet_info, userData);
					}
					// The pet at position pet_cuurent fills the strip. Every row built here starts
					// collapsed, because a non-null pet keeps its details hidden.
					if(i== pet_cuurent){
						list_pet = pet_info.getPetImageList();
						showPetOrUserImage(true);
						addNewPetlayout(pet_info,false,false);
					}else{
						addNewPetlayout(pet_info,true,false);
					}
				}
			}
			//主人图片
			if(list_user.size()>0){
				SetInfoEditeOnther.loadingImage(list_user.get(0).getPetOtherImageUrl(), ownerImage, true, bitmapUtils);
			}
			// With pets, the pet section is shown. With none, the strip falls back to the owner's
			// photos, which also hides the loading dialog.
			if(list!=null && list.size() !=0){
				findViewById(R.id.ll_set_pet).setVisibility(View.VISIBLE);
				hideLoadingDialog();
			}else{
				showPetOrUserImage(false);
			}
		}
	}
	
	/**
	 * Switches the strip between the pet and owner lists and records the choice in
	 * is_cuuren_show_pet. The first entry also fills the large image. An empty or null list leaves
	 * the strip empty and shows the placeholder icon. The loading dialog is hidden in every case.
	 */
	private void showPetOrUserImage(boolean is_pet){
		is_cuuren_show_pet = is_pet;
		petImageLine.setVisibility(is_pet?View.VISIBLE:View.GONE);
		ownerImageline.setVisibility(!is_pet?View.VISIBLE:View.GONE);
		ll_add_image.removeAllViews();
		if(is_pet){
			if(list_pet!=null && list_pet.size()>0 ){
				SetInfoEditeOnther.loadingImage(list_pet.get(0).getPetOtherImageUrl(), petImage, true, bitmapUtils);
				SetInfoEditeOnther.setPetOrUserImageList(this, ll_add_image, list_pet, bitmapUtils,handler);
			}else{
				ll_add_image.removeAllViews();
			 
				petImage.setImageResource(R.drawable.mypet_icon);
			}
		}else{
			if(list_user!=null && list_user.size()>0){
				SetInfoEditeOnther.loadingImage(list_user.get(0).getPetOtherImageUrl(), ownerImage, true, bitmapUtils);
				SetInfoEditeOnther.setPetOrUserImageList(this, ll_add_image, list_user, bitmapUtils,handler);
			}else{
				ll_add_image.removeAllViews();
				ownerImage.setImageResource(R.drawable.mypet_icon);
			}
		}
		hideLoadingDialog();
	}
	
	private boolean petIsEdit(){
		// True as soon as one row has its details expanded. False when none are expanded or there
		// are no rows.
		boolean is_show = false;
		for(int i=0 ;i<addNewPetLayout.getChildCount();i++){
			boolean is_s = addNewPetLayout.getChildAt(i).findViewById(R.id.addnewchildlayout).getVisibility() == View.VISIBLE;
			if(is_s){
				is_show = true;
				break;
			}else{
				is_show = false;
			}
		}
		return is_show;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ownerImage://主人的图片
			showPetOrUserImage(false);
			break;
		case R.id.petImage://当前宠物的图片
			showPetOrUserImage(true);
			break;
		case R.id.btn_edit_add://编辑页面添加图片
			// Keeps onRestart from reloading the info list when this screen comes back after the
			// photo step.
			is_cuuren_activity_edit = true;
			takePhotoDailog();
			break;
		case R.id.add_new_pet://添加新的宠物
			// Marks that the pet editor was opened, so onRestart reloads the list when the user
			// comes back.
			is_cuuren_activity_edit = false;
			Intent intent = new Intent(this,EditePetInfoActivity.class);
			intent.putExtra("isNewPet", true);
			intent.putExtra("userName", userData.getUserName());
			intent.putExtra("userId", userData.getUserID());
			intent.putExtra("userAge", userData.getUserBirthday());
			intent.putExtra("userSex", userData.getUserSex());
			intent.putExtra("userSign", userData.getUserSign());
			intent.putExtra("userMore", userData.getUserDescription());
			startActivity(intent);
			goAcivity();
			break;
		case R.id.btn_now_take://马上选择拍照
			mask_layout.setVisibility(View.GONE);
			// The shot is named after the current time in milliseconds plus ".jpg".
			cuur_image_path = System.currentTimeMillis()+".jpg";
			TakePicture.getImage(this, cuur_image_path, GET_IMAGE_VIA_CAMERA);
			break;
		case R.id.btn_later_take://后面选择拍照
			mask_layout.setVisibility(View.GONE);
			break;

		}
	}

	
	/**
	 * Inflates one pet row and appends it to addNewPetLayout. A null pet builds the row for a new,
	 * unsaved pet: its delete button has no tag, the other rows are collapsed first through
	 * changePet, and it is the only expanded row. With is_add_pet set, the type wheel opens right
	 * after the row is added, fetching the types first if none are cached.
	 */
	private void addNewPetlayout(SetInfoEditPetBean bea,boolean isVisible,boolean is_add_pet){
		// Incremented before use, so the first row is numbered 1. This 1-based value is also the
		// arrow's tag and the position used in bean.getPetsList().
		petNumIndex++;
		View view = LayoutInflater.from(this).inflate(R.layout.pet_layout, null);
		LinearLayout addnewchildlayout   = (LinearLayout) view.findViewById(R.id.addnewchildlayout);
		
		TextView tv_pet_num = (TextView) view.findViewById(R.id.tv_per_new_name_num);
		tv_pet_num.setText(getString(R.string.pet_)+petNumIndex);
		
		TextView tv_name = (TextView) view.findViewById(R.id.tv_per_new_name);
		EditText newPetName = (EditText) view.findViewById(R.id.newPetName);
		EditText et_pet_stype = (EditText) view.findViewById(R.id.et_pet_new_stype);
		final ImageView iv_n_stype = (ImageView) view.findViewById(R.id.iv_pet_new_stype);
		ImageView iv_n_boy = (ImageView) view.findViewById(R.id.iv_new_boy);
		ImageView iv_n_girl = (ImageView) view.findViewById(R.id.iv_new_gril);
		EditText newPetAge = (EditText) view.findViewById(R.id.newPetAge);
		LinearLayout ll_new_boy = (LinearLayout) view.findViewById(R.id.ll_new_boy);
		LinearLayout ll_new_girl = (LinearLayout) view.findViewById(R.id.ll_new_girl);
		LinearLayout ll_new_xq = (LinearLayout) view.findViewById(R.id.ll_new_xiangqin);
		LinearLayout ll_new_jy = (LinearLayout) view.findViewById(R.id.ll_new_jiyang);
		LinearLayout ll_new_ly = (LinearLayout) view.findViewById(R.id.ll_new_lingyang);
		LinearLayout ll_new_hy = (LinearLayout) view.findViewById(R.id.ll_new_hy);
		LinearLayout tv_line = (LinearLayout) view.findViewById(R.id.tv_new_line);
		EditText newPetLove = (EditText) view.findViewById(R.id.newPetLove);
		EditText newPetActivity = (EditText) view.findViewById(R.id.newPetActivity);
		// Favourite and activity site are each limited to 200 characters by this filter.
		newPetLove.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		newPetActivity.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
		ImageView iv_arrow = (ImageView) view.findViewById(R.id.iv_new_arrows);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.petLayoutTwo);
		Button button = (Button) view.findViewById(R.id.delete_add_pet);
		ImageView iv_n_xq = (ImageView) view.findViewById(R.id.iv_new_blind);
		ImageView iv_n_jy = (ImageView) view.findViewById(R.id.iv_new_park);
		ImageView iv_n_ly = (ImageView) view.findViewById(R.id.iv_new_adpot);
		ImageView iv_n_hy = (ImageView) view.findViewById(R.id.iv_new_hy);
		addnewchildlayout.setVisibility(View.GONE);
		

		tv_line.setVisibility(addnewchildlayout.getVisibility() ==View.GONE?View.VISIBLE:View.GONE);//是否显示线
		if(bea != null){
			button.setTag(bea.getPetID());
			newPetName.setText(bea.getPetName());
			tv_name.setText(bea.getPetName());
			boolean is_boy = Tools.isBoyOrGong(bea.getPetSex(), this);
			iv_n_boy.setSelected(is_boy);
			iv_n_girl.setSelected(!is_boy);
			newPetAge.setText(_Tool.birthdayToAge(bea.getPetBirthday())+getString(R.string.annum)+"");
			newPetLove.setText(bea.getPetFavorite());
			newPetActivity.setText(bea.getPetSite());
			Tools.setPetStype(iv_n_stype, bea.getPetType(), is_boy);
			et_pet_stype.setText(bea.getPetSubName());
			iv_n_xq.setSelected(bea.getPetWantedType().equals("1"));
			iv_n_jy.setSelected(bea.getPetWantedType2().equals("1"));
			iv_n_ly.setSelected(bea.getPetWantedType3().equals("1"));
			iv_n_hy.setSelected(bea.getPetWantedType4().equals("1"));
		}else{
			button.setTag(null);
			newPetName.setText(getString(R.string.new_pet));
			
			tv_name.setText(getString(R.string.new_pet));
			add_new_pet_name = getString(R.string.new_pet);
			// Runs before addView, so this new row is not yet among the children it collapses.
			changePet(petNumIndex);
			addnewchildlayout.setVisibility(View.VISIBLE);
			iv_arrow.setSelected(true);
			tv_line.setVisibility(View.GONE);
		}
		
		ll_new_boy.setOnClickListener(new NewOnClick(view));
		ll_new_girl.setOnClickListener(new NewOnClick(view));
		ll_new_xq.setOnClickListener(new NewOnClick(view));
		ll_new_jy.setOnClickListener(new NewOnClick(view));
		ll_new_ly.setOnClickListener(new NewOnClick(view));
		ll_new_hy.setOnClickListener(new NewOnClick(view));
		view.findViewById(R.id.ll_new_pet_name).setOnClickListener(new NewOnClick(view));//宠物名字修改
		view.findViewById(R.id.ll_new_pet_stype).setOnClickListener(new NewOnClick(view));//宠物分類
		view.findViewById(R.id.ll_news_pet_year).setOnClickListener(new NewOnClick(view));//宠物年龄
		view.findViewById(R.id.ll_new_pet_favourt).setOnClickListener(new NewOnClick(view));//宠物爱好
		view.findViewById(R.id.ll_new_pet_site).setOnClickListener(new NewOnClick(view));//宠物活动地点
		
		iv_arrow.setTag(petNumIndex);
		iv_arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//宠物详情
				is_cuuren_activity_edit = false;
				// The tag is the 1-based row number, so row 1 opens pet 0 of the last loaded bean.
				int index = (Integer) v.getTag();
				SetInfoEditPetBean ben = bean.getPetsList().get(index-1);
				Intent intent = new Intent(SetInfoEditeActivity.this,EditePetInfoActivity.class);
				intent.putExtra("value", ben);
				intent.putExtra("userName", userData.getUserName());
				intent.putExtra("userId", userData.getUserID());
				intent.putExtra("userAge", userData.getUserBirthday());
				intent.putExtra("userSex", userData.getUserSex());
				intent.putExtra("userSign", userData.getUserSign());
				intent.putExtra("userMore", userData.getUserDescription());
				startActivity(intent);
				goAcivity();
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {//刪除寵物
			
			@Override
			public void onClick(View v) {
				// A null or empty tag marks the unsaved new row, which is removed locally as the
				// last child. A saved pet is deleted on the server, and the list reloads when that
				// succeeds.
				String id = (String) v.getTag();
				if(isNull(id)){
					petNumIndex--;
					addNewPetLayout.removeViewAt(addNewPetLayout.getChildCount()-1);
					is_add_new_pet = false;
					userData.setPetID("");
					add_new_pet_id = "";
					add_new_pet_image = "";
				}else{
					delPet(id);
				}
			}
		});
		
		addNewPetLayout.addView(view);
		if(is_add_pet){//增加新宠物的meyhod
			// Recorded so the type wheel callback knows which row's icon to redraw.
			editingTypeIcon = iv_n_stype;
			if(list_pet_kinds!=null && list_pet_kinds.size() > 0){
				wheelDialogPetStype();//彈出分類
			}else{
				getPetStype();
			}
		}
		
	}
	
	/**
	 * Makes the pet at the 1-based index the one being edited. It collapses every row, reloads
	 * that pet's photos when the last expanded row differs, and overwrites the pet part of
	 * userData with that pet's saved data. Edits for the previous pet that exist only in userData
	 * are lost unless they were sent first, which is why NewOnClick calls RightBtnClick before
	 * calling this.
	 */
	private void changePet(int index){
		if(addNewPetLayout==null ||addNewPetLayout.getChildCount() <=0)return;
		// Holds the 0-based child position of the last expanded row, or -1 when no row was
		// expanded.
		int show_index = -1;
		for(int i = 0 ;i<addNewPetLayout.getChildCount();i++){
			View child = addNewPetLayout.getChildAt(i);
			LinearLayout ll_new_chle = (LinearLayout) child.findViewById(R.id.addnewchildlayout);
			if(ll_new_chle.getVisibility() == View.VISIBLE ){
				show_index = i;
			}
			ll_new_chle.setVisibility(View.GONE);
			child.findViewById(R.id.iv_new_arrows).setSelected(false);
			child.findViewById(R.id.tv_new_line).setVisibility(View.VISIBLE);
		}
		if(show_index != index){
			ll_add_image.removeAllViews();
			// An index past the loaded pets, such as the new row, leaves the strip cleared and
			// list_pet unchanged.
			if(bean.getPetsList().size() >= index){
				list_pet = bean.getPetsList().get(index-1).getPetImageList();
				showPetOrUserImage(true);
			}
		}
		if(is_add_new_pet){
			if(index == addNewPetLayout.getChildCount()){//最後一個添加新寵物
				if(!isNull(add_new_pet_image)){
					SetInfoEditImageBean be = new SetInfoEditImageBean();
					be.setPetOtherImageID("123");
					be.setPetOtherImageUrl(add_new_pet_image);
					list_pet.clear();
					list_pet.add(be);
					showPetOrUserImage(true);
				}
			}
		}
		if(index <= addNewPetLayout.getChildCount() ){//填充宠物数据
			if(bean.getPetsList().size() >= index){
				SetInfoEditPetBean be = bean.getPetsList().get(index-1);
				SetInfoEditeOnther.petInfoIntoSavepetInfo(be, userData);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared before the result check, so even a cancelled screen stops the next onResume from
		// clearing list_image.
		is_back = false;
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 0 comes from editDialog. An empty or missing "content" extra is passed
			// on as an empty string.
			case 0:
				if (data != null) {
					String con = data.getStringExtra("content");
					if (_Tool.isNull(con)) {
						con = "";
					}
					editTextViewBackData(con);
				}
				break;

			}
		}
	}
	
	private void pickPhoto(){//选择图片
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
	}

	
	private void removeImage(String id){
		// The delete request goes out first, and the strip and list are updated locally without
		// waiting for the reply. The strip child and the list entry at the same position are
		// removed together, matched by the id stored as the small image's tag.
		deleteImage(id);
		//刪除对应的数据和图片
		for(int i =0 ;i<ll_add_image.getChildCount();i++){
			View view = ll_add_image.getChildAt(i);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_small);
			if(id.equals((String)iv.getTag())  ){
				ll_add_image.removeViewAt(i);
				if(is_cuuren_show_pet){
					list_pet.remove(i);//宠物的
				}else{
					list_user.remove(i);//主人的
				}
			}
		}
		// The add button is hidden once list_user holds 20 or more entries, since 20 > 19.
		btn_add_image.setVisibility(list_user.size()>19?View.GONE:View.VISIBLE);
		// Reloads the large image from the new first entry. delDialg refuses to delete when only
		// one strip child is left.
		if(is_cuuren_show_pet){
			SetInfoEditeOnther.loadingImage(list_pet.get(0).getPetOtherImageUrl(), petImage, true, bitmapUtils);
		}else{
			SetInfoEditeOnther.loadingImage(list_user.get(0).getPetOtherImageUrl(), ownerImage, true, bitmapUtils);
		}
	}
	
	/**
	 * The image id goes under petImageID for both endpoints; only the url and key change with
	 * is_cuuren_show_pet. The reply (code 1) only toasts.
	 */
	private void deleteImage(String id){
		api = new RequestApi(getPContext());
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("petImageID", id);
			api.addJsonObject("petInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = null;
		String key = null;
		if(is_cuuren_show_pet){
			url= CommonConfig.DELETEPETIMAGES;
			key = "delete_petImages";
		}else{
			url= CommonConfig.DELETEUSERIMAGES;
			key = "delete_userImages";
		}
		_L.d("----删除图片---------"+api.getRequestValue()+"===url==="+url+"--key---"+key);
		onRequsetViewDateList(1, url, key, api.getRequestValue());
	}
	
	/**
	 * tag was set by whichever field opened the text editor. Cases 2-4 also rely on editingField pointing
	 * at that row's field. In new-pet mode the text is held in add_new_pet_* until addNewPet()
	 * copies it into userData. Otherwise it goes straight into userData.
	 */
	private void editTextViewBackData(String content){
		switch (tag) {
		case 0:
			ownerName.setText(content);
			userData.setUserName(content);
			break;
		case 1:
			ownerSigin.setText(content);
			userData.setUserSign(content);
			break;

		case 2:
			editingField.setText(content);
			editingNameText.setText(content);
			if(is_add_new_pet){
				add_new_pet_name = content;
			}else{
				userData.setPetName(content);
				userData.setPetNickName(content);
			}
			break;
		case 3:
			editingField.setText(content);
			if(is_add_new_pet){
				add_new_pet_fav = content;
			}else{
				userData.setPetFavorite(content);
			}
			break;
		case 4:
			editingField.setText(content);
			if(is_add_new_pet){
				add_new_pet_site = content;
			}else{
				userData.setPetSite(content);
			}
			break;
		case 5:
			et_more_explain.setText(content);
			userData.setUserDescription(content);
			break;
		}
	} 

	/**
	 * Reuses the photo dialog as a delete prompt. setSecondView gets the delete_image text, the
	 * takePhoto callback performs the removal, and the other callbacks do nothing. With one strip
	 * child left it only toasts, so the strip is never emptied through this prompt.
	 */
	private void delDialg(final String tag){
		TakePhotoDialog taskDialog = new TakePhotoDialog(getPContext(), new ThreeButtonBack() {
			
			@Override
			public void takePiture() {
				
			}
			
			@Override
			public void takePhoto() {
				if(ll_add_image.getChildCount()==1){
					toast("必须保留一张图片");
					return;
				}
				removeImage(tag);
			}
			
			@Override
			public void cancel() {
				
			}
		});
		taskDialog.show();
		taskDialog.setFirstGeno();
		taskDialog.setSecondView(R.string.delete_image);
	}
	
	public void onEditTextClick(View view){
		// tag is set before the editor opens, because editTextViewBackData reads it when the text
		// comes back. The numbers are sent to the editor as "count": 10 for the name and 200
		// otherwise.
		switch (view.getId()) {
		case R.id.ll_set_user_name:
			tag = 0;
			editDialog(10,false);
			break;
		case R.id.owner_sigin_editext://主人签名
		case R.id.ll_user_sgin:
			tag =1;
			editDialog(200,true);
			break;
		case R.id.rl_more_explain:
			tag = 5;
			editDialog(200,true);
			break;
		case R.id.ll_user_age:
			wheelTime(et_year,100);
			break;
		}
	}
	/**
	 * Formats the picked date as yyyy-MM-dd with zero-padded month and day; for example, y 1990, m
	 * 3 and d 7 give "1990-03-07". The field passed in picks the target: et_year stores the owner
	 * birthday and refreshes the sign, and any other field stores a pet birthday.
	 */
	private void wheelTime(final TextView et,int year){
		TimeWheelDialog time = new TimeWheelDialog(this, new TimeWheelDialog.TimeBack() {
			
			@Override
			public void succec(int y, int m, int d) {//保存时间
				// The age text is worked out from the year alone.
				et.setText(_Tool.birthdayToAge(y+"")+getString(R.string.annum)+"");
				String month = null;
				String day = null;
				if(m<10){
					month = "0"+m;
				}else{
					month  = m+"";
				}
				if(d<10){
					day = "0"+d;
				}else{
					day = d+"";
				}
				String time = y+"-"+month+"-"+day;
				if(et == et_year){
					userData.setUserBirthday(time);
					birthDayToXingZuo(time,et_xingzuo);
				}else{
					if(is_add_new_pet){
						add_new_pet_year = time;
					}else{
						userData.setPetBirthday(time);
					}
				}
			}

			@Override
			public void cancle() {
				
			}
		}, year,false);
		time.show();
	
	}
	
	private void birthDayToXingZuo(String birthday,TextView et){
		if(_Tool.isNull(birthday) && birthday.length()<6)return;
		String [] day = birthday.split("-");
		// Only a three-part date updates the sign; any other shape leaves the text as it was.
		if(day.length == 3 ){
			int month = Integer.parseInt(day[1]);
			int d = Integer.parseInt(day[2]);
			et.setText(_Tool.getConstellation(month, d));
		}
	}
	
	/**
	 * Opens the text editor with request code 0, which onActivityResult routes to
	 * editTextViewBackData.
	 */
	private void editDialog(int count,boolean isNull){
		Intent intent = new Intent(this,SetInfoEditeTextviewActivity.class);
		intent.putExtra("count", count);
		intent.putExtra("is_null", isNull);
		startActivityForResult(intent, 0);
		goAcivity();
	}
	

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		
	}
	
	/**
	 * Each touch advances the guide. Counts 2, 3 and 4 each swap in the next panel, and the fifth
	 * touch hides the last panel and the whole mask. The content scroll view returns to the top
	 * every time.
	 */
	@Override
	public void onTouchClick() {
		currentStep++;
		if(currentStep==2){
			step1.setVisibility(View.GONE);
			step2.setVisibility(View.VISIBLE);
		}else if( currentStep ==3 ){
			step2.setVisibility(View.GONE);
			step3.setVisibility(View.VISIBLE);
		}else if(currentStep==4){
			step3.setVisibility(View.GONE);
			step4.setVisibility(View.VISIBLE);
		}else {
			step4.setVisibility(View.GONE);
			mask_layout.setVisibility(View.GONE);
		}
		scrollView1.scrollTo(0, 0);
	}
	
	/**
	 * Click handler bound to one pet row. A separate instance is created for each clickable part
	 * of the row.
	 */
	class NewOnClick implements View.OnClickListener{
		
		View view;
		
		public NewOnClick(View view){
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// Each listener holds its own row view, so every lookup here targets that row. editingField,
			// editingTypeIcon and editingNameText record the row being edited, because the result arrives later in
			// onActivityResult or a dialog callback. userData holds one pet: a row of another pet
			// sends the current pet's edits as Save does, then loads that pet (and its photos).
			int row = addNewPetLayout.indexOfChild(view)+1;
			if(row > 0 && row <= bean.getPetsList().size() && !String.valueOf(bean.getPetsList().get(row-1).getPetID()).equals(userData.getPetID())){
				RightBtnClick();
				changePet(row);
			}
			switch (v.getId()) {
			case R.id.ll_new_pet_name:
				tag = 2;
				editingField = (EditText) view.findViewById(R.id.newPetName);
				editingNameText = (TextView) view.findViewById(R.id.tv_per_new_name);
				editDialog(10,false);
				break;
			case R.id.ll_new_pet_stype:
				editingField = (EditText) view.findViewById(R.id.et_pet_new_stype);
				editingTypeIcon = (ImageView) view.findViewById(R.id.iv_pet_new_stype);
				// The first wheel level comes from the stored type: the new pet's id in new-pet
				// mode, otherwise userData's pet type. An empty id only toasts.
				String id = is_add_new_pet?add_new_pet_id:userData.getPetType();
				if(isNull(id)){
					toast("宠物id is  null");
				}else{
					wheelDailog(id);
				}
				break;
			case R.id.ll_news_pet_year:
				EditText et_pet_time= (EditText) view.findViewById(R.id.newPetAge);
				wheelTime(et_pet_time,200);
				break;
			case R.id.ll_new_boy:
			case R.id.ll_new_girl:
				// The sex is stored as the localized gong or mu string, and the type icon is
				// redrawn for the chosen sex.
				boolean is_boy = v.getId() == R.id.ll_new_boy;
				ImageView iv_pet = (ImageView) view.findViewById(R.id.iv_pet_new_stype);
				Tools.setPetStype(iv_pet, userData.getPetType(), is_boy);
				if(is_boy){
					view.findViewById(R.id.iv_new_boy).setBackgroundResource(R.drawable.circle_select_true);
					view.findViewById(R.id.iv_new_gril).setBackgroundResource(R.drawable.circle_select_false);
					if(is_add_new_pet){
						add_new_pet_sex  = getString(R.string.gong);
					}else{
						userData.setPetSex(getString(R.string.gong));
					}
				}else{
					view.findViewById(R.id.iv_new_boy).setBackgroundResource(R.drawable.circle_select_false);
					view.findViewById(R.id.iv_new_gril).setBackgroundResource(R.drawable.circle_select_true);
					if(is_add_new_pet){
						add_new_pet_sex  = getString(R.string.mu);
					}else{	
						userData.setPetSex(getString(R.string.mu));
					}
				}
				break;
			case R.id.ll_new_xiangqin:
				ImageView iv_xq = (ImageView) view.findViewById(R.id.iv_new_blind);
				// The stored flag is the new state: a selected toggle becomes unselected and
				// stores "0", and an unselected one stores "1".
				boolean is_xq = iv_xq.isSelected();
				iv_xq.setSelected(!is_xq);
				if(is_add_new_pet){
					add_new_pet_xq = is_xq?"0":"1";
				}else{
					userData.setPetWantedType(is_xq?"0":"1");
				}
				break;
			case R.id.ll_new_jiyang:
				ImageView iv_jy = (ImageView) view.findViewById(R.id.iv_new_park);
				boolean is_jy = iv_jy.isSelected();
				iv_jy.setSelected(!is_jy);
				if(is_add_new_pet){
					add_new_pet_jy = is_jy?"0":"1";
				}else{
					userData.setPetWantedType1(is_jy?"0":"1");
				}
				break;
			case R.id.ll_new_lingyang:
				ImageView iv_ly = (ImageView) view.findViewById(R.id.iv_new_adpot);
				boolean is_ly = iv_ly.isSelected();
				iv_ly.setSelected(!is_ly);
				if(is_add_new_pet){
					add_new_pet_ly = is_ly?"0":"1";
				}else{
					userData.setPetWantedType2(is_ly?"0":"1");
				}
				break;
			case R.id.ll_new_hy:
				ImageView iv_hy = (ImageView) view.findViewById(R.id.iv_new_hy);
				boolean is_hy = iv_hy.isSelected();
				iv_hy.setSelected(!is_hy);
				if(is_add_new_pet){
					add_new_pet_hy = is_hy?"0":"1";
				}else{
					userData.setPetWantedType3(is_hy?"0":"1");
				}
				break;
			case R.id.ll_new_pet_favourt:
				tag= 3;
				editingField = (EditText) view.findViewById(R.id.newPetLove);
				editDialog(200,true);
				break;
			case R.id.ll_new_pet_site:
				tag=4;
				editingField = (EditText) view.findViewById(R.id.newPetActivity);
				editDialog(200,true);
				break;
			}
			
		}
		
	}
	
	private void wheelDailog(String Id){
		// The type id is recorded in userData before its sub types are requested, so the sub-type
		// choice pairs with it.
		userData.setPetType(Id);
		getPetStypeChild(Id);
	}
	
	/**
	 * Back and outside touches cannot close this wheel, so its callback is the only way out. An
	 * empty choice drops the last row as an abandoned new pet. A valid choice stores the type id,
	 * resets the strip to the placeholder and redraws the icon, treating an unset sex as gong.
	 */
	private void wheelDialogPetStype(){
		WhellDialog dialog = new WhellDialog(getPContext(), list_pet_kinds, new WhellDialog.WhellDialogCallBack() {
			
			@Override
			public void onchang(String petName, String petId) {
				if(isNull(petName,petId)){//取消就退出
					is_add_new_pet = false;
					petNumIndex--;
					addNewPetLayout.removeViewAt(addNewPetLayout.getChildCount()-1);
				}else if(editingTypeIcon != null && !isNull(petId)){
					add_new_pet_sytpe_id= petId;
					ll_add_image.removeAllViews();
					petImage.setImageResource(R.drawable.mypet_icon);
					String pet_sex = userData.getPetSex();
					if(isNull(pet_sex)){
						pet_sex = getString(R.string.gong);
					}
					Tools.setPetStype(editingTypeIcon, petId, pet_sex.equals(getString(R.string.gong)));
				}else{
					toast("--iv1---"+String.valueOf(editingTypeIcon)+"==petid==="+petId);
				}
			}
		});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the info list only after the pet editor was opened, then resets the flag so
		// later restarts do not reload.
		if(!is_cuuren_activity_edit){//从编辑宠物界面过来
			is_cuuren_activity_edit = true;
			getServiceData();
		}
	}
	
	/**
	 * Built on the main thread with the no-argument constructor, so it runs on the main looper. It
	 * is handed to the strip builder: "what" 0 hides the add-image button, 1 shows it, and 2 opens
	 * the delete prompt for the image id in obj.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				btn_add_image.setVisibility(View.GONE);
				break;
			case 1:
				btn_add_image.setVisibility(View.VISIBLE);
				break;
			case 2:
				delDialg(msg.obj.toString());
				break;
			}
		}
	};
}
