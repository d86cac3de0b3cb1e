package com.telterel.ui.font.ttf.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;

import com.telterel.math.Rectangle;
import com.telterel.scene.flat.FlatSceneNode;
import com.telterel.scene.flat.QuadFiller;
import com.telterel.scene.flat.SimpleRenderer;
import com.telterel.texture.Texture;
import com.telterel.ui.font.ttf.FontStyle;
import com.telterel.ui.font.ttf.TextPool;

import javax.microedition.khronos.opengles.GL10;

/**
 * One line of TrueType text. setText measures at once (no GL needed), so the node size is right
 * for layout straight away; the string is drawn into the pool's buffer texture lazily, at draw
 * time on the GL thread, and shown as one quad.
 */
public class PlainText extends FlatSceneNode {

	private final TextPool pool;
	private final Paint paint = new Paint();
	private final Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
	private final Rect region = new Rect();

	private String text;
	private boolean dirty;
	/**
	 * The generation never goes below 0, so the first draw always renders.
	 */
	private int drawnGeneration = -1;

	public PlainText(TextPool pool, FontStyle style) {
		this.pool = pool;
		paint.setAntiAlias(true);
		paint.setTypeface(pool.getTypeface(style.getFontName()));
		paint.setTextSize(style.getSize());
		paint.setColor(style.getColor());
		paint.setFakeBoldText(style.isBold());

		_usePredefinedEntity = true;
		// An entity sized for one quad, drawn from the pool's shared texture.
		_entity = QuadFiller.getInstance().getTextureEntity(1, null);
		_entity.setTexture(pool.getTexture());
		// nothing to draw before the text is rendered
		_entity.setRenderVerticesCount(0);
	}

	public void setText(String text) {
		// Setting the same string again neither re-measures nor redraws.
		if (text.equals(this.text))
			return;
		this.text = text;
		paint.getFontMetricsInt(metrics);
		// Width is rounded up. Height runs from ascent (negative) to descent, e.g. ascent -20 and
		// descent 5 give 25.
		setWidthHeight((float) Math.ceil(paint.measureText(text)), metrics.descent - metrics.ascent);
		dirty = true;
	}

	@Override
	protected void drawSelf(GL10 gl) {
		// Redraws after a text change, or after the pool has started a new generation since the
		// last draw.
		if (text != null && (dirty || drawnGeneration != pool.getGeneration()))
			render();
		super.drawSelf(gl);
	}

	private void render() {
		int w = (int) _width, h = (int) _height;
		// The generation is read once, so a resign from another thread during render is picked up
		// at the next draw.
		int generation = pool.getGeneration();
		// Cleared even for an empty size, so nothing is retried every frame.
		dirty = false;
		if (w <= 0 || h <= 0) {
			_entity.setRenderVerticesCount(0);
			return;
		}
		// The old region is reused while the text still fits in it within the same generation. A
		// freed region is reclaimed only when a new generation begins.
		if (generation != drawnGeneration || w > region.width() || h > region.height())
			pool.allocate(w, h, region);
		drawnGeneration = generation;

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The baseline sits at -ascent, so the tops of the glyphs touch the bitmap top.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		// texSubImage2D writes into whichever texture is bound, so the buffer is bound first.
		SimpleRenderer.getInstance().bindTexture(pool.getTexture());
		GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, region.left, region.top, bitmap);
		bitmap.recycle();

		fillQuad(w, h);
	}

	/** Quad over (0,0)-(w,h) showing the region (texture pixels y up from the buffer bottom). */
	private void fillQuad(int w, int h) {
		Texture texture = pool.getTexture();
		Rectangle quad = Rectangle.getTemp().set(0, 0, w, h);
		// Buffer rows run top-down, but texture pixels count up. Example: buffer height 512 and
		// region rows 10 to 35 give y = 477.
		Rectangle pixels = Rectangle.getTemp().set(region.left, texture.getHeight() - region.bottom, w, h);
		_entity.postionZero();
		QuadFiller.getInstance().addOriginalQuad(quad, pixels, texture, _entity);
		Rectangle.releaseTemp(quad);
		Rectangle.releaseTemp(pixels);
		_entity.postionZero();
		// Six vertices are the two triangles of the quad.
		_entity.setRenderVerticesCount(6);
	}
}
