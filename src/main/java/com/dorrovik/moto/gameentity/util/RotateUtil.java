/*
 * Turns a rotation into a rotation about a pivot: it forms translate(center) × rotate(angle) ×
 * inverse translate(center) and multiplies rotateM by that product in place.
 */
package com.dorrovik.moto.gameentity.util;

import com.telterel.math.Matrix4f;
import com.telterel.math.Vector3f;

public class RotateUtil {

    public static void rotateBy(Vector3f center, Vector3f angle, Matrix4f rotateM) {
        // All five matrices come from Matrix4f's temporary pool and are released before returning.
        Matrix4f TM = Matrix4f.getTemp();
        Matrix4f RM = Matrix4f.getTemp();
        Matrix4f resultM = Matrix4f.getTemp();
        TM.setTranslation(center);
        RM.setRotation(angle);

        Matrix4f tmp = Matrix4f.getTemp();

        Matrix4f tmp2 = Matrix4f.getTemp();
        Matrix4f.multiply(TM, RM, tmp);
        Matrix4f.invert(TM, tmp2);
        Matrix4f.multiply(tmp, tmp2, resultM);

        Matrix4f.releaseTemp(tmp);
        Matrix4f.releaseTemp(tmp2);

        rotateM.multiply(resultM);

        Matrix4f.releaseTemp(TM);
        Matrix4f.releaseTemp(RM);
        Matrix4f.releaseTemp(resultM);
    }
}
