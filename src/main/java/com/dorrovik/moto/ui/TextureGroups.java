/*
 * Declares a class with no fields or methods.
 */
package com.dorrovik.moto.ui;

public class TextureGroups {

}
