/*
 * Binds a mixed list to rows of one layout. GroupDynaminStauBean items show their stored text and
 * hide the agree/reject bar. GroupActivityStatuBean items show a join request for the group named
 * at construction, with pet and user images and two answer buttons. getView chooses the branch
 * from each item's runtime type and reuses a row's views through the Hold kept in its tag. A tap
 * on agree or reject sends a message to the Handler given at construction: what 0 for agree, 1 for
 * reject, and the requesting user's ID as obj.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.GroupActivityStatuBean;
import com.syvilin.Bean.GroupDynaminStauBean;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;
import com.syvilin.utils.Tools;

import java.util.List;

/**
 * The type parameter is not checked: getView casts every item to one of the two bean classes, so
 * any other element type throws ClassCastException.
 */
public class GroupDynamiscStatuAdapter<T> extends ParentAdapter<T> {

    /**
     * Shown as the group name on every join-request row; GroupDynaminStauBean rows show their own.
     */
    private String groupName;

    /**
     * Receives the agree and reject messages, each with the user ID string as obj.
     */
    private Handler handler;

    public GroupDynamiscStatuAdapter(Context context, List<T> list, String groupName, BitmapUtils bitmapUtils, Handler handler) {
        super(context, list, bitmapUtils);
        this.groupName = groupName;
        this.handler = handler;
    }


    @Override
    public View getView(int position, View convertView) {

        Hold hold;
        // The view lookups run only when a row is inflated; a recycled row gets its Hold back from
        // the tag.
        if (convertView == null) {
            hold = new Hold();
            convertView = getInflateView(R.layout.item_group_dyn_statu);
            hold.tv_gourp_info = (TextView) convertView.findViewById(R.id.tv_group_info);
            hold.tv_group_name = (TextView) convertView.findViewById(R.id.tv_gourp_name);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_group_time);
            hold.tv_pet_name = (TextView) convertView.findViewById(R.id.tv_pet_name);
            hold.tv_pet_stype = (TextView) convertView.findViewById(R.id.tv_pet_stype);
            hold.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            hold.iv_pet = (ImageView) convertView.findViewById(R.id.iv_group_pet);
            hold.iv_pet_stype = (ImageView) convertView.findViewById(R.id.iv_group_pet_stype);
            hold.iv_user = (ImageView) convertView.findViewById(R.id.iv_group_user);
            hold.btn_agree = (Button) convertView.findViewById(R.id.btn_agree);
            hold.btn_reject = (Button) convertView.findViewById(R.id.btn_teject);
            hold.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_group_buttom);
            hold.line = convertView.findViewById(R.id.view_line);
            convertView.setTag(hold);
        } else {
            hold = (Hold) convertView.getTag();
        }
        //第一个item隐藏分割线
        hold.ll_bottom.setVisibility(View.VISIBLE);
        hold.line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // The bar was made visible above because a recycled row that last held a
        // GroupDynaminStauBean had it set to GONE, and a join request needs its buttons shown
        // again.
        if (p_list.get(position) instanceof GroupDynaminStauBean) {
            // GroupInfoActivity's local rows: their own group, prompt and time, and no request to answer.
            GroupDynaminStauBean row = (GroupDynaminStauBean) p_list.get(position);
            hold.tv_gourp_info.setText(row.getGroupPrompt());
            hold.tv_group_name.setText(row.getGroupName());
            hold.tv_time.setText(row.getTime());
            hold.tv_pet_name.setText(row.getPetName());
            hold.tv_pet_stype.setText(row.getPetStype());
            hold.tv_user_name.setText(row.getUerName());
            // Returns early, so these rows get no images, pet-type icon or button listeners.
            hold.ll_bottom.setVisibility(View.GONE);
            return convertView;
        }
        // Any other item must be a GroupActivityStatuBean.
        GroupActivityStatuBean bean = (GroupActivityStatuBean) p_list.get(position);

        //数据加载
        hold.tv_gourp_info.setText(Pcontext.getString(R.string.new_member_add_group_reasom));
        hold.tv_group_name.setText(groupName);
        hold.tv_pet_name.setText(bean.getPetName());
        hold.tv_pet_stype.setText(bean.getPetSubType());
        hold.tv_user_name.setText(bean.getUserName());
        // Join requests carry no time, so the text is cleared rather than left over from the item
        // this row showed before.
        hold.tv_time.setText("");
        // The boolean passed is true only when the pet's sex string equals the R.string.gong
        // resource; getPetSex() must not return null.
        Tools.setPetStype(hold.iv_pet_stype, bean.getPetType(), bean.getPetSex()
                .equals(Pcontext.getString(R.string.gong)));
        loadingBitmap(hold.iv_pet, bean.getPetImageUrl(), false);
        loadingBitmap(hold.iv_user, bean.getUserImageUrl(), true);
        // The tags are read when a button is tapped, so a recycled row's buttons report the user
        // of the item the row now shows.
        hold.btn_agree.setTag(bean.getUserID());
        hold.btn_reject.setTag(bean.getUserID());
        // New listeners replace any set by an earlier bind of this row.
        onClick(hold.btn_agree, hold.btn_reject);
        return convertView;
    }

    //数据图片加载
    private void loadingBitmap(final ImageView iv, String path, final boolean isRound) {
        // The default loading image is set on the shared BitmapUtils right before each display
        // call, because the two kinds of image use different placeholders and the last setting
        // stays in force until changed.
        if (isRound) {
            PbitmapUtils.configDefaultLoadingImage(R.drawable.icon_invate_pet_friend);
            PbitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    // A loaded avatar is drawn with rounded corners; a failed load shows a fixed
                    // icon instead.
                    container.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
                }

                @Override
                public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {

                    imageView.setImageResource(R.drawable.mypet_icon);
                }
            });
        } else {
            PbitmapUtils.configDefaultLoadingImage(R.drawable.pet_title_bg);
            PbitmapUtils.display(iv, path, new BitmapLoadCallBack<ImageView>() {
                @Override
                public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    container.setImageBitmap(BitmapUtil.createFramedPhoto(bitmap, 15));
                }

                @Override
                public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
                    imageView.setImageResource(R.drawable.logo_80);
                }
            });

        }
    }

    //item数据
    private class Hold {
        private TextView tv_gourp_info;
        private TextView tv_group_name;
        private TextView tv_pet_name;
        private TextView tv_pet_stype;
        private TextView tv_user_name;
        private TextView tv_time;
        private ImageView iv_pet_stype;
        private ImageView iv_pet;
        private ImageView iv_user;
        private Button btn_agree;
        private Button btn_reject;
        /**
         * Hidden for GroupDynaminStauBean rows and shown for join requests.
         */
        private LinearLayout ll_bottom;
        /**
         * Made INVISIBLE, not GONE, on the first row, so it still takes its space.
         */
        private View line;
    }

    //同意&拒绝点击事件
    private void onClick(final Button btn_agr, final Button btn_rej) {
        btn_agr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // what 0 means agree; obj is the user ID that getView set as this button's tag.
                handler.obtainMessage(0, (String) view.getTag())
                        .sendToTarget();
            }
        });

        btn_rej.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // what 1 means reject, with the same user ID as obj.
                handler.obtainMessage(1, (String) view.getTag())
                        .sendToTarget();
            }
        });
    }
}
