/*
 * Holds one motorbike's settings: asset and flame texture names, handling coefficients and an
 * unlock price. The shown price depends on whether the game manager reports a discount. The name
 * constants are the child nodes that Moto and MotoManager look up in every moto group.
 */
package com.dorrovik.moto.gameentity;

import com.dorrovik.moto.global.Shared;

public class MotoConfigureData {
    public static final String FRONT_TIRE_NAME="qianlun";
    public static final String BACK_TIRE_NAME="houlun";
    public static final String BODY_NAME="cheti";
    public static final String JIASU_NAME="jiasuqiliu";
    public static final String GAS_NAME="weiyan";
    public static final String SHADOW_NAME="yingzi";
    public static final String MAN_LOCATE_BOX_NAME="dingwei";
    
    /**
     * Price multiplier while a discount is active; getUnlockValue uses it, and getDiscount uses
     * its complement.
     */
    public static final float DISCOUNT = 0.7f;   //打折
    
    public int uniqueID;
    public String motoFile;
    public String nameTexture;
    public String groupName;
    public String[] gasTextureNames;
    public int manSetBeginFrame;
    public int manSetEndFrame;
    public float accelerationCoef;
    public float controlCoef;
    public float brakeCoef;
    public int maxBoost;
    
    // 解锁费用
    private int unLockValue;
    
    // 是否用宝石开锁
    public boolean isUseGem;
    
    /**
     * Argument order differs from field order: the price comes fourth, and brake precedes
     * acceleration and control, matching the MotoDatas columns.
     */
    public MotoConfigureData(int uniqueID, String motoFile, String nameTexture,int value,boolean isUseGem,String groupName, String[] gasTextureNames,int manSetBeginFrame,int manSetEndFrame,float brakeCoef,float accelerationCoef,float controlCoef,int maxBoost){
        this.uniqueID = uniqueID;        
        this.motoFile = motoFile;
        this.nameTexture = nameTexture;
        this.unLockValue = value;
        this.isUseGem = isUseGem;
        this.groupName = groupName;
        this.gasTextureNames = gasTextureNames;
        this.manSetBeginFrame = manSetBeginFrame;
        this.manSetEndFrame = manSetEndFrame;
        this.brakeCoef = brakeCoef;
        this.accelerationCoef = accelerationCoef;
        this.controlCoef = controlCoef;
        this.maxBoost = maxBoost;
        
    }
    
    //得到原价
    public int getOriginalUnlockValue(){
        return unLockValue;
    }
    
    //得到实际的折扣
    public int getDiscount(){
        
        // Amount saved, truncated to int; a price of 5000 gives 1500, and any price gives 0
        // without a discount.
        if (Shared.gameManager().isHaveDiscount()) {
            return (int)((1-DISCOUNT) * this.unLockValue);
        }
        
        return 0;
    }    
    
    /**
     * With a discount, 5000 becomes 3500; since both methods truncate, the two results can sum
     * below the original, e.g. a price of 1 gives 0 and 0.
     */
    public int getUnlockValue(){
        if (Shared.gameManager().isHaveDiscount()) {
            return (int)((DISCOUNT) * this.unLockValue);
        }
        
        return this.unLockValue;
        
    }
    
}
