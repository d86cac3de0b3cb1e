/*
 * Tags for interpolater kinds: linear, number and spring.
 */
package com.telterel.ui.interpolator;

public enum InterpolaterType {
	Linear, Number, Spring
}
