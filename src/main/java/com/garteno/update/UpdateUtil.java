/*
 * Tells the user that the installed version is too old and, on confirmation, opens a horizontal
 * progress dialog of type UpdateSoft for the given package URL. A lazily created shared instance
 * holds the last Context and URL passed to showUpdateVersionDialog, and the click and key
 * listeners read those fields later. A second call made before the user answers therefore replaces
 * what the first prompt will use. Pressing a key on the progress dialog closes it and shows a
 * message that the download was canceled.
 */
package com.garteno.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.syvilin.ac.R;

public class UpdateUtil {

	/**
	 * Created on the first getInstance call and reused afterwards; nothing here resets it.
	 */
	public static UpdateUtil instance;
    String apkurl;
    Context mContext;
    /**
     * Holds the progress dialog while it is shown; the key listener sets it back to null when it
     * cancels.
     */
    UpdateSoft updateDialog;

    public static UpdateUtil getInstance() {
        if (instance == null) {
            instance = new UpdateUtil();
        }
        return instance;
    }

    public void showUpdateVersionDialog(Context pContext, String url) {
        mContext = pContext;
        apkurl = url;
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.prompt))
                .setMessage("当前版本过旧，需要升级")
                .setPositiveButton(mContext.getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Log.v("update", "apk url = " + apkurl);
                                // A null URL or one shorter than 10 characters skips the download
                                // and only closes the prompt: a 9-character string is rejected, a
                                // 10-character one accepted.
                                if (apkurl != null && apkurl.length() >= 10) {

                                    updateDialog = new UpdateSoft(mContext, apkurl);

                                    updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    // The bar runs from 0 to 100 and starts empty.
                                    updateDialog.setMax(100);
                                    updateDialog.setProgress(0);
                                    // Not cancelable, so the normal back-key path does not close
                                    // it; key presses are handled by the key listener below
                                    // instead.
                                    updateDialog.setCancelable(false);
                                    updateDialog.setTitle("正在下载升级包");
                                    updateDialog.show();

                                    updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            System.out.println("setOnCancelListener ");
                                        }
                                    });

                                    updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            System.out.println("setOnDismissListener ");
                                        }
                                    });

                                    updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            System.out.println("setOnKeyListener ");

                                            // The listener runs for each key event, press and
                                            // release alike, so the null check lets only the first
                                            // event dismiss the dialog, clear goond and show the
                                            // canceled message.
                                            if (updateDialog != null) {
                                                updateDialog.dismiss();
                                                updateDialog.goond = false;
                                                updateDialog = null;
                                                ToastUtil.showDialog(mContext, "已取消下载");

                                            }
                                            // Returning false leaves the event unconsumed, so the
                                            // dialog's default key handling still runs.
                                            return false;
                                        }
                                    });

                                    updateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            System.out.println("setOnShowListener ");
                                        }
                                    });
                                    // The prompt closes only after the progress dialog has been
                                    // shown and its listeners attached.
                                    dialog.dismiss();

                                } else {
                                    dialog.dismiss();
                                }
                            }
                        })
                .setNegativeButton(mContext.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }
}
