/*
 * Backs up and restores the player's progress as a small binary file tied to the device ID.
 * saveAccount reads coins, owned-car bits, crystals, strength with its save time, and the tutorial
 * flag from SharedPrefs, then writes them after the device ID with DataOutputStream.
 * restoreAccount reads the values back in the same order and writes them into SharedPrefs only if
 * the stored ID equals the current one. Both methods use external storage when it is mounted and
 * internal storage otherwise, calling ensureFile first so the parent folder exists. Each returns
 * false and logs the error on an I/O failure.
 */
package com.dorrovik.moto.util;

import android.os.Environment;

import com.dorrovik.moto.SharedPrefs;
import com.telterel.file.FileManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用来保存／恢复用户的账号
 */
public class AccountUtil
{
    public final static String FILE_NAME = "account";
    
    public static final int ACCOUNT_TYPE_DEFAULT   = 0;
    public static final int ACCOUNT_TYPE_FACEBOOK  = 3;
    
    /**
     * The record is written in a fixed order: the UTF device ID, then coins, car-own bits,
     * crystals and strength as ints, the strength save time as a long, and the tutorial flag last.
     * restoreAccount must read in exactly this order, so a new field has to be appended at the end
     * of both methods.
     */
    public static boolean saveAccount()
    {
        // Account info
        String name = DeviceIdUtil.getDeviceID();
        
        // coins info
        int coinCount = SharedPrefs.getCoinCount();
        int carOwnBit = SharedPrefs.getCarOwn();
        int crystalCount = SharedPrefs.getCrystalCount();
        
        // strength info
        int strength = SharedPrefs.getStrengthCount();
        long saveTime = SharedPrefs.getStrengthSaveTime();
        
        // tutorial info
        boolean tutorialFinished = SharedPrefs.getTutorialFinishedState();
        
        FileOutputStream out = null;
        try
        {
            // The location is chosen again at each call, so a record saved while the card was
            // mounted is only found by a restore that also sees the card mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
            {
                // sdcard可用时写入sdcard
                File file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.External).getFile();
                ensureFile(file);
                // Opening a FileOutputStream truncates the file, so each save replaces the whole
                // earlier record.
                out = new FileOutputStream(file);
            } 
            else
            {
                // sd卡不可用时写入内部存储
                File file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.Internal).getFile();
                ensureFile(file);
                out = new FileOutputStream(file);
            }
            if (out == null) return false;
            DataOutputStream data = new DataOutputStream(out);
            // 账号标识，恢复时用来校验
            data.writeUTF(name);
            
            // 用户信息
            data.writeInt(coinCount);
            data.writeInt(carOwnBit);
            data.writeInt(crystalCount);
            
            // strength info
            data.writeInt(strength);
            data.writeLong(saveTime);
            
            //tutorial info
            data.writeBoolean(tutorialFinished);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // DataOutputStream adds no buffer of its own, so every byte has already reached the
            // file stream when it is closed here, on success and on failure alike.
            IOUtil.closeQuiet(out);
        }
        return true;
    }
    
    /**
     * Returns false when no file exists, when a read fails, or when the stored ID differs from the
     * current device ID. SharedPrefs is updated only after the whole record has been read and the
     * ID matches, so a partial or foreign record changes nothing.
     */
    public static boolean restoreAccount()
    {
        File file = null;
        FileInputStream in = null;
        
        try
        {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                // sdcard可用时读取sdcard
                file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.External).getFile();
                // ensureFile only creates the folder and never the file, so the exists check below
                // still decides whether there is anything to read.
                ensureFile(file);
            }
            else
            {
                // 否则读取flash
                file = FileManager.getInstance().FileHandle(FILE_NAME, FileManager.FileType.Internal).getFile();
                ensureFile(file);
            }
            // With no saved file, in stays null and the method returns false without deleting
            // anything.
            if (file.exists()) in = new FileInputStream(file);
            if (in == null) return false;
            
            DataInputStream data = new DataInputStream(in);
            
            // Account info
            String name = data.readUTF();
            
            // coins
            int coinCount = data.readInt();
            int carOwnBit = data.readInt();
            int crystalCount = data.readInt();
            
            // strength info
            int strength = data.readInt();
            long saveTime = data.readLong();
            
            // tutorial info
            boolean tutorialFinished = data.readBoolean();
            
            //check account
            String currentPassport = DeviceIdUtil.getDeviceID();
            // A record written under a different ID is left on disk and ignored, and no value from
            // it is applied.
            if (!name.equals(currentPassport))
            {
                return false;
            }
            // set values
            SharedPrefs.saveCoinCount(coinCount);
            SharedPrefs.saveCarOwn(carOwnBit);
            SharedPrefs.saveTutorialFinishedState(tutorialFinished);
            SharedPrefs.saveCrystalCount(crystalCount);
            
            //strength info
            SharedPrefs.saveStrengthInfo(strength, saveTime);
            
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            file.delete();
            return false;

        }
        catch (IOException e)
        {
            // A truncated file ends in an EOFException, which is an IOException, so a damaged
            // record is deleted here and the next save starts fresh.
            e.printStackTrace();
            file.delete();
            return false;
        }
        finally
        {
            IOUtil.closeQuiet(in);
        }
        return true;
    }
    
    // 确保文件所在的目录存在
    public static boolean ensureFile(File f)
    {
        // Returns true whenever nothing throws, whether or not mkdirs created anything. For a file
        // with no parent, new File(null) throws a NullPointerException, which is caught and gives
        // false; the file itself is never created.
        try
        {
            if(!f.exists())
            {
                File fileDir = new File(f.getParent());
                if(!fileDir.exists())
                {
                    fileDir.mkdirs();
                }
            }
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
