/*
 * Shows a two-level list of clubs built from JSON strings. Each group string holds a nested
 * "groups" object with a type name and a location, and each child string holds one club's name,
 * size, description, image URL and rank. The constructor strips the default list styling and
 * registers the view as its own click listener. addExpandListDate must then supply the group and
 * child arrays plus a callback, which it stores in shared fields and wraps in a new
 * ExpandInfoAdapter. The adapter reads those fields for counts and rows, and a child tap parses
 * the same child string again and hands the club name to the callback.
 */
package com.syvilin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own group and child click listener, so click handling and the adapter both index
 * str_child_items_ by the same group and child positions.
 */
public class ClubExplandableListView extends ExpandableListView implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * One JSON string per group; getGroupCount returns its length, so it must be set before the
     * adapter is attached.
     */
    String[] str_group_items_ = null;
    /**
     * Indexed [group][child]; a row must exist for every group index, because getChildrenCount
     * reads that row's length directly.
     */
    String[][] str_child_items_ = null;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        try {
            // Parses the tapped child's JSON and passes its "clubName" value as the first
            // argument, with the fixed string "758" as the second; a malformed entry is logged and
            // no callback runs.
            String clubItemInfo = str_child_items_[groupPosition][childPosition];
            JSONObject clubJson = new JSONObject(clubItemInfo);
            String id_choosed = clubJson.getString("clubName");
            clubChild.onChildItemClickListener(id_choosed, "758");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group itself, which then calls
        // getGroupView again with the new isExpanded state.
        return false;
    }

    /**
     * Supplied by the caller and used by every child row to load its club image asynchronously.
     */
    private BitmapUtils bitmapUtils;

    /**
     * Only sets up styling and listeners; no adapter is attached until addExpandListDate runs, so
     * the list shows nothing before then.
     */
    public ClubExplandableListView(Context context, BitmapUtils bitmapUtils) {
        super(context);
        context_ = context;
        this.bitmapUtils = bitmapUtils;
        setGroupIndicator(null);
        setVerticalScrollBarEnabled(false);
        this.setOnChildClickListener(this);
        this.setOnGroupClickListener(this);
        // A transparent cache color hint and a transparent selector keep row backgrounds from being
        // painted over while scrolling or pressing.
        setCacheColorHint(Color.TRANSPARENT);
        // With no dividers, the rows draw their own separator lines (club_line), which the adapter
        // shows or hides per row.
        setDividerHeight(0);
        setChildrenDrawnWithCacheEnabled(false);
        setGroupIndicator(null);
        ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
        setSelector(drawable_tranparent_);
    }

    /**
     * Replaces both arrays and the callback and attaches a fresh adapter on each call, so the list
     * rebuilds from the new data; the arrays are kept by reference, not copied.
     */
    public void addExpandListDate(String[] str_group_items_info,
            String[][] str_child_items_info, onClubChild clubChild) {
        str_group_items_ = str_group_items_info;
        str_child_items_ = str_child_items_info;
        this.clubChild = clubChild;
        adapter = new ExpandInfoAdapter();
        this.setAdapter(adapter);
    }

    public interface onClubChild {
        void onChildItemClickListener(String object, String clubID);
    }

    /**
     * Assigned by addExpandListDate; onChildClick reports each successfully parsed tap through it.
     */
    private onClubChild clubChild;

    ExpandInfoAdapter adapter;

    private Context context_;

    @SuppressLint("ResourceAsColor")
    public class ExpandInfoAdapter extends BaseExpandableListAdapter {
        LinearLayout mGroupLayout;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return str_child_items_[groupPosition][childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups, since every group's first child is 0; hasStableIds
            // returns false, so the list does not rely on them.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return str_child_items_[groupPosition].length;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, final ViewGroup parent) {
            // convertView is reused when given, so every property set below has to be set on each
            // call to clear what the row showed in its previous use.
            View getChildView = convertView;
            if (getChildView == null) {
                getChildView = LayoutInflater.from(context_).inflate(
                        R.layout.pet_club_child_item, null);
            }
            try {
                String clubItemInfo = str_child_items_[groupPosition][childPosition];
                // Inflation comes before parsing, so a malformed entry returns the row unfilled,
                // never null.
                JSONObject clubJson = new JSONObject(clubItemInfo);
                String clubName = clubJson.getString("clubName");
                String clubSize = clubJson.getString("clubSize");
                String clubDescription = clubJson
                        .getString("clubDescription");
                String clubImageUrl = clubJson.getString("clubImageUrl");
                String clubRank = clubJson.getString("clubRank");

                TextView child_line = (TextView) getChildView
                        .findViewById(R.id.club_line);
                // Only the last child of a group hides its separator line; the explicit VISIBLE
                // branch restores it when a recycled last-child row is reused elsewhere.
                if (isLastChild) {
                    child_line.setVisibility(GONE);
                } else {
                    child_line.setVisibility(VISIBLE);
                }
                // An alpha of 200 out of 255 leaves the row background roughly 78% opaque.
                getChildView.getBackground().setAlpha(200);
                ImageView petChatgroupItemImage = (ImageView) getChildView
                        .findViewById(R.id.pet_club_item_Image);
                // On success the loaded bitmap is passed through BitmapUtil.getRoundedCornerBitmap
                // before display; on failure the callback does nothing and the view keeps its
                // current image.
                bitmapUtils.display(petChatgroupItemImage, clubImageUrl,
                        new BitmapLoadCallBack<View>() {
                            @Override
                            public void onLoadCompleted(View container,
                                    String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config,
                                    BitmapLoadFrom from) {
                                ImageView imageVeiw = (ImageView) container;
                                bitmap = BitmapUtil.getRoundedCornerBitmap(
                                        bitmap);
                                imageVeiw.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(View container,
                                    String uri, Drawable drawable) {
                            }
                        });
                // 显示人数
                TextView groupSizeTextView = (TextView) getChildView
                        .findViewById(R.id.clubSize);
                TextView groupDescription = (TextView) getChildView
                        .findViewById(R.id.clubDescription);
                TextView txt_child = (TextView) getChildView
                        .findViewById(R.id.pet_club_textView);
                ImageView imageView = (ImageView) getChildView
                        .findViewById(R.id.petclubdengji);
                // Only ranks "1" and "2" set an icon. Any other rank clears it, so a recycled row
                // drops the icon it showed before.
                if (clubRank.equals("1")) {
                    imageView.setImageResource(R.drawable.dengji);
                } else if (clubRank.equals("2")) {
                    imageView.setImageResource(R.drawable.dengji2);
                } else {
                    imageView.setImageDrawable(null);
                }
                // Example:
                // {"clubName":"A","clubSize":"12","clubDescription":"d","clubImageUrl":"u","clubRank":"2"}
                // shows A, 12 and d with the dengji2 icon; a missing key throws at getString
                // before any view is touched.
                txt_child.setText(clubName);
                groupSizeTextView.setText(clubSize);
                groupDescription.setText(clubDescription);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return getChildView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return str_group_items_[groupPosition];
        }

        @Override
        public int getGroupCount() {

            // Sets the number of headers; each index below it must also have a row in
            // str_child_items_.
            return str_group_items_.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are just positions, so they shift whenever the group array changes.
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // Header views are recycled too, which is why both branches below set every styled
            // property.
            View getGroupView = convertView;
            // 布局容器
            if (getGroupView == null) {
                getGroupView = LayoutInflater.from(context_).inflate(
                        R.layout.pet_club_team, null);
            }
            try {
                String clubItemInfo = str_group_items_[groupPosition];
                // Group strings nest twice. The outer object's "groups" value is read as text and
                // parsed again, so {"groups":"{\"clubTypeName\":\"T\",\"lastLocation\":\"L\"}"}
                // gives header text T and distance text L.
                JSONObject groupsJson = new JSONObject(clubItemInfo);
                String groups = groupsJson.getString("groups");
                JSONObject clubJson = new JSONObject(groups);
                String clubTypeName = clubJson.getString("clubTypeName");
                String lastLocation = clubJson.getString("lastLocation");
                ImageView imageView = (ImageView) getGroupView
                        .findViewById(R.id.club_image);
                ImageView imageViewAddress = (ImageView) getGroupView
                        .findViewById(R.id.club_address_image);
                TextView club_distance = (TextView) getGroupView
                        .findViewById(R.id.club_distance);
                TextView club_txt = (TextView) getGroupView
                        .findViewById(R.id.id_club_txt);
                ImageView imageViewJiantou = (ImageView) getGroupView
                        .findViewById(R.id.club_jiantou_image);
                TextView club_line = (TextView) getGroupView
                        .findViewById(R.id.club_line);
                // Both branches set the same seven properties. Expanded uses pressed icons,
                // group_team_color text and an up arrow, and hides the line. Collapsed uses a
                // transparent background, white text and a down arrow, and shows the line.
                if (isExpanded) {
                    getGroupView
                            .setBackgroundResource(R.drawable.expandlinbg_press);
                    imageView
                            .setBackgroundResource(R.drawable.group_icon_press);
                    imageViewAddress
                            .setBackgroundResource(R.drawable.address_icon_press);
                    club_txt.setTextColor(getResources().getColor(
                            R.color.group_team_color));
                    club_distance.setTextColor(getResources().getColor(
                            R.color.group_team_color));
                    imageViewJiantou
                            .setBackgroundResource(R.drawable.up_jiantou);
                    club_line.setVisibility(GONE);
                } else {
                    getGroupView.setBackgroundColor(Color.TRANSPARENT);
                    imageView
                            .setBackgroundResource(R.drawable.group_icon);
                    imageViewAddress
                            .setBackgroundResource(R.drawable.address_icon);
                    club_txt.setTextColor(Color.WHITE);
                    club_distance.setTextColor(Color.WHITE);
                    imageViewJiantou
                            .setBackgroundResource(R.drawable.down_jiantou);
                    club_line.setVisibility(VISIBLE);
                }
                club_txt.setText(clubTypeName);
                club_distance.setText(lastLocation);

            } catch (JSONException e) {
                // On a parse failure the header is returned with whatever text and style it last
                // had, or as freshly inflated.
                e.printStackTrace();
            }

            return getGroupView;
        }

        @Override
        public boolean hasStableIds() {
            // False tells the list that ids may change between data sets, matching the
            // position-based ids above.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true for every child lets each child row trigger onChildClick.
            return true;
        }

    }
}
