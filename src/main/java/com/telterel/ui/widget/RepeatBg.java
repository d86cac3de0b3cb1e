/*
 * Tiles a texture over the node's area. init sets the texture file to repeat in both directions,
 * and every setWidthHeight rebuilds a four-vertex triangle strip whose UVs grow past 1 in
 * proportion to the size. The UV scale is width over texture width and height over texture height,
 * so a larger node shows more copies rather than a stretched image.
 */
package com.telterel.ui.widget;

import com.telterel.math.Vector2f;
import com.telterel.model.SimpleEntity;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.QuadFiller;
import com.telterel.texture.Texture;
import com.telterel.texture.TextureFile;
import com.telterel.texture.TextureManager;
import com.telterel.vos.Uv;

import javax.microedition.khronos.opengles.GL10;

public class RepeatBg extends FlatSceneNode {

	public RepeatBg(Texture texture) {
		super();
		init(texture);
	}

	public RepeatBg(String tex) {
		super();

		TextureManager mgr = TextureManager.getInstance();
		Texture texture = mgr.getTextureByName(tex);

		init(texture);
	}

	protected void init(Texture texture) {
		QuadFiller fac = QuadFiller.getInstance();
		SimpleEntity entity = fac.getTextureEntity(1, null);
		setEntity(entity);

		TextureFile tf = texture.getTextureFile();
		tf.setWrap(TextureFile.TextureWrap.Repeat, TextureFile.TextureWrap.Repeat);

		setTexture(texture);
	}

	// //////////////////////////////////////////////////////
	protected void rebind() {
		Texture texture = getTexture();

		SimpleEntity entity = getEntity();
		QuadFiller qf = QuadFiller.getInstance();

		Vector2f tempVertex = Vector2f.getTemp();
		Uv tempUv = Uv.getTemp();

		// Reserves room for exactly four vertices; no indices are used, as setUseIndices(false)
		// below shows.
		qf.ensureMesh(4, 0, entity);

		entity.postionZero();

		// LBToScale
		tempVertex.set(0, 0);
		// V is 0 at the top and height over texture height at the bottom. For example, a node 300
		// high over a texture 100 high gives V of 3 at the bottom edge, which makes three rows of
		// tiles.
		tempUv.set(0, _height / texture.height);
		qf.addVertex(tempVertex, tempUv, entity);
		// RBToScale
		tempVertex.set(_width, 0);
		tempUv.set(_width / texture.width, _height / texture.height);
		qf.addVertex(tempVertex, tempUv, entity);
		// LTToScale
		tempVertex.set(0, _height);
		tempUv.set(0, 0);
		qf.addVertex(tempVertex, tempUv, entity);
		// RTToScale
		tempVertex.set(_width, _height);
		tempUv.set(_width / texture.width, 0);
		qf.addVertex(tempVertex, tempUv, entity);

		Vector2f.releaseTemp(tempVertex);
		Uv.releaseTemp(tempUv);

		entity.postionZero();

		// The vertices are ordered LB, RB, LT, RT, so a four-vertex triangle strip forms two
		// triangles that cover the whole rectangle.
		entity.setUseIndices(false);
		entity.setRenderVerticesCount(4);
		entity.setRenderType(GL10.GL_TRIANGLE_STRIP);
	}

	@Override
	public void setWidthHeight(float w, float h) {
		super.setWidthHeight(w, h);

		rebind();
	}
}
