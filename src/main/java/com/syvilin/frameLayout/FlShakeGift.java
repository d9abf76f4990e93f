/*
 * Shows the gifts won by shaking and, when a row is tapped, fetches a serial number and the gift
 * rules to show in a dialog. Creating the view fills the list with a history request under tag 1.
 * Tapping a row sends that row's type under tag 21. A reply with result "0" stores the serial
 * number and then requests the rules under tag 3. backData routes each reply by its tag, and
 * showDialogPrompt joins the rules with the stored serial number.
 */
package com.syvilin.frameLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvilin.ac.R;
import com.syvilin.adapter.FlShakeGiftAdapter;
import com.syvilin.dialog.ShakeGiftDialog;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;
import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  摇到礼品
 *
 */
public class FlShakeGift extends ParentFragment implements AdapterView.OnItemClickListener{

	
	private ListView lv;
	private FlShakeGiftAdapter adapter;
	/**
	 * Rows appended by addList; each history reply replaces what is already here.
	 */
	private List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
	/**
	 * Set only by a tag 21 reply whose result is "0"; it keeps that value until the next such
	 * reply and is read by showDialogPrompt.
	 */
	private String serial_num;

	@Override
	protected View onCreatView(LayoutInflater inflater) {
		// The adapter wraps the same list object that addList fills, so new rows show after
		// notifyDataSetChanged.
		lv = (ListView) inflater.inflate(R.layout.lv, null);
		adapter = new FlShakeGiftAdapter(getActivity(),list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// Tag 1 routes the reply to the history case of backData.
		getServiceData(1,CommonConfig.petShakeHistoryUrl, "shaking_info", new RequestApi(getActivity()).getRequestValue());
		
		return lv;
	}
	
	/**
	 * 获取序列号
	 * @param type
	 */
	private void getGigtSerialNumber(String type){
		String url  = CommonConfig.shakeBox;
		String key  = "eventTopMaleFemale_shakeBox_android";
		RequestApi  api = new RequestApi(getActivity());
		JSONObject  jObject = new JSONObject();
		try {
			jObject.put("type", type);
			// The type is nested under shakeInfo; a JSON error here is only printed, and the
			// request is still sent.
			api.addJsonObject("shakeInfo", jObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String  value  = api.getRequestValue();
		_L.d("-----value------"+value);
		// Tag 21 sends the reply to the serial number case, which on success goes on to
		// getGiftInfo.
		getServiceData(21, url, key, value);
	}
	/**
	 * 获取 礼品的提示语
	 */
	private void getGiftInfo(){
		RequestApi  api2 = new RequestApi(getActivity());
		JSONObject  jObject2 = new JSONObject();
		try {
			// The rule id is a fixed value, and the reply is routed to tag 3.
			jObject2.put("id", "9");
			api2.addJsonObject("ruleInfo", jObject2);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		_L.d("-----api2------"+api2.getRequestValue());
		getServiceData(3, CommonConfig.gameRules, "ruleInfo", api2.getRequestValue());
	}

	@Override
	protected void backData(int tag, String date) throws JSONException {
		_L.d("------摇到礼品--------" + date);
		switch (tag) {

		case 3:
			_L.d("-------提示语------" + date);
			JSONObject jsonTokener1 = new JSONObject(date);
			// This is a text search over the whole reply, so a reply without ruleList shows no
			// dialog instead of throwing.
			if (jsonTokener1.toString().contains("ruleList")) {
				 showDialogPrompt(jsonTokener1.getJSONArray("ruleList"));
			}
			
			break;
			//礼品记录
		case 1:
			
			// All ten arrays are required. A missing key throws JSONException before the list is
			// cleared, so the old rows stay and the base callback shows its error message.
			JSONObject jObject = new JSONObject(date);
			JSONArray arrayTop = jObject.getJSONArray("topList");//头饰
			JSONArray arrayFace = jObject.getJSONArray("faceList");//脸部
			JSONArray arrayOneVote = jObject.getJSONArray("oneVoteList");//1票美誉度
			JSONArray arrayTenVote = jObject.getJSONArray("tenVoteList");//10票美誉度
			JSONArray arrayThreeBone = jObject.getJSONArray("threeBonesList");//3块骨头
			JSONArray arrayBone = jObject.getJSONArray("oneBoneList");//1块骨头
			JSONArray arrayCaonima = jObject.getJSONArray("caonimaList");//草泥马
			JSONArray arrayDress  = jObject.getJSONArray("dressList");//身体装饰
			JSONArray arrayFood = jObject.getJSONArray("foodList");//食物
			JSONArray arraySnack = jObject.getJSONArray("snackList");//零食
			
			list.clear();
			// Rows appear in argument order, with snacks placed before food rather than in the
			// order the arrays were read.
			addList(arrayTop,arrayFace,arrayOneVote,arrayTenVote,arrayThreeBone, arrayBone,arrayCaonima,arrayDress,arraySnack,arrayFood);
			break;
			//序列号
		case 21:
			_L.d("-------序列号------" + date);
			JSONObject jsonTokener = new JSONObject(date);
			// Any other result ends the chain here: no rule request is sent and no dialog is
			// shown.
			if (jsonTokener.getString("result").equals("0")) {
				serial_num =jsonTokener.getString("key");
				getGiftInfo();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提示语
	 * @param list
	 */
	private void showDialogPrompt(JSONArray list){
		// An empty or missing rule list shows no dialog at all, even when a serial number is
		// stored.
		if (list == null||list.length()==0 ) {
			return;
		}else{
			String prompt = "";
			for (int i = 0; i < list.length(); i++) {
				try {
					// Each rule is followed by a newline, and a rule without content is printed
					// and skipped. For rules "A" and "B" with serial "K", the text is "A\nB\n",
					// then two more newlines, then the serial label and "K".
					prompt+=list.getJSONObject(i).getString("content")+"\n";
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!_Tool.isNull(serial_num)) {
				prompt+="\n\n序列号:"+serial_num;
			}
			ShakeGiftDialog  dialog = new ShakeGiftDialog(getActivity());
			// The dialog is shown first, and its text is set afterwards.
			dialog.show();
			dialog.setTextViewInfo(prompt);
		}
	}
	/**
	 * 拼接中奖记录
	 * @throws JSONException 
	 */
	private void addList(JSONArray... json ) throws JSONException{
		// Builds one id/type/time map per entry; a missing key throws and leaves the rows added so
		// far in list.
		for (int i = 0; i < json.length; i++) {
			JSONArray  array = json[i];
			for (int j = 0; j < array.length(); j++) {
				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject  jObject2 = array.getJSONObject(j);
				map.put("id",jObject2.getString("id"));
				map.put("type",jObject2.getString("type"));
				map.put("time",jObject2.getString("time"));//时间
				list.add(map);
			}
		}
		// The adapter is refreshed once, after every array has been read.
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position, which indexes list because the adapter shows the same rows.
		String type = list.get(arg2).get("type");
		getGigtSerialNumber(type);
	}
	
	
	/**
	 * 清除并网络请求
	 */
	public void clearP(){
		// The list is emptied at once, and the history reply clears it again before refilling.
		list.clear();
		getServiceData(1,CommonConfig.petShakeHistoryUrl, "shaking_info", new RequestApi(getActivity()).getRequestValue());
	}

}
