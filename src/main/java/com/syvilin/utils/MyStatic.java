/*
 * Shared constants: byte request codes, external storage paths and two mutable strings. TAKEPHOTO
 * joins the storage root path with FILENAME, the same folder TakePicture.getImage writes to.
 */
package com.syvilin.utils;

import android.os.Environment;

import java.io.File;

public class MyStatic {
    public static String contact = "";
    public static final byte ONE = 1;
    public static final byte ZERO = 0;
    public static final File FILE_DIR = Environment.getExternalStorageDirectory();
    public static final byte TWO = 2;
    public static final byte CROPIMAGE = 101;
    public static final byte TAKE_CAMERA = 102;
    public static final byte TAKE_PHOTO = 103;
    public static final byte TAKE_VIDEO = 104;
    public static final byte TAKE_VIDEO_PHOTO = 105;
    public static final String DIR = Environment.getExternalStorageDirectory().getPath();
    public static final String FILENAME = "/syvilin/image";
    public static final String TAKEPHOTO = DIR + FILENAME;
    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String ip = "192.168.0.101";
}
