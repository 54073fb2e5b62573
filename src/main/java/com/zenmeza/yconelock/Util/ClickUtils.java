/*
 * Gives short haptic feedback: a fixed 50 or 80 millisecond pulse, a pulse of a length the caller
 * chooses, or a two-pulse pattern. The Vibrator services are fetched once and kept in static
 * fields, so later calls reuse the service from the first context. Any failure, including a
 * missing service, is printed and ignored.
 */
package com.zenmeza.yconelock.Util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class ClickUtils {

    private static Vibrator vibrator;//震动
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayerVoice;

    /**
     * @param context
     * Click动作
     */
    public static void Click(Context context){
        try {
            if (vibrator==null){
                //震动
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            //震动50毫秒
            vibrator.vibrate(50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * 只震动
     */
    public static void onlyVibrate(Context context){
        try {
            if (vibrator==null){
                //震动
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            //震动80毫秒
            vibrator.vibrate(80);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     * 只震动
     */
    public static void onlyVibrate(Context context,int ms){
        try {
            // Uses its own cached vibratorLong rather than vibrator, though both come from the
            // same system service.
            if (vibratorLong==null){
                //震动
                vibratorLong = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            //震动ms毫秒
            vibratorLong.vibrate(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Used only by onlyVibrate(Context, int), which fills it on first call.
     */
    private static Vibrator vibratorLong;//震动

    /**
     * @param context
     * Long动作 连续震动
     */
    public static void longVibrate(Context context){
        try {
            if (vibrator == null ) {
                //震动
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            //震动 waitTimes:{500, 300, 500, 300}代表等待500毫秒，震动300毫秒，再等待500毫秒，震动300毫秒
            long [] waitTimes = {500, 300, 500, 300};
            //第二个参数为-1表示不重复震动
            vibrator.vibrate(waitTimes,-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
