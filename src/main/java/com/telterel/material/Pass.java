package com.telterel.material;

/**
 * One rendering pass of a material, with texture unit 0 only (the one the renderer uses).
 */
public class Pass implements Cloneable {
	private TextureUnitState unit = new TextureUnitState();

	/**
	 * Unit 0; no other unit exists.
	 */
	public TextureUnitState getTextureUnit(int index) {
		// The index is ignored; every index returns the same unit.
		return unit;
	}

	@Override
	public Pass clone() {
		try {
			Pass c = (Pass) super.clone();
			// Own unit, so the copy's frames and texture matrix are independent.
			c.unit = unit.clone();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
