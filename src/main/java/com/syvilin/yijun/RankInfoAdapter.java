/*
 * Binds a list of strings to rows that each show a marker character beside the text. Row views are
 * reused by keeping their two text views in a holder stored as the view's tag.
 */
package com.syvilin.yijun;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvilin.ac.R;
import com.syvilin.adapter.ParentAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankInfoAdapter extends ParentAdapter<String>
{
    /**
     * Holds the string of the row being bound and is overwritten on every getView call.
     */
    private String content;

    /**
     * Four marker characters, one for each row position from 0 to 3; getView indexes this list
     * directly by row position.
     */
    private List<String> index_list = new ArrayList<String>();
    private class HoldView
    {

        TextView tv_number;
        TextView tv_info;
    }

    public RankInfoAdapter(Context context, List<String> list)
    {
        super(context, list);
        index_list.add("\u2460");
        index_list.add("\u2461");
        index_list.add("\u2462");
        index_list.add("\u2463");
    }

    public View getView(int position,  View convertView )
    {
        content = p_list.get(position);
        HoldView hole = null;
        // A null convertView means there is no recycled row, so the layout is inflated and both
        // text views are looked up once; the tag lets later reuse skip findViewById.
        if(convertView == null)
        {
            hole = new HoldView();
            convertView = getInflateView(R.layout.activity_mygame_list1_item);
            hole.tv_number = (TextView)convertView.findViewById(R.id.cell_number);
            hole.tv_info = (TextView)convertView.findViewById(R.id.cell_content);
            convertView.setTag(hole);
        } else
        {
            hole = (HoldView)convertView.getTag();
        }
        hole.tv_number.setText(index_list.get(position));
        hole.tv_info.setText(content);
        return convertView;
    }
}
