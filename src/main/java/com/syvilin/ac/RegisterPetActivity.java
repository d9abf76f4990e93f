/*
 * Collects a new user's pet details as one step of registration, then passes them to
 * RegisterOwnerActivity along with the account extras from the incoming intent. The "no pet"
 * checkbox flips is_have_pet and either greys out or re-enables the pet inputs. When it is
 * unchecked, a Next click checks name, birthday, type, breed, photo and sex in that order before
 * forwarding them. Type, breed and photo arrive through the inherited callbacks
 * onItemClickListener, onChildClickListener and takePhotoBack, which fill petTypeId, petChildType
 * and imagePath. The text watchers only restyle and toggle Next; the real checks happen in
 * onClick.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractSearchActivity;
import com.syvilin.dialog.TimeWheelDialog;
import com.syvilin.image.ImageDeal;
import com.seldanix.bitmap.BitmapDeal;
import com.seldanix.tool._T;
import com.seldanix.tool._Tool;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPetActivity extends AbstractSearchActivity{
	/**跳到下一个注册页面**/
	private Button buttonNext;
	/**宠物没有图片点击上传宠物图片按钮**/
	private Button uploadPetImage;
	/**宠物的图片**/
	private ImageView petImageview;
	/**宠物的名字**/
	private EditText petName;
	/**宠物的生日*/
	private EditText petBirthday;
	/**点击选择是否拥有宠物**/
	private LinearLayout ll_click_pet;
	/**宠物性别选择**/
	private LinearLayout ll_select_sex;
	/**宠物上传图片item**/
	private LinearLayout ll_pet_image;
	/** 宠物类型按钮**/
	private Button registerPetType;
	/**具体品种**/
	private Button registerPetBreed;
	private TextView tv_pet_text;
	/**
	 * Task id passed to showAnimalDialog and matched again in onItemClickListener, so the handler
	 * knows which list the tapped item came from.
	 */
	private final int DIALOG_PET_TYPE = 1;
	private CheckBox rbutton;
	private RadioButton rb_male;
	private RadioButton rb_female;
	private RadioButton radioRegisterboy;
	private RadioButton radioRegisterGirl;
	private RadioGroup radioGroup;
	/**
	 * Indicator drawables loaded in onCreate and swapped onto the sex buttons as compound
	 * drawables, on the left side for male and the right side for female.
	 */
	Drawable radioNormal;
	Drawable radioPressed;
	Drawable radioGrey;
	/**小类**/
	private String petChildType;
	/**是否有宠物，false时下一页不带宠物信息*/
	private boolean is_have_pet = true;
	/**
	 * 宠物的大类
	 */
	private String petTypeId;
	/**
	 * Holds the localized text of R.string.gong or R.string.mu, not an id. It stays null until a
	 * sex is picked, and onClick rejects that.
	 */
	private String petSex;
	/**
	 * Local path of the chosen photo, set only after the file was decoded successfully in
	 * takePhotoBack.
	 */
	private String imagePath;
	private LinearLayout petLayout;
	/**上传宠物图像的提示文字**/
	private TextView uploadPetImageText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_pet);
		initLayoutBack();
		ll_click_pet=(LinearLayout) findViewById(R.id.ll_click_pet);
		ll_select_sex=(LinearLayout) findViewById(R.id.ll_select_sex);
		// ll_pet_image and petLayout refer to the same view, so the click handling and the greyed
		// background both act on one layout.
		ll_pet_image=(LinearLayout) findViewById(R.id.petLayout);
		petLayout=(LinearLayout) findViewById(R.id.petLayout);
		petLayout.setOnClickListener(this);
		// These are the same views later looked up again as rb_male and rb_female; the listeners
		// use the two pairs of names interchangeably.
		radioRegisterboy = (RadioButton) findViewById(R.id.radioRegisterboy);
		radioRegisterGirl = (RadioButton) findViewById(R.id.radioRegisterGirl);
		radioRegisterboy.setChecked(false);
		//勾选表示没有宠物
		tv_pet_text=(TextView) findViewById(R.id.tv_pet_text);
		rbutton = (CheckBox) findViewById(R.id.radioButton_pet);
        // The callback uses buttonNext, petName, radioGrey and other fields that are assigned
        // further down. It works only because it cannot fire before onCreate has finished
        // assigning them.
        rbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means no pet. Next becomes usable at once, and the pet inputs are
				// disabled and given grey or pressed backgrounds.
				if (isChecked)
				{
					tv_pet_text.setVisibility(View.GONE);
					buttonNext.setBackgroundResource(R.drawable.next_button_select);
					buttonNext.setTextColor(getResources().getColor(R.color.register_press));
					buttonNext.setClickable(true);
					is_have_pet=false;
					petName.setEnabled(false);
					uploadPetImage.setClickable(false);
					registerPetType.setClickable(false);
					registerPetBreed.setClickable(false);
					petLayout.setClickable(false);
					petBirthday.setEnabled(false);
					radioRegisterboy.setClickable(false);
					radioRegisterGirl.setClickable(false);
					radioGroup.setClickable(false);
					ll_pet_image.setBackgroundResource(R.drawable.upload_title_bg_grey);
					petName.setBackgroundResource(R.drawable.find_item_bg_press);
					petBirthday.setBackgroundResource(R.drawable.find_item_bg_press);
					registerPetType.setBackgroundResource(R.drawable.find_item_bg_press);
					registerPetBreed.setBackgroundResource(R.drawable.find_item_bg_press);
					rb_male.setCompoundDrawablesWithIntrinsicBounds(radioGrey,null, null, null);
			        rb_female.setCompoundDrawablesWithIntrinsicBounds(null, null,radioGrey, null);
				} else {
					tv_pet_text.setVisibility(View.VISIBLE);
					buttonNext.setBackgroundResource(R.drawable.next_button_press);
					buttonNext.setTextColor(getResources().getColor(R.color.register));
					buttonNext.setClickable(false);
					is_have_pet = true;
					petName.setEnabled(true);
					registerPetType.setClickable(true);
					registerPetBreed.setClickable(true);
					ll_click_pet.setClickable(true);
					petLayout.setClickable(true);
					petBirthday.setEnabled(true);
					radioRegisterboy.setClickable(true);
					radioRegisterGirl.setClickable(true);
					radioGroup.setClickable(true);
					ll_pet_image.setBackgroundResource(R.drawable.upload_title_bg);
					petName.setBackgroundResource(R.drawable.find_item_bg);
					petBirthday.setBackgroundResource(R.drawable.find_item_bg);
					registerPetType.setBackgroundResource(R.drawable.spinner_bg);
					registerPetBreed.setBackgroundResource(R.drawable.spinner_bg);
					// Restores the sex indicators from petSex so an earlier pick stays visible.
					// With no pick both show normal; otherwise the matching side shows pressed.
					if(isNull(petSex))
					{
						rb_male.setCompoundDrawablesWithIntrinsicBounds(radioNormal,null, null, null);
				        rb_female.setCompoundDrawablesWithIntrinsicBounds(null, null,radioNormal, null);
					}else
					{
						if(petSex.equals(getString(R.string.gong)))
						{
							rb_male.setCompoundDrawablesWithIntrinsicBounds(radioPressed,null, null, null);
					        rb_female.setCompoundDrawablesWithIntrinsicBounds(null, null,radioNormal, null);
						}else
						{
							rb_male.setCompoundDrawablesWithIntrinsicBounds(radioNormal,null, null, null);
					        rb_female.setCompoundDrawablesWithIntrinsicBounds(null, null,radioPressed, null);
						}
					}
				}
			}
		});
        radioNormal = getResources().getDrawable(R.drawable.radio);  
        radioPressed = getResources().getDrawable(R.drawable.radio_press);
        radioGrey = getResources().getDrawable(R.drawable.radio_grey);
        radioNormal.setBounds(1, 1, 50,50);
        radioPressed.setBounds(1, 1, 50,50);
		uploadPetImageText=(TextView) findViewById(R.id.uploadPetImageText);
		registerPetType=(Button) findViewById(R.id.registerPetType);
		registerPetBreed=(Button) findViewById(R.id.registerPetBreed);
		registerPetType.setOnClickListener(this);
		registerPetBreed.setOnClickListener(this);
		buttonNext=(Button) findViewById(R.id.button_next);
		buttonNext.setOnClickListener(this);
		buttonNext.setClickable(false);
		uploadPetImage=(Button) findViewById(R.id.uploadPetImage);
		uploadPetImage.setOnClickListener(this);
		petImageview=(ImageView) findViewById(R.id.petImageview);
		petImageview.setOnClickListener(this);
		petName=(EditText) findViewById(R.id.registerPetName);
		
		petBirthday=(EditText) findViewById(R.id.petBirthday);
		radioGroup=(RadioGroup) findViewById(R.id.radioRegisterGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		rb_male=(RadioButton) findViewById(R.id.radioRegisterboy);
		rb_female=(RadioButton) findViewById(R.id.radioRegisterGirl);
		petName.addTextChangedListener(petNameTextWatcher);
		petBirthday.addTextChangedListener(petBirthdayTextWatcher);
		// Tapping the birthday field opens the wheel dialog, and the dialog's callback fills in
		// the text.
		petBirthday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timeDilag();
			}
		});
		initParentView();
		setHeadTitle(getString(R.string.register));
		
		// Must run before Next can be pressed, because onClick forwards these values.
		getIntentInfo();
	}
	
	/**
	 * The succec callback writes year-month-day with a zero-padded month and day: month 3 becomes
	 * "03" and day 7 becomes "07", while 11 stays "11". cancle leaves the field as it was.
	 */
	private void timeDilag()
	{
		TimeWheelDialog dialog = new TimeWheelDialog(RegisterPetActivity.this,new TimeWheelDialog.TimeBack() {
			
			@Override
			public void succec(int year, int month, int day) {
				String mon;
				if(month<10)
				{
					mon = "0"+month;
				}else
				{
					mon = ""+month;
				}
				String d;
				if(day<10)
				{
					d="0"+day;
				}else
				{
					d=""+day;
				}
				petBirthday.setText(year + "-"+mon+"-"+ d);
			}
			
			@Override
			public void cancle() {
				
			}
		},200,false);
		dialog.show();
	}
	private String userMail;
	private String userNum;
	private String pwd;
	/**
	 * Account data from the previous screen. Missing extras leave these fields null, and onClick
	 * resends them under the keys userPwd, userMail and userNum.
	 */
	private void getIntentInfo()
	{
		Intent intent = getIntent();
		pwd=intent.getStringExtra("pwd");
		userMail=intent.getStringExtra("mail");
		userNum=intent.getStringExtra("num");
	}
	
	/**
	 * An alpha of 125 out of 255 makes the root layout's background roughly half transparent.
	 */
	private void initLayoutBack()
	{
		LinearLayout registerLayout=(LinearLayout) findViewById(R.id.registerLayout);
		registerLayout.getBackground().setAlpha(125);
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle its own views before this switch runs.
		super.onClick(v);
		switch (v.getId()) 
		{
		case R.id.button_next:{
			// The checks stop at the first failure. Each shows a message and breaks out of the
			// case, so no activity is started.
			if(is_have_pet){
				String petname=petName.getText().toString().trim();
				// A name made only of spaces trims to empty, so the field is cleared and the name
				// is rejected.
				if(isNull(petname))
				{
					petName.setText("");
					toast(R.string.pet_name_is_not_null);
					break;
				}
				String year=petBirthday.getText().toString();
				if(isNull(year)){
					toast(R.string.pet_year_is_not_null);
					break;
				}
				// petTypeId holds the type's sortID, not its name (see onItemClickListener).
				if(_Tool.isNull(petChildType)||_Tool.isNull(petTypeId))
				{
					_T.show(getPContext(), getString(R.string.choose_pet));
					break;
				}
				if(_Tool.isNull(imagePath))
				{
					toast(getString(R.string.choose_pet_img));
					break;
				}
				if(isNull(petSex))
				{
					toast("请选择宠物的性别");
					break;
				}
				// Adds this activity to the shared list in BaseApplication before moving on.
				BaseApplication.list_ac.add(this);
				Intent intent=new Intent(this, RegisterOwnerActivity.class);
				intent.putExtra("petName", petname);
				intent.putExtra("petBirthday", year);
				intent.putExtra("registerPetType", petTypeId);
				intent.putExtra("registerPetBreed", petChildType);
				intent.putExtra("petSex", petSex);
				intent.putExtra("userNum", userNum);
				intent.putExtra("userMail", userMail);
				intent.putExtra("userPwd", pwd);
				intent.putExtra("path", imagePath);
				// is_have_pet is true on this path, so the next screen gets the full pet data and
				// the image path.
				intent.putExtra("is_have_pet", is_have_pet);
				startActivity(intent);
				goAcivity();
			}else
			{
				// The no-pet path forwards only the account data and the false flag.
				BaseApplication.list_ac.add(this);
				Intent intent=new Intent(this, RegisterOwnerActivity.class);
				intent.putExtra("is_have_pet", is_have_pet);
				intent.putExtra("userNum", userNum);
				intent.putExtra("userMail", userMail);
				intent.putExtra("userPwd", pwd);
				startActivity(intent);
				goAcivity();
			}
			break;
		}
		case R.id.uploadPetImage:
		case R.id.petLayout:
		case R.id.petImageview:
			takePhotoDailog();
			break;
		case R.id.registerPetType:
			// Points the base class's dialog list at the pet types before showing it; the pick
			// comes back to onItemClickListener with DIALOG_PET_TYPE.
			dialogList=petList;
			showAnimalDialog(DIALOG_PET_TYPE);
			break;
		case R.id.registerPetBreed:
			showAnimalTypeDialog();
		break;
		case R.id.radioButton_pet:
			// Sets the checkbox's checked state to match whether it is currently clickable.
			boolean isChecked = rbutton.isClickable();
			rbutton.setChecked(isChecked);
			break;
		default:
			break;
		}
	
	}

	private TextWatcher petNameTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Next is styled as active only when both name and birthday have text. Type, breed,
			// photo and sex are left for onClick to check.
			if(petBirthday.length()>0&&petName.length()>0)
			{
				buttonNext.setBackgroundResource(R.drawable.next_button_select);
				buttonNext.setTextColor(getResources().getColor(R.color.register_press));
				buttonNext.setClickable(true);
			}else
			{
				buttonNext.setBackgroundResource(R.drawable.next_button_press);
				buttonNext.setTextColor(getResources().getColor(R.color.register));
				buttonNext.setClickable(false);
			}
		}
	};

	private TextWatcher petBirthdayTextWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Runs when the birthday text changes, so only the name length is checked here.
			if(petName.length()>0)
			{
				buttonNext.setBackgroundResource(R.drawable.next_button_select);
				buttonNext.setClickable(true);
			}else
			{
				buttonNext.setBackgroundResource(R.drawable.next_button_press);
				buttonNext.setClickable(false);
			}
		}
	};
	
	

	private RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The indicators and petSex change only while the checkbox is not in its selected
			// state.
			if(!rbutton.isSelected())
			{
				if(checkedId == R.id.radioRegisterboy)
				{
					rb_male.setCompoundDrawablesWithIntrinsicBounds(radioPressed,null, null, null);
					rb_female.setCompoundDrawablesWithIntrinsicBounds(null, null,radioNormal, null);
					petSex=getString(R.string.gong);
				}
				if(checkedId == R.id.radioRegisterGirl)
				{
					petSex=getString(R.string.mu);
					rb_male.setCompoundDrawablesWithIntrinsicBounds(radioNormal,null, null, null);
					rb_female.setCompoundDrawablesWithIntrinsicBounds(null, null,radioPressed, null);
				}
			}
		}
};

	@Override
	protected void onItemClickListener(AdapterView<?> parent, View view, int position, long id,int taskId) {
		ListView listView=(ListView) parent;
		// Each list item is a map holding "dialogItemName" for the label and "sortID" for the id.
		Map<String, String> map=(Map<String, String>) listView.getItemAtPosition(position);
		switch (taskId) {
		case DIALOG_PET_TYPE:
			petType=map.get("dialogItemName");
			// Passes the numeric sortID to initRequestPetChildType; parseInt throws if sortID is
			// not a number. The breed text is then cleared because it belonged to the previous
			// type.
			initRequestPetChildType(Integer.parseInt(map.get("sortID").toString()));
			registerPetBreed.setText("");
			registerPetType.setText(map.get("dialogItemName"));
			petTypeId=map.get("sortID").toString();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onChildClickListener(String petTypeContent)
	{
		try {
		// The breed arrives as a JSON string with sortID and sortName. On a parse error the stack
		// trace is printed and the previous breed stays.
		JSONObject jsonObject=new JSONObject(petTypeContent);
		String sortID=jsonObject.getString("sortID");
		String sortName=jsonObject.getString("sortName");
		registerPetBreed.setText(sortName);				
		petChildType=sortID;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void takePhotoBack(String petImageUrl) {
		// A null or empty path is ignored.
		if(!_Tool.isNull(petImageUrl))
		{
			File file = new File(petImageUrl);
			if(!file.isFile())
			{
				toast(getString(R.string.file_does_not_exist));
				return;
			}
			// The image is scaled to 150 by 150, then compressed with 80 before display. If
			// decoding returns null nothing changes and imagePath stays unset, so Next still asks
			// for a photo.
			Bitmap bitmap = BitmapDeal.scaleImg(new File(petImageUrl), 150, 150);
			if(bitmap!=null)
			{
				bitmap = ImageDeal.compreeBitmap(bitmap, 80L);
				uploadPetImageText.setVisibility(View.GONE);
				uploadPetImage.setVisibility(View.GONE);
				petImageview.setVisibility(View.VISIBLE);
				petImageview.setImageBitmap(bitmap);
				imagePath=petImageUrl;
			}
			
		}
	}
	
}
