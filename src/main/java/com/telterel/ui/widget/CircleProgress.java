package com.telterel.ui.widget;

import com.telterel.math.FastMath;
import com.telterel.math.Rectangle;
import com.telterel.math.Vector2f;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.QuadFiller;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureManager;
import com.telterel.vos.Uv;

import javax.microedition.khronos.opengles.GL10;

/**
 * Pie-style progress: a fan of triangles from the centre to the edge of the trimmed texture
 * rectangle, sweeping from straight up as the percent grows.
 */
public class CircleProgress extends TextureProgress {

	/** 朝向是<b>顺时针</b>方向 */
	private boolean clockwise = true;

	/**
	 * Boundary angles in radians, descending from pi/2 (top centre) through the right, bottom and
	 * left edges to the top-left corner; filled by handleWidthHeightChange and read by fillEntity
	 * and getVertexX/Y.
	 */
	private float[] angles = new float[8];
	private Rectangle vertexRect = new Rectangle();

	private float centerX;
	private float centerY;

	private float scaleX;
	private float scaleY;

	public CircleProgress(String texture) {
		this(texture, true);
	}

	public CircleProgress(String textureKey, boolean clockwise) {
		super();

		this.clockwise = clockwise;

		SimpleEntity entiy = new SimpleEntity();
		entiy.setUseTexture(true);
		setEntity(entiy);

		Texture tex = TextureManager.getInstance().getTextureByName(textureKey);
		setTexture(tex);

		setWidthHeight(tex.getWidth(), tex.getHeight());

		// Builds the mesh for the current percent once the texture and size are set, since
		// fillEntity reads both.
		setPercent(_percent);
	}

	@Override
	public void fillEntity() {
		Texture texture = getEntity().getTexture();
		SimpleEntity entity = getEntity();

		// End angle: pi/2 at 0 percent, falling by 2*pi per full turn; at 25 percent it is 0,
		// pointing right, so the sweep runs clockwise from the top. Counter-clockwise fills the
		// rest below the clockwise end of 1 - percent, down to the top again at -3pi/2.
		float toAngle = 1.5707964F - (clockwise ? _percent : 1 - _percent) * FastMath.PI * 2.0F;
		int slice = 0;
		// slice is the number of boundary angles above toAngle, i.e. how many triangles are
		// needed clockwise; it stays 8 when toAngle is below every boundary.
		for (slice = 0; slice < angles.length; slice++) {
			if (toAngle >= angles[slice]) {
				break;
			}
		}
		int triangles = clockwise ? slice : angles.length + 1 - slice;

		// Reserves three vertices per triangle; with 0 percent no triangle is added (one empty
		// one counter-clockwise).
		QuadFiller.getInstance().ensureMesh(3 * triangles, 0, entity);
		float fromAngle, lastAngle;
		for (int i = 0; i < triangles; i++) {
			// Inner triangles span two stored boundaries, the last one ends at toAngle so the
			// wedge stops exactly at the progress point; counter-clockwise the first one starts at
			// toAngle and the last one ends at the top.
			if (!clockwise) {
				fromAngle = i == 0 ? toAngle : angles[slice + i - 1];
				lastAngle = slice + i < angles.length ? angles[slice + i] : -4.712389F;
			} else if ((i + 1) < triangles) {
				fromAngle = angles[i];
				lastAngle = angles[i + 1];
			} else {
				fromAngle = angles[i];
				lastAngle = toAngle;
			}

			addVertex(getVertexX(lastAngle), getVertexY(lastAngle), texture, entity);
			addVertex(getVertexX(fromAngle), getVertexY(fromAngle), texture, entity);

			addVertex(centerX, centerY, texture, entity);
		}

		entity.postionZero();
		entity.setRenderVerticesCount(3 * triangles);
		entity.setRenderType(GL10.GL_TRIANGLES);
	}

