/*
 * Shows one shake-gift image per row from maps of strings, reading the "type" entry as an integer
 * and handing it, with the main image and a hidden second image, to Tools.setShakeGift.
 */
package com.syvilin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.syvilin.ac.R;
import com.syvilin.utils.Tools;

import java.util.HashMap;
import java.util.List;

public class FlShakeGiftAdapter extends ParentAdapter<HashMap<String, String>>
{

    public FlShakeGiftAdapter ( Context context , List<HashMap<String , String>> list )
    {
        super ( context , list );
    }

    @Override
    public View getView ( int position , View childView )
    {
        // Rows are reused when given; a new one is inflated from item_fl_shake only when none is
        // passed.
        if ( childView == null )
            childView = getInflateView ( R.layout.item_fl_shake );
        ImageView iv = (ImageView) childView.findViewById ( R.id.iv_fl_shake );
        ImageView iv1 = (ImageView) childView.findViewById ( R.id.iv_face1 );
        iv1.setVisibility ( View.GONE );
        // bean is not declared in this class. A missing or non-numeric "type" makes parseInt throw
        // NumberFormatException.
        String type = bean.get ( "type" );
        Tools.setShakeGift ( iv , Integer.parseInt ( type ) , false , iv1 );
        return childView;
    }

}
