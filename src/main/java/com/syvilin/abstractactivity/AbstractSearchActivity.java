/*
 * Base activity that loads pet categories from a remote service and lets the user pick from them
 * in dialogs pinned to the bottom of the screen. onCreate sends the first request, tagged
 * TASK_PET_TYPE. Its success response is parsed into petList and passed to the showPetTypeDilag
 * hook. initRequestPetChildType sends a TASK_PET_CHILE_TYPE request. Its response fills groups and
 * children, which AnimalTypeExpandAdapter reads, so showAnimalTypeDialog is only meaningful after
 * that response has arrived. Every selection dismisses the shared dialog field and is forwarded to
 * an empty hook for subclasses to override.
 */
package com.syvilin.abstractactivity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvilin.ac.R;
import com.syvilin.request.PetTypeRq;
import com.syvilin.request.RequestApi;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractSearchActivity extends AbstractBaseActivity implements ExpandableListView.OnChildClickListener {

    /**
     * Rows for the flat list dialog. Each map must hold the text under "dialogItemName", which is
     * the only key the SimpleAdapter in showAnimalDialog binds.
     */
    protected List<Map<String, String>> dialogList = new ArrayList<Map<String, String>>();
    /**
     * Top-level categories from the TASK_PET_TYPE response, each as a map of "sortID" and
     * "dialogItemName". Entries are appended and the list is not cleared in this class.
     */
    protected List<Map<String, String>> petList = new ArrayList<Map<String, String>>();

    /**
     * Holds whichever selection dialog was opened last; both click handlers dismiss this one.
     */
    private Dialog dialog;
    /**
     * Remembered by showAnimalDialog so the item click can report which request's list was chosen
     * from.
     */
    private int taskId;

    /**
     * Group titles for the expandable dialog; null until a TASK_PET_CHILE_TYPE response is parsed.
     */
    public String[] groups = null;
    /**
     * children[g] holds the raw JSON text of each breed under groups[g]; the adapter parses
     * "sortName" from it for display.
     */
    public String[][] children = null;
    /**
     * Must already be false when onCreate runs, for example set in a subclass field initializer,
     * or the first request is sent without the "selInfo" parameter.
     */
    protected boolean is_pet = true; // 是宠物还是牲口
    /**
     * Used as the single group title when the breed response has only one level.
     */
    protected String petType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so the category request starts as soon as the activity exists.
        firstGetService();
    }

    /**
     * 第一次请求品种
     */
    protected void firstGetService() {

        String requestHttpKey = "sortInfo";// 请求关键字

        // 初始化数据
        RequestApi rd = new RequestApi(getPContext());

        // Only the non-pet case adds the JSON parameter {"selType":"1"} under "selInfo"; pets send
        // the bare request.
        if (!is_pet) {
            // 请求地址 下的参数
            try {
                JSONObject jObject = new JSONObject();
                jObject.put("selType", "1");
                // 添加params 参数
                rd.addJsonObject("selInfo", jObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String value = rd.getRequestValue();
        _L.d("p-------initRequestListDate---------" + value);
        // The reply arrives in onTaskRequestSuccess or onTaskRequestFailure with taskId
        // TASK_PET_TYPE.
        onRequsetViewDateList(CommonConfig.TASK_PET_TYPE, CommonConfig.selectPetTypeUrl, requestHttpKey, value);
    }

    /**
     * 请求品种
     * 
     * @param parentPetType
     */
    protected void initRequestPetChildType(int parentPetType) {

        String requestHttpKey = "sort_middle_Info";

        // 初始化数据
        PetTypeRq rd = new PetTypeRq(getPContext());
        // The loading dialog is closed in both the success and the failure branch for
        // TASK_PET_CHILE_TYPE.
        showLoadingDialog();
        // The parent id is turned into a string by concatenation, e.g. 3 becomes "3".
        String value = rd.getChildPet(parentPetType + ""); // 获得宠物品种

        onRequsetViewDateList(CommonConfig.TASK_PET_CHILE_TYPE, CommonConfig.selectPetChildTypeUrl, requestHttpKey, value);
    }

    /**
     * 显示宠物品种子类型
     */
    protected void showAnimalDialog(int taskId) {
        // Shorthand for a dialog that can be dismissed by Back or by touching outside it.
        showAnimalDialog(taskId, true);
    }

    /**
     * 显示品种宠物品种
     * 
     * @param taskId
     * @param isHide
     */
    protected void showAnimalDialog(int taskId, boolean isHide) {
        this.taskId = taskId;
        dialog = new Dialog(this, R.style.CustomProgressDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.select_owner_dialog, null);
        ListView dialog_Listview = (ListView) inflate.findViewById(R.id.dialog_Listview);
        // Below 10 rows the list shrinks to wrap its content. From 10 rows up, the height set in
        // the layout file is kept.
        if (dialogList.size() < 10) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog_Listview.setLayoutParams(layoutParams);
        }
        dialog_Listview.setAdapter(new SimpleAdapter(this, dialogList, R.layout.select_dialog_item,
                new String[] { "dialogItemName" }, new int[] { R.id.dialogItemName }));
        dialog_Listview.setOnItemClickListener(itemClickListener);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
        // isHide controls both outside-touch and Back cancellation; false forces the user to pick
        // an item.
        dialog.setCanceledOnTouchOutside(isHide);
        dialog.setCancelable(isHide);
    }

    /**
     * 显示品种子类型
     */
    protected void showAnimalTypeDialog() {
        // Replaces the dialog field, so a list dialog that is still open is no longer reachable
        // from here.
        dialog = new Dialog(this, R.style.CustomProgressDialog);

        View inflate = LayoutInflater.from(this).inflate(R.layout.select_type_dialog, null);
        ExpandableListView dialog_ListExView = (ExpandableListView) inflate.findViewById(R.id.dialog_expandListview);
        dialog_ListExView.setOnChildClickListener(this);
        dialog_ListExView.setAdapter(new AnimalTypeExpandAdapter());
        // Transparent cache hint, so list rows are not drawn over a solid colour while scrolling.
        dialog_ListExView.setCacheColorHint(0);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        dialog.show();
    }

    /**
     * Closes the dialog before calling the hook, so the hook can open a new dialog right away.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            dialog.dismiss();
            onItemClickListener(arg0, view, position, id, taskId);
        }

    };

    /**
     * Empty hook; position indexes dialogList, and taskId is the value passed to showAnimalDialog.
     */
    protected void onItemClickListener(AdapterView<?> arg0, View view, int position, long id, int taskId) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        dialog.dismiss();
        onChildClickListener(children[groupPosition][childPosition]);
        return false;
    }

    protected void onChildClickListener(String petTypeContent) {

    }

    @Override
    public void onTaskRequestFailure(int taskId) {
        super.onTaskRequestFailure(taskId);
        if (taskId == CommonConfig.TASK_PET_CHILE_TYPE) {
            hideLoadingDialog();
        } else if (taskId == CommonConfig.TASK_PET_TYPE) {
            _L.d("------宠物种类error-----------");
        }
    }

    /**
     * Empty hook, called once per successful category response with the whole accumulated petList.
     */
    protected void showPetTypeDilag(List<Map<String, String>> petList) {

    }

    @Override
    public void onTaskRequestSuccess(int taskId, JSONObject jsonObject) {
        switch (taskId) {
        case CommonConfig.TASK_PET_TYPE:
            _L.d("------宠物种类-----------" + jsonObject.toString());
            try {
                // A missing "sortList" or a malformed entry throws JSONException. The catch only
                // prints it, so showPetTypeDilag is not called, although entries parsed before the
                // error stay in petList.
                JSONArray sortList = jsonObject.getJSONArray("sortList");
                try {
                    for (int i = 0; i < sortList.length(); i++) {
                        JSONObject object = (JSONObject) sortList.get(i);
                        String sortID = object.getString("sortID");
                        String sortName = object.getString("sortName");
                        Map<String, String> petSortMap = new HashMap<String, String>();
                        petSortMap.put("sortID", sortID);
                        // Stored under "dialogItemName" so the same maps can serve as dialogList
                        // rows for showAnimalDialog.
                        petSortMap.put("dialogItemName", sortName);
                        petList.add(petSortMap);
                    }
                    showPetTypeDilag(petList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case CommonConfig.TASK_PET_CHILE_TYPE:
            _L.d("------宠物品种-----------" + jsonObject.toString());
            hideLoadingDialog();
            try {
                String jsonStr = jsonObject.toString();
                JSONArray middleList= null;
                JSONArray sortList = null;
                // The branch is chosen by searching the whole JSON text, so the word appearing
                // anywhere in the response selects the two-level path.
                if (jsonStr.contains("sortMiddleList")) { // 如果存在两层级别
                    middleList = jsonObject.getJSONArray("sortMiddleList");
                    groups = new String[middleList.length()];
                    List<String[]> strings = new ArrayList<String[]>();

                    for (int i = 0; i < middleList.length(); i++) {
                        JSONObject object = (JSONObject) middleList.get(i);
                        String sortMiddleID = object.getString("sortMiddleID");
                        String sortMiddleName = object.getString("sortMiddleName");
                        sortList = object.getJSONArray("sortList");

                        String[] sort = new String[sortList.length()];

                        for (int j = 0; j < sortList.length(); j++) {
                            JSONObject sortobject = (JSONObject) sortList.get(j);
                            sort[j] = sortobject.toString(); // 取次级品种信息
                        }
                        strings.add(sort);

                        // Group titles come from "sortMiddleName"; "sortMiddleID" is read but not
                        // stored.
                        groups[i] = sortMiddleName;
                    }

                    // 定 义 对 象 数 组 的 第 二 维 的 长 度 ， 使 其 等 于 数 据
                    int[] len = new int[] { middleList.length(), strings.size() };

                    // Builds a rectangular array, but every row is then replaced by its own array.
                    // For example, two middle groups with 3 and 1 breeds end up as rows of length
                    // 3 and 1.
                    children = (String[][]) Array.newInstance(String.class, len);

                    for (int i = 0; i < strings.size(); i++) {
                        children[i] = strings.get(i);
                    }
                } else {// 只有单层级别
                    sortList = jsonObject.getJSONArray("sortList");
                    // One level: a single group titled with petType, holding every breed, e.g. 5
                    // sorts give children[0] of length 5.
                    groups = new String[] { petType };
                    List<String[]> strings = new ArrayList<String[]>();
                    String[] sort = new String[sortList.length()];

                    for (int j = 0; j < sortList.length(); j++) {
                        JSONObject sortobject = (JSONObject) sortList.get(j);
                        sort[j] = sortobject.toString(); // 取次级品种信息
                    }

                    strings.add(sort);

                    // 定 义 对 象 数 组 的 第 二 维 的 长 度 ， 使 其 等 于 数 据
                    int[] len = new int[] { 1, strings.size() };

                    // Shape is 1 by 1; the loop below swaps the single row for the real breed
                    // array.
                    children = (String[][]) Array.newInstance(String.class, len);

                    for (int i = 0; i < strings.size(); i++) {
                        children[i] = strings.get(i);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * 品种展开列表适配器
     *
     */
    class AnimalTypeExpandAdapter extends BaseExpandableListAdapter {

        /**
         * Returns the raw JSON string; getChildView parses it again for each row it builds.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children[groupPosition][childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is how hasStableIds can return true while the data
            // only changes between dialog openings.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {

            // A new TextView is built for every row and convertView is not reused.
            TextView textView = getChileView();

            // If the stored string lacks "sortName" or is not valid JSON, the error is printed and
            // the row stays blank.
            try {
                String string = getChild(groupPosition, childPosition).toString();
                JSONObject object = new JSONObject(string);
                String sortName = object.getString("sortName");
                textView.setText(sortName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return textView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes children is set whenever groups is, which the TASK_PET_CHILE_TYPE parsing
            // keeps by setting both together.
            return children[groupPosition].length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups[groupPosition];
        }

        @Override
        public int getGroupCount() {
            // Zero before any breed response, so the dialog opens empty instead of throwing.
            return groups == null ? 0 : groups.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 分组显示
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Group rows use a left padding of 120 px against 150 px for children, which indents
            // the breeds under their group.
            TextView genericView = getGenericView();
            genericView.setText(getGroup(groupPosition).toString());
            return genericView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public TextView getGenericView() {
            // Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(AbstractSearchActivity.this);
            textView.setLayoutParams(lp);
            // Center the text vertically
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Set the text starting position
            textView.setPadding(120, 25, 0, 25);
            textView.setTextSize(20);
            textView.setTextColor(Color.BLACK);
            return textView;
        }

        public TextView getChileView() {
            // Layout parameters for the ExpandableListView
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView textView = new TextView(AbstractSearchActivity.this);
            textView.setLayoutParams(lp);
            // Center the text vertically
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Set the text starting position
            textView.setPadding(150, 25, 0, 25);
            textView.setTextSize(20);
            textView.setTextColor(Color.BLACK);
            return textView;
        }
    }
}
