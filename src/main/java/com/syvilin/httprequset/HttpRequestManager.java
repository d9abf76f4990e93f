/*
 * Gives every screen empty request callbacks to override, plus helpers that turn a path and
 * parameters into one HttpRequsetCallback run. Each helper chooses a RequestType and how the
 * parameters split into text and file parts. send then prefixes CommonConfig.getUrl() and starts
 * the request, whose result comes back through the onTaskRequest methods with the same taskId. The
 * cache helper skips the network and feeds a stored reply straight to onTaskRequestSuccess.
 */
package com.syvilin.httprequset;

import android.graphics.Bitmap;

import com.syvilin.abstractactivity.ParentActivity;
import com.syvilin.entity.Parameter;
import com.syvilin.httprequset.HttpRequsetCallback.RequestType;
import com.syvilin.utils.CommonConfig;
import com.seldanix.tool._L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of AbstractBaseActivity: empty HttpRequestInterfer callbacks and the request helpers the
 * screens call; every path is relative to CommonConfig.getUrl().
 */
public abstract class HttpRequestManager extends ParentActivity implements HttpRequestInterfer {

	@Override
	public void onTaskRequestStart(int taskId) {
	}

	@Override
	public void onTaskRequestSuccess(int taskId, JSONObject json) {
	}

	@Override
	public void onTaskRequestFailure(int taskId) {
	}

	@Override
	public void onTaskRequestProgress(int taskId, Integer... values) {
	}

	@Override
	public void onTaskRequestImageSuccess(int taskId, Bitmap bitmap) {
	}

	/** POSTs the one form field key=value. */
	protected void onRequsetViewDateList(int taskId, String path, String key, String value) {
		Parameter p = new Parameter();
		p.setRequestHttpKey(key);
		p.setValue(value);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(p);
		send(taskId, RequestType.REQUEST_VIEW_LIST_DATE, path, params, null);
	}

	/** Replays the reply a screen saved with saveDataSqlite(cacheKey, ...); nothing on a miss. */
	protected void onRequsetViewDateListCache(int taskId, String cacheKey) {
		// Runs synchronously on the caller's thread, so a screen can show cached data under the
		// same taskId it later uses for the live request.
		String text = getDataSqlite(cacheKey);
		if (isNull(text)) {
			return;
		}
		// If the stored text is not valid JSON it is only logged, and neither success nor failure
		// is called.
		try {
			onTaskRequestSuccess(taskId, new JSONObject(text));
		} catch (JSONException e) {
			_L.e("cache " + cacheKey + " : " + e);
		}
	}

	/** Multipart POST: texts as text parts, files (local paths) as file parts. */
	protected void onRequestImageFile(int taskId, String path, List<Parameter> texts, List<Parameter> files) {
		send(taskId, RequestType.REQUEST_FILE_UPLOAD, path, texts, files);
	}

	/** Multipart POST; the last value is the local image path, the others are text. */
	protected void onRequestImageUpload(int taskId, String path, List<Parameter> values) {
		// Needs at least one value, because an empty list makes last -1 and subList throws. With
		// three values, indexes 0 and 1 go as text parts and index 2 as the single file part.
		int last = values.size() - 1;
		send(taskId, RequestType.REQUEST_FILE_UPLOAD, path, values.subList(0, last), values.subList(last, last + 1));
	}

	/** Like onRequestImageUpload for a video, with percent sent through onTaskRequestProgress. */
	protected void onRequestVedioUpload(int taskId, String path, List<Parameter> values) {
		int last = values.size() - 1;
		send(taskId, RequestType.REQUEST_VEDIO_UPLOAD, path, values.subList(0, last), values.subList(last, last + 1));
	}

	private void send(int taskId, RequestType type, String path, List<Parameter> texts, List<Parameter> files) {
		// execute calls onTaskRequestStart on this thread before the background thread begins.
		new HttpRequsetCallback(taskId, this, type, CommonConfig.getUrl() + path, texts, files).execute();
	}
}
