/*
 * Stores app settings and login data as strings in the private SharedPreferences file named by
 * tabelName. Each setter passes its keys through getList_K and its values through getList_V, and
 * save writes key i with value i and commits. Each getter reads one key through get, which returns
 * an empty string for a missing key. The sp field caches the last opened preferences and is
 * reassigned by every save and get, while the remove methods open the file only if no earlier call
 * did.
 */
package com.syvilin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldanix.tool._Tool;

import java.util.ArrayList;
import java.util.List;

public class SaveData {
    /**
     * Reused by every getList_K call, which clears and refills it, so a returned key list is only
     * valid until the next call.
     */
    private static List<String> list_k = new ArrayList<String>();
    /**
     * Reused the same way as list_k: each getList_V call overwrites the previous value list.
     */
    private static List<String> list_v = new ArrayList<String>();
    // 存储的表
    private static String tabelName = "syviLin";
    private static SharedPreferences sp;

    /**
     * 设置设备ID
     */
    public static void setIEMI(Context contex, String iemi) {
        save(contex, getList_K("IEMI"), getList_V(iemi));
    }

    public static void setIMSI(Context contex, String imsi) {
        save(contex, getList_K("IMSI"), getList_V(imsi));
    }

    public static void setUuid(Context contex, String uuid) {
        save(contex, getList_K("UUID"), getList_V(uuid));
    }

    public static String getUuid(Context contex) {
        return get(contex, "UUID");
    }

    public static String getIMSI(Context contex) {
        return get(contex, "IMSI");
    }

    /**
     * 设置首页地址
     */
    public static void setMainUrl(Context contex, String mainImage) {
        save(contex, getList_K("mainUrl"), getList_V(mainImage));
    }

    /**
     * 设置是否第一次登录
     */
    public static void setUserFirstLogin(Context contex, String firstLogin) {
        save(contex, getList_K("isFirstUser"), getList_V(firstLogin));
    }

    /**
     * 设置经纬度
     */
    public static void setLatLon(Context contex, String lat, String lon) {
        // Called by MyLocation whenever a fix has a city, overwriting the previous pair.
        save(contex, getList_K("lat", "lon"), getList_V(lat, lon));
    }

    /**
     * 设置登录用户的信息
     */
    public static void setUserInfo(Context contex, String userName, String userLoginName, String userPwd,
                                   String isMember) {
        // Keys and values pair by position, so userName goes to loginName, userPwd to
        // loginPassword, userLoginName to userLoginName and isMember to isMember; the parameter
        // order differs from the key order.
        save(contex, getList_K("loginName", "loginPassword", "userLoginName", "isMember"),
                getList_V(userName, userPwd, userLoginName, isMember));
    }

    public static String getUserLoginName(Context contex) {
        return get(contex, "userLoginName");
    }

    public static String getUserisMember(Context contex) {
        return get(contex, "isMember");
    }

    public static void setUserImage(Context contex, String imagePath) {
        save(contex, getList_K("userImageUrl"), getList_V(imagePath));
    }

    public static void setUserId(Context contex, String userId) {
        save(contex, getList_K("userLoginUserId"), getList_V(userId));
    }

    /**
     * 获取修改密码的页面是从哪里跳过去的
     */
    public static String getActivityClass(Context contex) {
        return get(contex, "activityClass");
    }

    /**
     * 获取设备ID
     *
     */
    public static String getIEMI(Context contex) {
        return get(contex, "IEMI");
    }

    /**
     * 获取用户头像
     */
    public static String getUserImage(Context contex) {
        return get(contex, "userImageUrl");
    }

    /**
     * 获取主页地址
     */
    public static String getMainUrl(Context contex) {
        return get(contex, "mainUrl");
    }

    public static String getUserFirstLogin(Context contex) {
        return get(contex, "isFirstUser");
    }

    /**
     * 获取保存的纬度
     */
    public static String getLat(Context contex) {
        return get(contex, "lat");
    }

    public static String getLon(Context contex) {
        return get(contex, "lon");
    }

