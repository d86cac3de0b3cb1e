/*
 * Captures the current OpenGL frame and saves it as a PNG in the screen_shoot folder on external
 * storage. shoot reads the pixels into a PicData, builds a time-stamped path and stores both in
 * static fields. savePic copies those fields and, on a new thread, turns the pixels into a bitmap,
 * writes it through SnapUtil and posts a screen-shot-done message. getPhotoPath returns the latest
 * shot's path, even before its file has been written.
 */
package com.dorrovik.moto.util;

import android.opengl.GLES20;
import android.os.Environment;

import com.dorrovik.moto.message.MessageWhats;
import com.telterel.Racing;
import com.telterel.messagesystem.MessageManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用来截屏并把图片保存到sdcard
 */
public class ScreenShootUtil
{
    private static PicData _pic;
    private static String _photoPath;

    public static void shoot()
    {
        // shoot must run on the thread that holds the GL context, because glReadPixels reads from
        // that context's current framebuffer.
        int w = Racing.graphics.getWidth();
        int h = Racing.graphics.getHeight();
        PicData pic = new PicData(w, h);
        // Reads the whole screen, starting at the bottom-left corner, into PicData's int array as
        // four RGBA bytes per pixel; PicData.format later fixes the row order and the channel
        // order.
        Racing.gl.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pic.getBuffer());
        StringBuilder path = new StringBuilder();
        // The timestamp only goes down to seconds, so two shots taken within the same second get
        // the same path.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
        path.append(Environment.getExternalStorageDirectory()).append("/").append("screen_shoot").append("/")
                .append("speed_racing_").append(format.format(new Date())).append(".PNG");
        // 设置数据源
        setPhotoSource(pic, path.toString());
        // 保存图片 
        savePic();
    }
    
    public static String getPhotoPath()
    {
        return _photoPath;
    }
    
    private static void savePic()
    {
        // This shot's data, as a later shoot() replaces the shared fields.
        final PicData pic = _pic;
        final String photoPath = _photoPath;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    File photoFile = new File(photoPath);
                    AccountUtil.ensureFile(photoFile);
                    // Only IOException is caught, and the done message is sent only after the save
                    // succeeds.
                    SnapUtil.saveBitmap(pic.toBitmap(), photoFile);
                    // 通知图片已保存
                    MessageManager.getInstance().sendSimpleMessage(4, MessageWhats.MSG_LOGIC_SCREEN_SHOT_DONE);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    
    private static void setPhotoSource(PicData pic,String path)
    {
        _pic = pic;
        _photoPath = path;
    }
}
