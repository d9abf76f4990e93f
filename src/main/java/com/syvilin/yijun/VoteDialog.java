/*
 * A dialog that moves votes one at a time between a remaining pool and a chosen count, then
 * reports the chosen count through PetBackListion. Values placed in the public count fields before
 * the dialog is first shown are the ones onCreate renders. onCreate inflates the layout, loads the
 * head image with rounded corners, wires the four buttons and draws both counts. Confirm reads the
 * number back from the displayed label rather than from vote_count.
 */
package com.syvilin.yijun;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.syvilin.ac.R;
import com.syvilin.image.BitmapUtil;

public class VoteDialog extends Dialog{
	private ImageView iv_head ;
	private Button confirm_button;
	private Button cancel_button;
	private Button plus_button;
	private Button minus_button;
	private TextView tv_remaining_count;
	private TextView tv_vote_count;
	/**
	 * Votes still available. Plus lowers it and minus raises it, and the buttons never take it
	 * below zero.
	 */
	public int remaining_vote_count = 0;
	/**
	 * Votes chosen in this dialog. The button handlers keep its sum with remaining_vote_count the
	 * same.
	 */
	public int vote_count = 0;
	private PetBackListion back;
	private String path;
	private BitmapUtils bitmapUtils;
	
	/**
	 * Only stores the image URL, the shared loader and the result callback, because the views
	 * exist only once onCreate runs.
	 */
	public VoteDialog(Context context,String path,BitmapUtils bitmapUtils,PetBackListion back) {     
		super(context,R.style.no_titlte_dialog);  
		this.back = back;
		this.path = path;
		this.bitmapUtils = bitmapUtils;
	}  

	public interface PetBackListion
	{
		void back(String count);
	}
    @Override                                                   
    protected void onCreate(Bundle savedInstanceState) {      
    	super.onCreate(savedInstanceState);                     
    	setContentView(R.layout.vote_dialog);   
    	tv_remaining_count = (TextView)findViewById(R.id.remaining_count);
    	tv_vote_count = (TextView)findViewById(R.id.vote_count);
    	iv_head = (ImageView)findViewById(R.id.detaileOwnerImage);
    	// On success the rounded bitmap replaces the loaded one. On failure nothing is set, so the
    	// ImageView keeps whatever it already shows.
    	bitmapUtils.display(iv_head,path,new BitmapLoadCallBack<ImageView>() {

			@Override
			public void onLoadCompleted(ImageView arg0,
					String arg1, Bitmap arg2, BitmapDisplayConfig arg3,
					BitmapLoadFrom arg4) {
				arg0.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(arg2));
			}

			@Override
			public void onLoadFailed(ImageView arg0, String arg1,
					Drawable arg2) {
				
			}
		});
    	plus_button = (Button)findViewById(R.id.btn_plus);
    	plus_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with 3 remaining and 0 chosen, one tap gives 2 remaining and 1 chosen.
				// At 0 remaining the tap does nothing.
				if(remaining_vote_count > 0)
				{
					remaining_vote_count --;
					vote_count ++;
					setRemainingVoteCount(remaining_vote_count);
					setVoteCount(vote_count);
				}
			}
		});
    	minus_button = (Button)findViewById(R.id.btn_minus);
    	minus_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(vote_count > 0)
				{
					remaining_vote_count ++;
					vote_count --;
					setRemainingVoteCount(remaining_vote_count);
					setVoteCount(vote_count);
				}
			}
		});
    	confirm_button = (Button)findViewById(R.id.btn_confirm);
    	confirm_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setVoteCount formats the label as "+N", so the leading plus is stripped: "+2"
				// becomes "2".
				String count = tv_vote_count.getText().toString().trim();
				if(count.contains("+"))
				{
					count = count.substring(1, count.length());
				}
				// The callback gets the count as a string before the dialog closes.
				back.back(count);
				dismiss();
			}
		});
    	cancel_button = (Button)findViewById(R.id.btn_cancel);
    	cancel_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	setRemainingVoteCount(remaining_vote_count);
    	setVoteCount(vote_count);
    	
    }  
    
    @Override                                         
    public void setCancelable(boolean flag) {          
    	super.setCancelable(flag);                       
    }  
    
    public void setRemainingVoteCount(int count)
    {
    	String txtCount = String.valueOf(count);
    	String text="你今天还剩 " + txtCount + "票";
    	// Parsing the string just built stores the passed value in the field, so a direct call
    	// from outside also updates the count used by the buttons.
    	remaining_vote_count = Integer.parseInt(txtCount);
    	// indexOf finds the number's first occurrence; the sentence before it holds no digits, so
    	// the range covers exactly the number.
    	int start=text.indexOf(txtCount);
    	int end = start+txtCount.length();
    	SpannableString sp = new SpannableString(text);
    	// The whole sentence gets the blue span first, then the number's range gets a second, red
    	// span.
    	sp.setSpan(new ForegroundColorSpan(Color.argb(255, 73, 158, 215)), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
    	sp.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 118, 118)), start, end, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
    	tv_remaining_count.setText(sp);
    }
    
    public void setVoteCount(int count)
    {
    	String txtCount = String.valueOf(count);
    	String text="+" + txtCount;
    	SpannableString sp = new SpannableString(text);
    	// AbsoluteSizeSpan's one-argument constructor takes pixels: the digits are drawn at 132 px
    	// and the "+" at 100 px.
    	sp.setSpan(new AbsoluteSizeSpan(132), 1, text.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
    	sp.setSpan(new AbsoluteSizeSpan(100), 0, 1, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
    	tv_vote_count.setText(sp);
    }
	}
