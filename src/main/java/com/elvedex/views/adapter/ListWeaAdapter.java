package com.elvedex.views.adapter;

/**
 * The rows of the vertical day list (ListWeaView), by row index.
 */
public interface ListWeaAdapter {
    boolean hasYesterday();

    int getTotalCount();

    String getWeek(int index);

    String getDate(int index);

    boolean isWeekEnd(int index);

    String getWea(int index);

    int getWeaImgId(int index);

    String getTemp(int index);
}
