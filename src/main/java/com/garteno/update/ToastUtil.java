/*
 * Shows short and long toasts from either a literal string or a string resource id, and a modal
 * message dialog built from a custom layout. Each method is static and stands alone, so callers
 * need nothing beyond a Context.
 */
package com.garteno.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvilin.ac.R;

public class ToastUtil {

	public static void showLongToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * The int is a string resource id, resolved through the Context's resources before the toast
	 * is shown.
	 */
	public static void showLongToast(Context context, int content) {
		Toast.makeText(context, context.getResources().getString(content),
				Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int content) {
		Toast.makeText(context, context.getResources().getString(content),
				Toast.LENGTH_SHORT).show();
	}

	
	
	public static void showDialog(Context context,
			String message) {

		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);

		TextView tv=(TextView)view.findViewById(R.id.tvDialogTitle);
		tv.setText(message);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		// Not cancelable, so back presses and outside taps leave it open; only the OK button
		// closes it.
		builder.setCancelable(false);

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.show();
	}
}
