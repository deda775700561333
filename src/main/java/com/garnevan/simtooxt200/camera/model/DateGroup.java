package com.garnevan.simtooxt200.camera.model;

/**
 * The day ("yyyy/MM/dd") of one album item and the number of its day section in the grid.
 */
public class DateGroup {
    private String date;
    private int sectionId;

    public DateGroup(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }
}
