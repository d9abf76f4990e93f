/*
 * Collects a new group's name, place type, main pet type and pet sub-type, then opens
 * CreatGroupSuccActivity with them. The first-step button calls nextShow to reveal the second-step
 * controls. The three place-type buttons set stype and clear the name. Tapping the address row
 * starts CreatGroupSelectAddActivity with stype, and its reply (request 0, result 1) fills tv_add.
 * Text changes in tv_add switch is_click, while the inherited pet dialogs call back into
 * onItemClickListener (sets groupPet) and onChildClickListener (sets groupPetType). The final
 * button proceeds only when is_click is true and the inherited isNull check passes for both ids.
 */
package com.syvilin.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvilin.abstractactivity.AbstractSearchActivity;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class CreatGroupActivity extends AbstractSearchActivity implements View.OnClickListener 
{

	private TextView tv_add, tv_prompt;		//输入群组名称ed，简介
	private ImageView iv;					//图标
	private Button btn_creat;	//创建群组
	/**
	 * Place-type label sent to the address picker as the "stype" extra; it starts as the plot
	 * string in onCreate and each place-type button replaces it.
	 */
	private String stype;		//地点类型
	private Button btn_next;			//下一步
	private Button btn_plot, btn_public, btn_floor;			//地点类型
	private LinearLayout ll_select_scebe, ll_select_addr;
	private LinearLayout ll_click_group;						//点击群组类型
	/**
	 * True only while tv_add holds at least one character; it gates the final create step together
	 * with the two pet ids.
	 */
	private boolean is_click = false;
	private RelativeLayout re_groupTypelayout;		//群组类型标签
	private RelativeLayout re_layoutPetTypelayout;	//宠物类型标签
	private TextView tv_petTypeName;			//宠物类型
	private TextView tv_petType;			//宠物子类型
	
	/**
	 * Task id passed to showAnimalDialog and matched again in onItemClickListener to know which
	 * dialog produced the click.
	 */
	private final int DIALOG_PET_TYPE_TASK = 1;		//宠物类型选择
	
	/**
	 * Taken from the chosen dialog item's "sortID"; groupPetType is reset to null every time this
	 * changes, so a stale sub-type never pairs with a new main type.
	 */
	private String groupPet;		//群组类型id
	private String groupPetType;	//子类型id

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_creat_group);
		// Must run before the watcher is attached below, because tv_add is only assigned inside
		// initParentView.
		this.initParentView();
		// Default place type, so the picker has a keyword even if no place-type button is tapped.
		stype = this.getString(R.string.plot);
		this.setHeadTitle(this.getString(R.string.create_group));
		tv_add.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Typing "a" switches btn_next to its active background and sets is_click;
				// deleting back to "" reverts both.
				if(s.length() > 0)
				{
					//第一步是否能点击
					btn_next.setBackgroundResource(R.drawable.btn_creat_group);
					is_click = true;
				}else
				{
					is_click = false;
					btn_next.setBackgroundResource(R.drawable.btn_cr_gr_btn_next);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		tv_add.setTextColor(this.getResources().getColor(R.color.black));
	}
	
	@Override
	protected void initParentView()
	{
		super.initParentView();
		
		tv_add = (TextView) this.findViewById(R.id.tv_cr_add);
		tv_prompt = (TextView) this.findViewById(R.id.tv_cr_gr_intrduce);
		iv = (ImageView) this.findViewById(R.id.iv_icon);
		btn_creat = (Button) this.findViewById(R.id.btn_creat_gr);
		// Button text is the two strings joined around a literal "1", e.g. now_create_group + "1"
		// + num_group.
		String btn_string = this.getString(R.string.now_create_group) + "1" + this.getString(R.string.num_group);
		btn_creat.setText(btn_string);
		
		//画出来的时候通过一个方法去设置字体颜色
		String tv_prompty = tv_prompt.getText().toString();
		// Re-sets the layout's prompt text through _Tool.setTypefaceColor with the color_textview
		// colour.
		tv_prompt.setText(_Tool.setTypefaceColor(tv_prompty, this.getResources().getColor(R.color.color_textview)));
		
		
		ll_select_scebe = (LinearLayout) this.findViewById(R.id.ll_select_scebe);
		ll_select_addr = (LinearLayout) this.findViewById(R.id.ll_select_add);
		btn_next = (Button) this.findViewById(R.id.btn_cre_gr_next);
		btn_plot = (Button) this.findViewById(R.id.btn_plot);
		btn_public = (Button) this.findViewById(R.id.btn_greenbelt);
		btn_floor = (Button) this.findViewById(R.id.btn_floor);
		ll_click_group = (LinearLayout) this.findViewById(R.id.ll_click_group);
		
		re_groupTypelayout = (RelativeLayout) this.findViewById(R.id.re_groupTypelayout);
		re_layoutPetTypelayout = (RelativeLayout) this.findViewById(R.id.re_layoutPetTypelayout);
		
		tv_petTypeName = (TextView) this.findViewById(R.id.tv_petTypeName);
		tv_petType = (TextView) this.findViewById(R.id.tv_petType);
		
		// All these views share this activity's onClick, which dispatches on view id.
		re_groupTypelayout.setOnClickListener(this);
		re_layoutPetTypelayout.setOnClickListener(this);
		ll_click_group.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_creat.setOnClickListener(this);
		btn_floor.setOnClickListener(this);
		btn_plot.setOnClickListener(this);
		btn_public.setOnClickListener(this);
		ll_select_addr.setOnClickListener(this);
	}

	/**
	 * 第一步按钮点击之后
	 */
	private void nextShow()
	{
		//点击之后隐藏按钮----显示群组名称
		btn_creat.setVisibility(View.GONE);
		tv_prompt.setVisibility(View.GONE);
		//显示地点类型按钮
		ll_select_scebe.setVisibility(View.VISIBLE);
		//显示地点编辑名称
		ll_select_addr.setVisibility(View.VISIBLE);
		//显示群组类型和宠物类型点击按钮
		ll_click_group.setVisibility(View.VISIBLE);
		//显示创建按钮
		btn_next.setVisibility(View.VISIBLE);
		
		// After the second step the icon fills its parent with 25-pixel side margins; the value is
		// raw pixels, not scaled for density.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int margin = 25;
		params.setMargins(margin, 0, margin, 0);
		iv.setLayoutParams(params);
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		//第一步下一步
		case R.id.btn_creat_gr:
			//点击下一步事件
			nextShow();
			break;
		case R.id.btn_plot:
			// setDefault clears all three buttons before one is highlighted; clearing tv_add also
			// fires the watcher, so is_click drops to false until a new name is chosen.
			setDefault();
			//停车场
			//清空地址编辑名称
			tv_add.setText("");
			stype = this.getString(R.string.plot);
			btn_plot.setBackgroundResource(R.drawable.btn_bg_creat_group_left_true);
			btn_plot.setTextColor(this.getResources().getColor(R.color.white));
			break;
		case R.id.btn_greenbelt:
			//公共绿地
			setDefault();
			//清空地址编辑名称
			tv_add.setText("");
			stype = this.getString(R.string.public_greenbelt);
			btn_public.setBackgroundResource(R.drawable.btn_bg_creat_group_midd_true);
			btn_public.setTextColor(this.getResources().getColor(R.color.white));
			
			break;
		case R.id.btn_floor:
			//商业楼层
			setDefault();
			stype = this.getString(R.string.bussiess_floor);
			//清空地址编辑名称
			tv_add.setText("");
			btn_floor.setBackgroundResource(R.drawable.btn_bg_creat_group_right_true);
			btn_floor.setTextColor(this.getResources().getColor(R.color.white));
			
			break;
		case R.id.ll_select_add:
			//点击选择名称
			Intent intent = new Intent(CreatGroupActivity.this, CreatGroupSelectAddActivity.class);
			intent.putExtra("stype", stype);
			this.startActivityForResult(intent, 0);
			goAcivity();
			break;
		case R.id.re_groupTypelayout://群组类型
			
			dialogList = petList;
			showAnimalDialog(DIALOG_PET_TYPE_TASK);
			
			break;
		case R.id.re_layoutPetTypelayout://宠物类型
			
			showAnimalTypeDialog();
			break;
		case R.id.btn_cre_gr_next://最后一步创建群组
			
			// Reaching the success screen needs a non-empty name and both pet ids passing the
			// inherited isNull check; otherwise a toast asks the user to finish editing.
			if(is_click && !isNull(groupPet, groupPetType))
			{
				//把当前的activity添加到list_ac中
				BaseApplication.list_ac.add(this);
				//跳转到创建成功后的界面
				Intent intent_succ = new Intent(CreatGroupActivity.this, CreatGroupSuccActivity.class);
				intent_succ.putExtra("type", groupPet);		//宠物大类
				intent_succ.putExtra("subType", groupPetType);	//宠物小类
				intent_succ.putExtra("name", tv_add.getText().toString());
				
				this.startActivity(intent_succ);
			}else{
				toast(R.string.edit_info_is_no_over);
			}
			
			
			break;
			default:
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only the picker's reply is handled: request 0 with result code 1; a null intent or empty
		// "name" leaves tv_add unchanged.
		if(resultCode == 1 && requestCode == 0)
		{
			if(null != data)
			{
				String name = data.getStringExtra("name");
				if(!_Tool.isNull(name))
				{
					tv_add.setText(name);
				}
				
			}
		}
		
	}
	
	/**
	 * 设置地址默认为没有选中的
	 */
	private void setDefault(){
		// Resets all three place-type buttons to their unselected background and text colour;
		// callers then highlight one.
		btn_floor.setBackgroundResource(R.drawable.btn_bg_creat_group_right_false);
		btn_plot.setBackgroundResource(R.drawable.btn_bg_creat_group_left_false);
		btn_public.setBackgroundResource(R.drawable.btn_bg_creat_group_midd_false);
		btn_floor.setTextColor(this.getResources().getColor(R.color.creat_group_textview));
		btn_plot.setTextColor(this.getResources().getColor(R.color.creat_group_textview));
		btn_public.setTextColor(this.getResources().getColor(R.color.creat_group_textview));
	}

	@Override
	protected void onItemClickListener(AdapterView<?> view, View arg1,
			int position, long arg3, int taskId)
	{
		
		// Each dialog row is a Map<String, String> carrying at least "dialogItemName" and
		// "sortID".
		ListView listView = (ListView) view;
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) listView.getItemAtPosition(position);
		
		switch (taskId)
		{
			case DIALOG_PET_TYPE_TASK://宠物类型选择
			{
				petType = map.get("dialogItemName");
				groupPet = map.get("sortID");
				_L.d("====groupPet========" + groupPet);
				
				// sortID must be a decimal integer string; Integer.parseInt throws
				// NumberFormatException otherwise, before the label or sub-type are touched.
				initRequestPetChildType(Integer.parseInt(groupPet));
				
				tv_petTypeName.setText(map.get("dialogItemName"));
				
				// Sub-type text and id are cleared because child types are reloaded for the newly
				// chosen main type.
				tv_petType.setText("");
				groupPetType = null;
				
				break;
			}
    	}
		
		// The base handler runs after the switch for every task id, including ids not matched
		// here.
		super.onItemClickListener(view, arg1, position, arg3, taskId);
		
	}
	
	@Override
	protected void onChildClickListener(String petTypeContent)
	{
		try
		{
			// petTypeContent is a JSON object; if "sortID" or "sortName" is missing, getString
			// throws, the catch below logs it, and tv_petType and groupPetType keep their previous
			// values.
			JSONObject jsonObject = new JSONObject(petTypeContent);
			
			//sortID: 
			String sortID = jsonObject.getString("sortID");
	        //sortName:
			String sortName = jsonObject.getString("sortName");
	        
			tv_petType.setText(sortName);
			
			groupPetType = sortID;
			
			_L.d("====groupPetType========" + groupPetType);
		} catch (JSONException e)
		{
			
			e.printStackTrace();
		}
	}


}
