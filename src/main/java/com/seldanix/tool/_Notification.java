package com.seldanix.tool;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

import java.util.Random;

public class _Notification {

    @SuppressWarnings("deprecation")
    public static void voice(Context context) {
        NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // No text, only the app's icon (the platform refuses a notification without one) and the default sound.
        Notification notification = new Notification();
        notification.icon = context.getApplicationInfo().icon;
        notification.defaults = Notification.DEFAULT_SOUND;
        // From Android 8 a notification is posted only on a channel, whose default sound then plays;
        // from Android 13 only with POST_NOTIFICATIONS, which an activity asks the user for here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mgr.createNotificationChannel(new NotificationChannel("voice",
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("voice").build();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context instanceof Activity
                && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            ((Activity) context).requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 0);
        // 每次使用随机的通知ID
        int soundId = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE);
        mgr.notify(soundId, notification);
    }

    public static void vibrator(Context context) {
        Vibrator mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Needs the VIBRATE permission; lasts 1000 ms.
        mVibrator.vibrate(1000);
    }

}
