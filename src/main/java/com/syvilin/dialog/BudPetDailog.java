/*
 * A two-choice dialog built from dg_bud_pet. Each button closes the dialog, then reports the
 * choice through BudPetBack.now or later. The views are looked up in onCreate, which runs on first
 * show, so setFirstButton and setTitle change text only when called after that; earlier calls are
 * ignored by their null checks. Touching outside does not close the dialog.
 */
package com.syvilin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvilin.ac.R;

/*****
 * 选择延继宠物
 *
 *****/
public class BudPetDailog extends Dialog implements android.view.View.OnClickListener {
    private Button btn_now, btn_later;
    private BudPetBack back;
    private TextView tv_title;
    /**
     * The callback is given at construction, and exactly one of its methods runs for each button
     * press.
     */
    public interface BudPetBack {
        void now();
        void later();
    }

    public BudPetDailog(Context context, BudPetBack back) {
        super(context, R.style.no_titlte_dialog);
        this.back = back;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_bud_pet);
        btn_now = (Button)findViewById(R.id.btn_now_pefect_info);
        btn_later = (Button)findViewById(R.id.later_on_pefect_info);
        tv_title = (TextView)findViewById(R.id.tv_bud_prompt);
        btn_later.setOnClickListener(this);
        btn_now.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    public void setFirstButton(String content) {
        if (btn_now != null)
            btn_now.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_now_pefect_info:
                // The dialog is cancelled before the callback runs, so it is already closing when
                // now or later executes.
                cancel();
                back.now();
                break;
            case  R.id.later_on_pefect_info:
                cancel();
                back.later();
                break;
            default:
                break;
        }
    }

    public void setTitle(String content) {
        if (tv_title != null)
            tv_title.setText(content);
    }
}
