/*
 * Tracks the selected motorbike and caches one parsed scene group per configuration index.
 * setCurrentMoto parses the model file on first use and reuses the cached group afterwards. It
 * also prepares the group's effect nodes and resets its rotation, and the getters then expose the
 * selection. The selected index stays -1 until the first call.
 */
package com.dorrovik.moto.gameentity;

import com.telterel.file.FileManager;
import com.telterel.math.Quaternion;
import com.telterel.model.parser.fbx.FBXParser;
import com.telterel.scene.Entity;
import com.telterel.scene.SceneNode;

public class MotoManager {

    private static MotoManager INSTANCE = new MotoManager();

    public SceneNode[] MotoGroups;
    private int mCurrentMotoIndex;
    private SceneNode mCurrentMoto;

    public MotoManager() {
        MotoGroups = new SceneNode[MotoDatas.MOTO_COUNT];
        mCurrentMotoIndex = -1;
        mCurrentMoto = null;
    }

    public static MotoManager getInstance() {
        return INSTANCE;
    }

    /**
     * The effect settings below are reapplied on every call, cached or not, so air flow is shown
     * and the flame hidden each time a moto is selected.
     */
    private SceneNode createSelectedMoto(int index) {
        MotoConfigureData motoData = getMotoConfigData(index);

        // Create selected moto
        SceneNode motoGroup;
        if (MotoGroups[index] != null) {
            motoGroup = MotoGroups[index];
        } else {
            FBXParser parser = FBXParser.getInstance();
            // Parses the configured file with the shared parser and takes the node named by
            // groupName.
            parser.parse(FileManager.getInstance().FileHandle(motoData.motoFile));
            motoGroup = parser.getNode(motoData.groupName);
        }
        // 火焰效果部分
        SceneNode huoyan = (SceneNode) motoGroup.getChild(MotoConfigureData.GAS_NAME);
        //身体部分
        SceneNode child = (SceneNode) motoGroup.getChild(MotoConfigureData.BODY_NAME);
        // 加速效果部分
        SceneNode JiaSuReflex = (SceneNode) motoGroup.getChild(MotoConfigureData.JIASU_NAME);
        // 影子
        SceneNode shadow = (SceneNode) motoGroup.getChild(MotoConfigureData.SHADOW_NAME);
        
        JiaSuReflex.setVisibility(true);
        
        // 火焰效果默认关闭
        huoyan.setVisibility(false);
        // 影子，火焰效果，加速效果关闭深度写入
        disableDepthForNode(shadow);
        disableDepthForNode(JiaSuReflex);
        disableDepthForNode(huoyan);
        MotoGroups[index] = motoGroup;
        return motoGroup;
    }

    public MotoConfigureData getMotoConfigData(int index) {
        return MotoDatas.ALL_MOTOS[index];
    }

    public MotoConfigureData getCurrMotoConfigData() {
        // Null until setCurrentMoto has succeeded once.
        return (mCurrentMotoIndex < 0) ? null : MotoDatas.ALL_MOTOS[mCurrentMotoIndex];
    }
    
    public int getTotalMotoCount() {
        return MotoDatas.MOTO_COUNT;
    }

    // Manage current selected moto
    public void setCurrentMoto(int index) {
        // An out-of-range index throws inside the array lookup before the current selection
        // changes.
        mCurrentMoto = createSelectedMoto(index);
        mCurrentMoto.setLocalRotation(Quaternion.IDENTITY);
        mCurrentMotoIndex = index;

    }

    public SceneNode getCurrentMoto() {
        return mCurrentMoto;
    }

    public int getCurrentMotoIndex() {
        return mCurrentMotoIndex;
    }

    private void disableDepthForNode(SceneNode node) {
        ((Entity) node.getNodeAttribute()).getMaterial().setDepthWrite(false);
    }

}
