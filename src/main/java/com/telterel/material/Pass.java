package com.telterel.material;

import java.util.ArrayList;

/**
 * One rendering pass of a material; it always has texture unit 0.
 */
public class Pass implements Cloneable {
	private ArrayList<TextureUnitState> units = new ArrayList<TextureUnitState>();

	public Pass() {
		units.add(new TextureUnitState());
	}

	public TextureUnitState getTextureUnit(int index) {
		return units.get(index);
	}

	@Override
	public Pass clone() {
		try {
			Pass c = (Pass) super.clone();
			c.units = new ArrayList<TextureUnitState>(units.size());
			for (TextureUnitState u : units) {
				c.units.add(u.clone());
			}
			return c;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