	/**
	 * Adds one vertex with a UV taken from its position scaled back to texture pixels, so the
	 * wedge shows the matching part of the texture at any widget size.
	 */
	private void addVertex(float x, float y, Texture texture, SimpleEntity entity) {
		Vector2f tempVertex = Vector2f.getTemp();
		Vector2f tempVertexForUv = Vector2f.getTemp();
		Uv tempUv = Uv.getTemp();

		tempVertex.set(x, y);
		tempVertex.scale(scaleX, scaleY, tempVertexForUv);
		// 将顶点坐标换算为纹理UV
		texture.getUVInGL(tempVertexForUv, tempUv);

		QuadFiller.getInstance().addVertex(tempVertex, tempUv, entity);

		// Temps go back to the pool in reverse order of taking.
		Uv.releaseTemp(tempUv);
		Vector2f.releaseTemp(tempVertexForUv);
		Vector2f.releaseTemp(tempVertex);
	}

	// ///////////////////////////////////////////
	@Override
	protected void handleWidthHeightChange() {
		super.handleWidthHeightChange();

		centerX = _width / 2;
		centerY = _height / 2;

		// Texture-to-widget scale; divides by the size, so a zero width or height makes it
		// infinite.
		scaleX = getTexture().getWidth() / _width;
		scaleY = getTexture().getHeight() / _height;

		Rectangle originalTextureRect = Rectangle.getTemp();
		getTexture().getTrimmedRect(originalTextureRect);

		// Trimmed rect converted from texture pixels into widget coordinates; fan vertices lie on
		// this rect, not on the full widget bounds.
		float x = originalTextureRect.getLeft() / scaleX;
		float y = originalTextureRect.getBottom() / scaleY;
		float width = originalTextureRect.getWidth() / scaleX;
		float height = originalTextureRect.getHeight() / scaleY;

		Rectangle.releaseTemp(originalTextureRect);

		vertexRect.set(x, y, width, height);

		angles[0] = 1.5707964F;
		// Corner angles from the centre to each rect corner; the left-side ones subtract pi so the
		// whole table stays descending in the range pi/2 to -3pi/2.
		angles[1] = FastMath.atan((vertexRect.getTop() - centerY) / (vertexRect.getRight() - centerX));
		angles[2] = 0;
		angles[3] = FastMath.atan((vertexRect.getBottom() - centerY) / (vertexRect.getRight() - centerX));
		angles[4] = -1.5707964F;
		angles[5] = FastMath.atan((vertexRect.getBottom() - centerY) / (vertexRect.getLeft() - centerX))
				- FastMath.PI;
		angles[6] = -FastMath.PI;
		angles[7] = FastMath.atan((vertexRect.getTop() - centerY) / (vertexRect.getLeft() - centerX)) - FastMath.PI;
	}

	private float getVertexX(float angle) {
		float x;
		// Picks the edge the ray hits by the angle range; the top edge takes everything else,
		// including angles above angles[1] or at/below angles[7].
		if (angle <= angles[1] && angle > angles[3]) { // 右侧边
			x = vertexRect.getRight();
		} else if (angle <= angles[3] && angle > angles[5]) { // 底部边
			// On a horizontal edge x follows from y offset / tan(angle); tan is 0 at angles 0 and
			// -pi, but those fall in the side ranges.
			x = centerX + (vertexRect.getBottom() - centerY) / FastMath.tan(angle);
		} else if (angle <= angles[5] && angle > angles[7]) { // 左侧边
			x = vertexRect.getLeft();
		} else { // 顶部边
			x = centerX + (vertexRect.getTop() - centerY) / FastMath.tan(angle);
		}

		return x;
	}

	private float getVertexY(float angle) {
		float y;
		if (angle <= angles[1] && angle > angles[3]) { // 右侧边
			y = centerY + (vertexRect.getRight() - centerX) * FastMath.tan(angle);
		} else if (angle <= angles[3] && angle > angles[5]) { // 底部边
			y = vertexRect.getBottom();
		} else if (angle <= angles[5] && angle > angles[7]) { // 左侧边
			y = centerY + (vertexRect.getLeft() - centerX) * FastMath.tan(angle);
		} else { // 顶部边
			y = vertexRect.getTop();
		}

		return y;
	}

}
