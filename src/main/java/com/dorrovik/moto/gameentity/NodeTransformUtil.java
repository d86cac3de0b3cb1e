/*
 * Copies a matrix's translation and rotation into a scene node's local transform without setting
 * scale, using pooled temporaries that are released before returning.
 */
package com.dorrovik.moto.gameentity;

import com.telterel.math.Matrix4f;
import com.telterel.math.Quaternion;
import com.telterel.math.Vector3f;
import com.telterel.scene.SceneNode;

public class NodeTransformUtil {
    public static void setNodeTransformFromMatrix(Matrix4f m, SceneNode node) {
        Quaternion tempQ = Quaternion.getTemp();
        Vector3f tempV = Vector3f.getTemp();
        m.getTranslation(tempV);
        node.setLocalTranslation(tempV);
        m.getRotation(tempQ);
        node.setLocalRotation(tempQ);

        Vector3f.releaseTemp(tempV);
        Quaternion.releaseTemp(tempQ);
    }
}
