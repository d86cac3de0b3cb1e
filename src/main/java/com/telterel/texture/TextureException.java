/*
 * Unchecked exception used for texture and cache errors such as missing files or duplicate
 * entries.
 */
package com.telterel.texture;

public class TextureException extends RuntimeException {
	private static final long serialVersionUID = -4368358527573540824L;
	public TextureException(String message) {
		super(message);
	}
}
