package com.seldanix.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
