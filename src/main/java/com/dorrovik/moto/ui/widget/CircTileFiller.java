/*
 * Builds a ring of quad tiles in a SimpleEntity's vertex, texture and index buffers, then maps
 * bitmap-font glyphs onto them. init must run first: it allocates the buffers, writes one
 * four-vertex quad per tile around a centre, and fills the indices. update then rewrites only the
 * texture coordinates for a run of characters and sets how many indices to draw. Tiles and
 * characters pair up by order, so the n-th character written lands on the n-th tile.
 */
package com.dorrovik.moto.ui.widget;

import com.telterel.math.FastMath;
import com.telterel.model.SimpleEntity;
import com.telterel.ui.font.bitmapfont.BitmapFont;
import com.telterel.ui.font.bitmapfont.CharGlyph;
import com.telterel.util.BufferUtils;

/**
 * Tile 绘制的资源管理器,这里每个字符绘制时都采用四个顶点表示
 */
public class CircTileFiller {
	public static final int FRAME_POINTS = 4;
	/**
	 * Two triangles per quad, 0-1-3 and 1-2-3, over vertices ordered inner-start, inner-end,
	 * outer-end, outer-start.
	 */
	protected static final short[] INDEIE_ARRAY;
	static {
		short[] indexe = new short[6];
		indexe[1] = 1;
		indexe[2] = 3;
		indexe[3] = 1;
		indexe[4] = 2;
		indexe[5] = 3;
		INDEIE_ARRAY = indexe;
	}

	SimpleEntity entity;
	BitmapFont font;

	private int maxTileCount;
	private float tileAngle = 0,intervalAngle=0,innerRadius=0,outerRadius=0;

	public void init(SimpleEntity entity, BitmapFont font, float innerRadius,
			float outerRadius, float tileAngle, int maxCount) {
		this.entity = entity;
		this.font = font;
		this.maxTileCount = maxCount;
		this.tileAngle = tileAngle;
		
		this.innerRadius = innerRadius;
		this.outerRadius = outerRadius;

		// Must come before the loop, because it creates the buffers written below; for maxCount 10
		// it gives 120 vertex floats, 80 texture floats and 60 indices.
		initAsMultyFrames(maxCount);
		
		// 创建Buff
		float initAngle = 0f;
		short offsetIdex = 0;
		short[] indexeTemp = new short[6];
		float[] rectVectexes = new float[4 * 3];
		
		entity.verticesBuffer.position(0);
		for (int i = 0; i < maxTileCount; i++) {

			// Angles are in degrees and converted to radians, and the x term is negated, so angle
			// 0 points along negative x; with tileAngle 30, tile 0 spans 0 to 30 and tile 1 spans
			// 30 to 60. The z slots 2, 5, 8 and 11 are never written and stay 0.
			rectVectexes[0] =-FastMath.cos(0.017453292f * initAngle) * innerRadius;
			rectVectexes[1] =FastMath.sin(0.017453292f * initAngle) * innerRadius;
			
			rectVectexes[9] =-FastMath.cos(0.017453292f * initAngle) * outerRadius;
			rectVectexes[10] =FastMath.sin(0.017453292f * initAngle) * outerRadius;

			rectVectexes[3]=-FastMath.cos(0.017453292f * (initAngle + tileAngle)) * innerRadius;
			rectVectexes[4]=FastMath.sin(0.017453292f * (initAngle + tileAngle)) * innerRadius;
			
			rectVectexes[6]=-FastMath.cos(0.017453292f * (initAngle + tileAngle)) * outerRadius;
			rectVectexes[7]=FastMath.sin(0.017453292f * (initAngle + tileAngle)) * outerRadius;
			
			
			entity.verticesBuffer.put(rectVectexes);

			//下一个Tile开始角度
			initAngle=initAngle+intervalAngle+tileAngle;
			// Index
			for (int f = 0; f < CircTileFiller.INDEIE_ARRAY.length; f++) {
				// Shifts the shared pattern onto this tile's vertices, so tile 1 gets 4,5,7,5,6,7.
				indexeTemp[f] = (short) (CircTileFiller.INDEIE_ARRAY[f] + offsetIdex);
			}
			// 每个Frame占4个点
			offsetIdex += 4;
			entity.indicesBuffer.put(indexeTemp);
		}
		entity.postionZero();
	}

	// 每个字符，在Entity的纹理坐标中占四个点 float
	float[] cache = new float[2];

	public void update(int[] charsArray, int startIndex, int lenth) {

		entity.textureBuffer.position(0);
		// Writing restarts at tile 0 whatever startIndex is, and lenth must not exceed maxCount,
		// since the buffer holds only that many tiles; the four UV pairs follow the vertex order
		// used in init.
		for (int i = startIndex, count = startIndex + lenth; i < count; i++) {
			CharGlyph glyphTemp = font.getGlyph(charsArray[i]);
			cache[0] = glyphTemp.u0;
			cache[1] = glyphTemp.v0;
			entity.textureBuffer.put(cache);
			cache[0] = glyphTemp.u0;
			cache[1] = glyphTemp.v1;
			entity.textureBuffer.put(cache);
			cache[0] = glyphTemp.u1;
			cache[1] = glyphTemp.v1;
			entity.textureBuffer.put(cache);
			cache[0] = glyphTemp.u1;
			cache[1] = glyphTemp.v0;
			entity.textureBuffer.put(cache);

		}
		entity.textureBuffer.position(0);
		// Six indices per character, so 3 characters draw 18 indices.
		entity.setRenderVerticesCount(lenth * 6);
	}

	private void initAsMultyFrames(int maxLenth) {
		int count = maxLenth * CircTileFiller.FRAME_POINTS;
		entity.verticesBuffer = BufferUtils.createFloatBuffer(count * 3);
		entity.textureBuffer = BufferUtils.createFloatBuffer(count * 2);
		entity.indicesBuffer = BufferUtils.creatShortBuffer(maxLenth * 6);
	}
}
