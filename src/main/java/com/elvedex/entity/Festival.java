package com.elvedex.entity;

/**
 * A row of the FESTIVAL table in calendar.db: a festival on a solar (lunar 0) or lunar (lunar 1)
 * month and day.
 */
public class Festival {

    Long id;
    String name;
    int month;
    int date;
    int lunar;

    public String getName() {
        return name;
    }
}