    /**
     * 获取用户的用户id
     */
    public static String getUserId(Context contex) {
        String userId = get(contex, "userLoginUserId");
        // get already returns an empty string for a missing key; this also turns anything else
        // _Tool.isNull flags into an empty string.
        if (_Tool.isNull(userId)) {
            userId = "";
        }
        return userId;
    }

    /**
     * 获取用户的用户名  登陆的用户
     */
    public static String getUserName(Context contex) {
        return get(contex, "loginName");
    }

    /**
     * 获取用户密码  登陆的用户
     */
    public static String getUserPwd(Context contex) {
        return get(contex, "loginPassword");
    }

    /**
     * 设置用户密码  登陆的用户
     */
    public static void setUserPwd(Context contex, String pwd) {
        save(contex, getList_K("loginPassword"), getList_V(pwd));
    }

    /**
     * 是否开启gps定位
     */
    public static String getGpsposition(Context contex) {
        return get(contex, "gpsposition");
    }

    public static void setGpsposition(Context contex, String is_true) {
        save(contex, getList_K("gpsposition"), getList_V(is_true));
    }

    /**
     * 移除用户密码、会员标识和用户id的缓存
     */
    public static void removeUserPwd(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(tabelName, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor et = sp.edit();
        // Only these three keys are removed; loginName and userLoginName stay, so getUserName
        // still returns the last login name.
        et.remove("loginPassword");
        et.remove("isMember");
        et.remove("userLoginUserId");
        et.commit();
    }

    /**
     * 根据键值移除
     */
    public static void removie(Context context, String key) {
        if (sp == null)
            sp = context.getSharedPreferences(tabelName, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.remove(key);
        et.commit();
    }

    /**
     * 保存数据
     */
    private static void save(Context context, List<String> list_k,
                             List<String> list_v) {
        save(context, tabelName, list_k, list_v);
    }

    /**
     * 保存指定的数据
     */
    private static void save(Context context, String file_name,
                             List<String> list_k, List<String> list_v) {
        // Reopens the named file on every call and keeps it in sp for the remove methods.
        sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // Assumes list_v is at least as long as list_k; every setter passes matching counts.
        for (int i = 0; i < list_k.size(); i++) {
            et.putString(list_k.get(i), list_v.get(i));
        }
        // commit writes to storage before returning; its boolean result is not checked.
        et.commit();
    }

    /**
     * 获取指定的保存的数据
     */
    private static String get(Context contex, String key) {
        return get(contex, tabelName, key);
    }

    /**
     * 获取指定的数值
     */
    private static String get(Context context, String file_name, String key) {
        sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // A key that was never saved, or that was removed, reads back as an empty string rather
        // than null.
        return sp.getString(key, "");
    }

    private static List<String> getList_V(String... name) {
        list_v.clear();
        for (int i = 0; i < name.length; i++) {
            String name_v = name[i];
            // Null, or any other value _Tool.isNull flags, is saved as an empty string, which
            // matches what get returns for missing keys.
            if (_Tool.isNull(name_v)) {
                name_v = "";
            }
            // Adding at index i to a freshly cleared list is the same as appending in argument
            // order.
            list_v.add(i, name_v);
        }
        return list_v;
    }

    private static List<String> getList_K(String... name) {
        list_k.clear();
        for (int i = 0; i < name.length; i++) {
            list_k.add(i, name[i]);
        }
        return list_k;
    }

    /**
     * Keeps the notification sound and vibration flags in the same preferences file as the other
     * settings; the key names "voice" and "Vibrator" are case-sensitive.
     */
    public static class Notiction {
        /**
         * 设置声音
         */
        public static void setVoice(Context contex, String is_true) {
            save(contex, getList_K("voice"), getList_V(is_true));
        }

        /**
         * 获取声音
         */
        public static String getVoice(Context contex) {
            return get(contex, "voice");
        }

        /**
         * 设置震动
         */
        public static void setVibrator(Context contex, String is_true) {
            save(contex, getList_K("Vibrator"), getList_V(is_true));
        }

        /**
         * 获取震动
         */
        public static String getVibrator(Context contex) {
            return get(contex, "Vibrator");
        }
    }

}
