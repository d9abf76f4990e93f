/*
 * Downloads an APK in the background while this progress dialog is on screen, then hands the file
 * to the system installer. onStart starts a worker thread that streams apkUrl into update.apk, in
 * the external cache directory or, when that is null, the internal cache. Each chunk posts a
 * percentage to the main-thread handler. At the end, one final runnable closes the dialog and
 * opens the installer, but only when the whole stream was read while goond stayed true. goond is
 * the only state the UI and the worker share.
 */
package com.garteno.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Progress dialog that, once shown, downloads the APK at apkUrl (progress 0..100) and then opens
 * it for installation. Setting goond to false stops the download.
 */
public class UpdateSoft extends ProgressDialog {
	/**
	 * The worker checks this between chunks, so clearing it stops the download after the current
	 * read returns. A cleared flag also suppresses the failure toast.
	 */
	public boolean goond = true;
	private final String apkUrl;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UpdateSoft(Context context, String apkUrl) {
		super(context);
		this.apkUrl = apkUrl;
	}

	@Override
	public void onStart() {
		super.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		File dir = getContext().getExternalCacheDir();
		final File apk = new File(dir != null ? dir : getContext().getCacheDir(), "update.apk");
		boolean done = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			// getContentLength returns -1 when the server sends no length, so the total > 0 check
			// skips progress updates rather than dividing by it.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			int n, count = 0;
			while (goond && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				if (total > 0) {
					// Multiplying by 100L keeps count * 100 from overflowing int for files above
					// about 21 MB; for example, 4096 of 8192 bytes gives 50.
					final int percent = (int) (count * 100L / total);
					handler.post(new Runnable() {
						@Override
						public void run() {
							setProgress(percent);
						}
					});
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// done is true only when the stream reached its end with goond still set; an exception
			// anywhere above leaves it false.
			done = goond;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final boolean ok = done;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (isShowing())
					dismiss();
				if (ok) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} else if (goond) {
					ToastUtil.showShortToast(getContext(), "下载失败");
				}
			}
		});
	}
}
