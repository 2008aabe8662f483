/*
 * Event object carrying one public int value set at construction.
 */
package com.hy.mainui.events;

public class IntEvent {
    public int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
