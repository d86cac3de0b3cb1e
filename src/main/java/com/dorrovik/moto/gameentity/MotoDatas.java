/*
 * Static table of every selectable motorbike. A row's position in ALL_MOTOS is the index that Moto
 * and MotoManager use, and each uniqueID is that index plus one.
 */
package com.dorrovik.moto.gameentity;

public class MotoDatas {
    // Moto配置字段说明
    // 1） 唯一id，从１开始
    // 2） 模型文件路径
    // 3） 名称纹理
    // 4） 解锁费用
    // 5） 是否用宝石开锁
    // 6） 模型组名
    // 7） 加速火焰资源名字，可以有多个，动画用
    // 8) 9) 人物驻点起止帧
    // 10) 11) 12) 刹车、加速、操控系数
    // 13) maxBoost

    public static MotoConfigureData Moto1 = new MotoConfigureData(1, "Models/Motos/group_moto01.data", "Hurricane",
            0, false,"Group_moto01", new String[]{"lansehuoyan01","lansehuoyan02"},1,2, 10, 5, 5, 3);
    
    public static MotoConfigureData Moto2 = new MotoConfigureData(2, "Models/Motos/group_moto02.data", "Giant",
            5000, false,"Group_moto02", new String[]{"lansehuoyan01","lansehuoyan02"},14,15, 15, 5, 5, 4);

    public static MotoConfigureData Moto3 = new MotoConfigureData(3, "Models/Motos/group_moto05.data", "Hornet",
            50000, false,"Group_moto05", new String[]{"zisehuoyan01","zisehuoyan02"},15,16, 20, 7, 7, 5);
    
    public static MotoConfigureData Moto4 = new MotoConfigureData(4, "Models/Motos/group_moto04.data", "Lightning",
            100000, false,"Group_moto04", new String[]{"huoyan_01","huoyan_02","huoyan_03"},17,18, 20, 9, 5, 6);
    
    public static MotoConfigureData Moto5 = new MotoConfigureData(5, "Models/Motos/group_moto03.data", "Phantom",
            200000, false,"Group_moto03", new String[]{"lansehuoyan01","lansehuoyan02"},13,14, 30, 8, 5, 7);
    
    /**
     * Only row with isUseGem set.
     */
    public static MotoConfigureData Moto6 = new MotoConfigureData(6, "Models/Motos/group_moto06.data", "Sliver",
            100, true,"Group_moto06", new String[]{"zisehuoyan01","zisehuoyan02"},16,17, 35, 10, 6, 8);
      

    /**
     * Must stay below the rows it lists, because static fields initialise in textual order and an
     * earlier declaration would capture nulls. MOTO_COUNT sizes MotoManager's group cache.
     */
    public static MotoConfigureData[] ALL_MOTOS = { Moto1, Moto2, Moto3, Moto4, Moto5, Moto6 };
    public static int MOTO_COUNT = ALL_MOTOS.length;
}
