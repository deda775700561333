/*
 * Integer codes for an off/on toggle, 0 and 1, held as mutable static fields.
 */
package com.garnevan.simtooxt200.camera.model;

public class ToggleValues {
	public static int off = 0;
	public static int on = 1;

	public ToggleValues() {
	}
}
