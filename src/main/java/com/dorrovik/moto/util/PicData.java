/*
 * Holds a screen capture as packed int pixels and converts it to an Android Bitmap. getBuffer
 * wraps the pixel array so glReadPixels can fill it. toBitmap then calls format, which writes the
 * rows into a new array in reverse order and swaps the red and blue bytes of each pixel, before
 * building an ARGB_8888 bitmap.
 */
package com.dorrovik.moto.util;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class PicData
{
    /**
     * Holds width*height pixels, row after row. format replaces this array, so a buffer from an
     * earlier getBuffer call no longer refers to it afterwards.
     */
    public int[] _source;
    public int _width,_height ;

    public PicData(int width , int height)
    {
        _width = width;
        _height = height;
        _source = new int[width * height];
    }
    
    //opengl中的图片数据是上下倒转的，并且红蓝通道是反的，需要调整
    public void format()
    {
        int front = 0 ;
        // front walks down from the first row and back from the last, and each outer pass swaps
        // one pair of rows. With width 4 and height 3, back starts at 8 and rows 0 and 2 swap;
        // front then becomes 4 and back 12-8=4, which ends the loop on the middle row.
        int back = _source.length - _width;
        int[] temps = new int[_width * _height];
        //前半部分和后半部分交换
        while(front < back)
        {
            for(int i=0;i<_width;++i)
            {
                int frontTemp = _source[front];
                // For 0xAABBCCDD this gives blue 0xBB, red 0x00DD0000 and green/alpha 0xAA00CC00,
                // so the stored pixel is 0xAADDCCBB; masking before the shift keeps the sign bit
                // out of blue.
                int frontBlue = (frontTemp & 0x00ff0000) >> 16;
                int frontRed = (frontTemp & 0x000000ff) << 16; //左移，右边加零
                int frontGreenAlpha = frontTemp & 0xff00ff00 ;       //绿和透明

                int backTemp = _source[back];
                int backBlue = (backTemp & 0x00ff0000) >> 16;
                int backRed = (backTemp & 0x000000ff) << 16;
                int backGreenAlpha = backTemp & 0xff00ff00;
                
                temps[front] = backGreenAlpha | backRed | backBlue;
                temps[back] = frontGreenAlpha | frontRed | frontBlue;
                
                ++front;
                ++back;
            }
            // back has already moved one row forward during the pass, so stepping back two rows
            // lands on the row above the one just swapped.
            back -= 2 * _width;
        }

        // Only an odd height leaves a middle row with front equal to back; that row keeps its
        // place and only has its red and blue swapped.
        if(front == back)
        {
            for(int i=0;i<_width;++i)
            {
                int frontTemp = _source[front];
                int frontBlue = (frontTemp & 0x00ff0000) >> 16;
                int frontRed = (frontTemp & 0x000000ff) << 16; //左移，右边加零
                int frontGreenAlpha = frontTemp & 0xff00ff00 ;       //绿和透明

                temps[front] = frontGreenAlpha | frontRed | frontBlue;
                ++front;
            }
        }
        _source = temps ;
    }
    
    public Bitmap toBitmap()
    {
        // format works on whatever the current array holds, so calling toBitmap a second time
        // flips the rows and swaps the channels back.
        format();
        return Bitmap.createBitmap(_source, _width, _height, Bitmap.Config.ARGB_8888);
    }
    
    public Buffer getBuffer()
    {
        return IntBuffer.wrap(_source);
    }
}
