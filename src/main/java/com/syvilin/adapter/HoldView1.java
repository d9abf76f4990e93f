/*
 * Groups one ImageView and two TextViews in package-private fields, with no methods.
 */
package com.syvilin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HoldView1 {
    ImageView iv;
    TextView tv_name;
    TextView tv_num;
}
