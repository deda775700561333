/*
 * Three possible outcomes of a check: false, normal or abnormal.
 */
package com.garnevan.simtooxt200.camera.model;

public enum CheckResult {
    FALSE,
    NORMAL,
    ABNORMAL;

}
