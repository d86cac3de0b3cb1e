/*
 * Produces device identifiers and random tokens. getDeviceID tries the IMEI first, then the
 * Android ID, then a fresh random string. It tags the result with "i:", "a:" or "r:", so IDs from
 * different sources can never be equal. genPassport joins that ID with the current time and a
 * random int, and genPassword returns a random 16-character string.
 */
package com.dorrovik.moto.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telterel.Racing;

import java.security.SecureRandom;
import java.util.Random;

public class DeviceIdUtil
{
    public static String genPassport()
    {
        String pass = getDeviceID();
        long systemTime = System.currentTimeMillis();
        Random random = new Random();
        // nextInt covers the whole int range, so this field can be negative, such as -42.
        String ranNum = String.valueOf(random.nextInt());
        
        // 将三者拼起来
        String passport = pass + ":" + systemTime + ":" + ranNum;
        return passport;
    }
    
    public static String genPassword()
    {
        return getRandomDeviceID();
    }
        
    public static String getDeviceID()
    {
        String device = getIMEI();
        if (device != null)
        {
            return "i:" + device;
        }
        else
        {
            device = getAndroidID();
        }
        if (device != null)
        {
            return "a:" + device;
        }
        else
        {
            // The random ID is not stored anywhere, so on a device without an IMEI or an Android
            // ID each call returns a different ID.
            device = getRandomDeviceID();
            return "r:" + device;
        }

    }

    private static String getIMEI()
    {
        TelephonyManager tm = ((TelephonyManager) Racing.app.getSystemService(Context.TELEPHONY_SERVICE));
        String uid;
        try
        {
            uid = tm.getDeviceId();
        }
        catch (SecurityException e)
        {
            // Android 10 and later refuse the IMEI to apps
            uid = null;
        }
        // A null ID, or that one fixed string, counts as no IMEI, and getDeviceID then falls back
        // to the Android ID.
        if (uid == null || "000000000000000".equals(uid))
        {
            uid = null;
        }
        return uid;
    }

    private static String getAndroidID()
    {
        String id = Settings.Secure.getString(Racing.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

    private static String getRandomDeviceID()
    {
        int length = 16;
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        // SecureRandom picks each of the 16 characters from the 36 lowercase letters and digits in
        // base.
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++)
        {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
