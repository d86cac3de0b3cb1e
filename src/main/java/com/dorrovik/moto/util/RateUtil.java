package com.dorrovik.moto.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class RateUtil
{
    /**
     * Every failure, such as no app handling the market scheme, is caught and printed, so the
     * caller cannot tell whether anything opened.
     */
    public static void Rate(Activity a)
    {
        try
        {
            a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUri(a))));
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    public static void Rate(Activity a, String pkg)
    {
        try
        {
            a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUri(pkg))));
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    public static void download(Activity a, String storeUri)
    {
        try
        {
            a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
    
    private static String getMarketUri(Activity a)
    {
        return getMarketUri(a.getPackageName());
    }
    
    private static String getMarketUri(String pkg)
    {
        return "market://details?id=" + pkg;
    }
}
