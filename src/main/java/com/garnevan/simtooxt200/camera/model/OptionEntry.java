/*
 * Holds one selectable option: its numeric value, a label, and display text given either as a
 * string resource id or as plain text. Which one is set depends on the constructor used, and the
 * other keeps its default of 0 or null.
 */
package com.garnevan.simtooxt200.camera.model;

public class OptionEntry
{
    public int stringResId = 0;
    public String text = null;
    public String label = null;
    public int value = 0;

    public OptionEntry(int stringResId, String label, int value) {
        this.stringResId = stringResId;
        this.label = label;
        this.value = value;
    }

    public OptionEntry(String text, String label, int value) {
        this.text = text;
        this.label = label;
        this.value = value;
    }
}
