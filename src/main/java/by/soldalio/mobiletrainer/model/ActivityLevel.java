/*
 * Three activity levels, declared from low to high.
 */
package by.soldalio.mobiletrainer.model;

public enum  ActivityLevel {
    LOW,
    MEDIUM,
    HIGH
}
