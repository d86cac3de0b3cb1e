package com.telterel.scene.flat;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenAccessor;

import com.telterel.math.Color4f;
import com.telterel.math.Vector2f;
import com.telterel.messagesystem.GameMessage;
import com.telterel.model.SimpleEntity;
import com.telterel.texture.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every drawable 2D node: visibility, colour and alpha, an optional mesh (entity) drawn
 * through SimpleRenderer, per-frame update of all children and the touch/key hand-off hooks.
 * Tween types: 2 = position y, 7 = uniform scale, 10 = alpha.
 */
public class FlatSceneNode extends FlatNode {

	/**
	 * These numbers must match the cases in NodeAccessor. Any other type reads and writes no
	 * values.
	 */
	public static final int TWEEN_POSITION_Y = 2;
	public static final int TWEEN_SCALE = 7;
	public static final int TWEEN_ALPHA = 10;

	static {
		// Registered once for the whole node hierarchy; the tween engine looks up superclasses.
		Tween.registerAccessor(FlatSceneNode.class, new NodeAccessor());
	}

	protected boolean _visible = true;
	protected SimpleEntity _entity;
	/** True when the entity's geometry belongs to the caller or subclass and is never rebuilt here. */
	protected boolean _usePredefinedEntity;
	protected Color4f _color = new Color4f(1f, 1f, 1f, 1f);
	private Texture _texture;
	private float _vertexOriginX, _vertexOriginY;

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	public boolean isVisible() {
		return _visible;
	}

	public void setAlpha(float alpha) {
		_color.a = alpha;
	}

	public float getAlpha() {
		return _color.a;
	}

	/** Copies the RGB part only; alpha is left to setAlpha. */
	public void setColor(Color4f color) {
		_color.r = color.r;
		_color.g = color.g;
		_color.b = color.b;
	}

	public void setEntity(SimpleEntity entity) {
		_entity = entity;
	}

	public SimpleEntity getEntity() {
		return _entity;
	}

	/**
	 * Sets the node texture on the entity (made when missing) and, unless the entity is predefined,
	 * rebuilds the default quad over the node size with the whole texture frame.
	 */
	public void setTexture(Texture texture) {
		_texture = texture;
		// A one-quad textured entity, so a node can be drawn from its texture alone.
		if (_entity == null)
			_entity = QuadFiller.getInstance().getTextureEntity(1, null);
		_entity.setTexture(texture);
		// The size may already be set, so the quad is built now rather than at the next size
		// change.
		fillDefaultQuad();
	}

	public Texture getTexture() {
		return _texture;
	}

	/** Offset applied to the entity mesh when drawn; children are not moved. */
	public void setVertexOrigin(float x, float y) {
		_vertexOriginX = x;
		_vertexOriginY = y;
	}

	@Override
	protected void handleWidthHeightChange() {
		super.handleWidthHeightChange();
		fillDefaultQuad();
	}

	private void fillDefaultQuad() {
		// Without a texture there is no frame to map. A predefined entity keeps its own mesh.
		if (_texture == null || _usePredefinedEntity)
			return;
		QuadFiller filler = QuadFiller.getInstance();
		// only the first 6 vertices are written; counts set by the entity's owner are kept
		filler.ensureMesh(6, 0, _entity);
		Vector2f vlb = Vector2f.getTemp();
		Vector2f vrt = Vector2f.getTemp();
		Vector2f tlb = Vector2f.getTemp();
		Vector2f trt = Vector2f.getTemp();
		vlb.set(0, 0);
		// The quad spans the node from (0,0) to its width and height. The vertex origin shifts it
		// only when drawn.
		vrt.set(_width, _height);
		tlb.set(0, 0);
		// This is the whole frame in pixels; addOriginalQuad crops it to the trimmed area.
		trt.set(_texture.getWidth(), _texture.getHeight());
		filler.addOriginalQuad(vlb, vrt, tlb, trt, _texture, _entity);
		Vector2f.releaseTemp(vlb);
		Vector2f.releaseTemp(vrt);
		Vector2f.releaseTemp(tlb);
		Vector2f.releaseTemp(trt);
		// Rewinds after the six writes, so the renderer reads from the first vertex.
		_entity.postionZero();
	}

	public void draw(GL10 gl) {
		if (!_visible)
			return;
		// Self is drawn before the children, so children cover the node. restoreDrawState undoes
		// initDrawState in reverse order.
		initDrawState(gl);
		drawSelf(gl);
		drawChildren(gl);
		restoreDrawState(gl);
	}

	protected void initDrawState(GL10 gl) {
		// Pushed before transform, so this node's transform does not reach its siblings.
		gl.glPushMatrix();
		transform(gl);
		SimpleRenderer.getInstance().pushColor(_color);
	}

	protected void drawSelf(GL10 gl) {
		if (_entity == null)
			return;
		// The offset is undone right after the draw, so children see only the node transform.
		gl.glTranslatef(_vertexOriginX, _vertexOriginY, 0);
		SimpleRenderer.getInstance().drawEntity(_entity);
		gl.glTranslatef(-_vertexOriginX, -_vertexOriginY, 0);
	}

	/** In child order, so later children are drawn on top. */
	protected void drawChildren(GL10 gl) {
		for (int i = 0; i < getChildCount(); i++) {
			FlatNode child = _children.get(i);
			if (child instanceof FlatSceneNode)
				((FlatSceneNode) child).draw(gl);
		}
	}

	protected void restoreDrawState(GL10 gl) {
		SimpleRenderer.getInstance().popColor();
		gl.glPopMatrix();
	}

	/**
	 * Updates every child, visible or not; dt is in milliseconds. The count is read on each step
	 * because an update may add children (e.g. a window pushed from a game update).
	 */
	public void update(long dt) {
		// Children added during an update are reached in the same pass, since the bound is reread.
		for (int i = 0; i < getChildCount(); i++) {
			FlatNode child = _children.get(i);
			if (child instanceof FlatSceneNode)
				((FlatSceneNode) child).update(dt);
		}
	}

	public boolean handleTouchMessage(GameMessage msg) {
		return false;
	}

	public boolean handleKeyMessage(GameMessage msg) {
		return false;
	}

	@Override
	public FlatSceneNode getChild(int index) {
		// A plain FlatNode child makes this throw ClassCastException. drawChildren and update skip
		// such children instead.
		return (FlatSceneNode) super.getChild(index);
	}

	private static class NodeAccessor implements TweenAccessor<FlatSceneNode> {
		@Override
		public int getValues(FlatSceneNode node, int type, float[] values) {
			switch (type) {
			case TWEEN_POSITION_Y:
				values[0] = node.getY();
				return 1;
			case TWEEN_SCALE:
				// Only x is read and setScale sets a uniform scale, so a non-uniform scale becomes
				// uniform once tweened.
				values[0] = node.getScale().x;
				return 1;
			case TWEEN_ALPHA:
				values[0] = node.getAlpha();
				return 1;
			default:
				// Zero values means an unknown type tweens nothing.
				return 0;
			}
		}

		@Override
		public void setValues(FlatSceneNode node, int type, float[] values) {
			switch (type) {
			case TWEEN_POSITION_Y:
				node.setPositionY(values[0]);
				break;
			case TWEEN_SCALE:
				node.setScale(values[0]);
				break;
			case TWEEN_ALPHA:
				node.setAlpha(values[0]);
				break;
			}
		}
	}
}
