/*
 * Receives the DayItem that was selected.
 */
package listener;

import model.DayItem;

public interface OnSelectedListener {
    void onSelected(DayItem day);
}
