/*
 * A bottom-anchored date picker dialog whose content view comes from a WheelDateDialog built in
 * init. OK dismisses the dialog and passes the wheel's year, month and day to TimeBack.succec;
 * cancel dismisses it and calls cancle. old_year and is_traing are only forwarded to
 * WheelDateDialog when the view is built on first show.
 */
package com.syvilin.dialog;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.syvilin.ac.R;

/***
 * 时间选择
 *
 ***/
public class TimeWheelDialog extends Dialog {
    private TimeBack back;
    private Button btn_ok, btn_cance;
    private int old_yaer;
    private boolean is_traing = true;

    public TimeWheelDialog(Context context, TimeBack back, int old_year, boolean is_traing) {
        super(context, R.style.no_titlte_dialog);
        this.back = back;
        old_yaer = old_year;
        this.is_traing = is_traing;
    }

    /**
     * The shorter form passes 0 and true for the two wheel settings.
     */
    public TimeWheelDialog(Context context, TimeBack back) {
        this(context, back,0,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        // Declared final so the click listeners below can read the selected date when a button is
        // pressed.
        final WheelDateDialog wdd = new WheelDateDialog(getContext(),old_yaer,is_traing);
        View view = wdd.getView();
        btn_ok = (Button) view.findViewById(R.id.btn_time_ok);
        btn_cance = (Button) view.findViewById(R.id.btn_time_cance);

        btn_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The date is read after dismiss, and the values come from the wheel object, not
                // from this dialog's views.
                back.succec(wdd.getYear(), wdd.getMonth(), wdd.getDay());
            }
        });

        btn_cance.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                back.cancle();
            }
        });

        // MATCH_PARENT in both directions makes the wheel view fill the dialog window;
        // ActionBar.LayoutParams is a ViewGroup.LayoutParams subtype, so addContentView accepts
        // it.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        addContentView(view, layoutParams);
    }

    /**
     * The caller implements this, and exactly one method runs for each button press.
     */
    public interface TimeBack {
        void succec(int year, int month, int day);
        void cancle();
    }

}
