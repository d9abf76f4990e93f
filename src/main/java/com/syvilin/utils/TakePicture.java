/*
 * Starts the system camera so the photo is written to a named file under the external storage
 * folder MyStatic.FILENAME. It shows a toast when no storage is mounted or no camera app answers.
 * The result arrives in the activity's onActivityResult under request code tag.
 */
package com.syvilin.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.syvilin.ac.R;
import com.seldanix.tool._T;

import java.io.File;

/**
 * 调用相机拍照
 * 
 */
public class TakePicture {
    public static void getImage(Activity aty, String iamgeName, int tag) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) // 首先检测sd卡的状态
        {
            try {

                // Same folder as MyStatic.TAKEPHOTO; the caller reads the photo back from this
                // folder plus iamgeName.
                File fileDir = new File(Environment.getExternalStorageDirectory() + MyStatic.FILENAME);

                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File file = new File(fileDir, iamgeName);
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra("orientation", 0);
                // 指定调用相机拍照后的照片存储的路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                aty.startActivityForResult(intent, tag);
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app handles ACTION_IMAGE_CAPTURE, so no activity is
                // started and no result comes back.
                _T.show(aty,
                        aty.getString(R.string.storage_directory_not_found));
            }
        } else {
            _T.show(aty, aty.getString(R.string.no_storage_card));
        }
    }
}
