/*
 * Binds MyGameItemBean entries to rows that show a voter name, avatar, vote date and today and
 * total counts, with the numbers highlighted. Row views are reused through a holder kept as the
 * view tag. Clicks are not handled here: the right-hand button and the whole row each post a
 * message to the supplied Handler, with what 0 or 1 and the row position as obj. Avatars load
 * through the parent's PbitmapUtils. A loaded avatar is rounded, and a failed one is replaced by a
 * bundled icon.
 */
package com.syvilin.yijun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.Bean.MyGameItemBean;
import com.syvilin.ac.R;
import com.syvilin.adapter.ParentAdapter;
import com.syvilin.image.BitmapUtil;
import com.seldanix.bitmap.BitmapDeal;

import java.util.List;

public class VoteInfoAdapter extends ParentAdapter<MyGameItemBean>
{
    /**
     * Receives the row click messages, which run on whatever thread the handler is bound to.
     */
    private Handler handler;
    private class HoldView
    {

        Button btn_rigth;
        TextView tv_date;
        LinearLayout ll;
        TextView tv_name;
        TextView tv_today_vote;
        ImageView iv_avatar;
        TextView tv_total_vote;
    }

    public VoteInfoAdapter(Context context, List<MyGameItemBean> list, BitmapUtils bitmapUtils, Handler handler)
    {
        super(context, list, bitmapUtils);
        this.handler = handler;
    }

    public View getView(int position,  View convertView )
    {
        HoldView hole = null;
        if(convertView == null)
        {
            hole = new HoldView();
            convertView = getInflateView(R.layout.activity_mygame_list2_item);
            hole.iv_avatar = (ImageView)convertView.findViewById(R.id.imageviewpeople);
            hole.ll = (LinearLayout)convertView.findViewById(R.id.ll_all);
            hole.tv_name = (TextView)convertView.findViewById(R.id.name);
            hole.tv_today_vote = (TextView)convertView.findViewById(R.id.today_vote);
            hole.btn_rigth = (Button)convertView.findViewById(R.id.btn_game_right);
            hole.tv_total_vote = (TextView)convertView.findViewById(R.id.total_vote);
            hole.tv_date = (TextView)convertView.findViewById(R.id.date);
            convertView.setTag(hole);
        } else
        {
            hole = (HoldView)convertView.getTag();
        }
        // The listener reads the position from the tag when clicked, so rebinding a reused view
        // only has to refresh the tag. Example: tapping the button of row 5 sends what=0 with
        // obj=5.
        hole.btn_rigth.setTag(position);
        // A new listener is attached on every bind and replaces the one left from the view's
        // previous row.
        hole.btn_rigth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // what 0 marks the right-hand button; obj is the Integer position boxed into the
                // tag.
                handler.obtainMessage(0, v.getTag()).sendToTarget();
            }
        });
        hole.ll.setTag(position);
        hole.ll.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                // what 1 marks a tap anywhere on the row container.
                handler.obtainMessage(1, v.getTag()).sendToTarget();
            }
        });
        hole.tv_name.setText(bean.getUserName());
        String txtCount = bean.getTotalVotedCount();
        // Builds label, count and unit from string resources, then finds the count's range to
        // color and enlarge it.
        String text = getString(R.string.all_give_you_ticket) + txtCount + getString(R.string.vote);
        // indexOf takes the first match, which is the count only when the label before it does not
        // already contain the same characters.
        int start = text.indexOf(txtCount);
        int end = start + txtCount.length();
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7676")), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The total count is drawn in the highlight color at 26 px; today's count below uses 22
        // px.
        sp.setSpan(new AbsoluteSizeSpan(26), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hole.tv_total_vote.setText(sp);
        String txtCount1 = bean.getTodayVotedCount();
        String text1 = getString(R.string.today_vote) + txtCount1 + getString(R.string.vote);
        int start1 = text1.indexOf(txtCount1);
        int end1 = start1 + txtCount1.length();
        SpannableString sp1 = new SpannableString(text1);
        sp1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7676")), start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp1.setSpan(new AbsoluteSizeSpan(22), start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        hole.tv_today_vote.setText(sp1);
        hole.tv_date.setText(bean.getUserVoteTime());
        // Sets the placeholder shown while an avatar loads; it is set again on the shared loader
        // on every bind.
        PbitmapUtils.configDefaultLoadingImage(R.drawable.mypet_icon);
        PbitmapUtils.display(hole.iv_avatar, bean.getUserImageUrl(), new BitmapLoadCallBack<ImageView>() {

            public void onLoadCompleted(ImageView arg0, String arg1, Bitmap arg2, BitmapDisplayConfig arg3, BitmapLoadFrom arg4)
            {
                // Loaded avatars are cropped to rounded corners before display.
                arg0.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(arg2));
            }

            public void onLoadFailed(ImageView arg0, String arg1, Drawable arg2)
            {
                // On failure the bundled icon is drawn into a Bitmap and shown, so a failed load
                // still leaves the default icon in place.
                Bitmap bitmap = BitmapDeal.drawToBitmap(Pcontext, R.drawable.mypet_icon);
                arg0.setImageBitmap(bitmap);
            }
        });
        return convertView;
    }
}
