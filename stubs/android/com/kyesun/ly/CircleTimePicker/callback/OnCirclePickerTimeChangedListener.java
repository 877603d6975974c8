/*
 * Stand-in for the circle time picker library's change listener (served by no registry), written
 * from its callers: overridable no-op hooks for a moved start handle, a moved end handle and both.
 * Angles run 0..720 over 24 hours.
 */
package com.kyesun.ly.CircleTimePicker.callback;

public abstract class OnCirclePickerTimeChangedListener {
    public void startTimeChanged(float startDegree, float endDegree) {
    }

    public void endTimeChanged(float startDegree, float endDegree) {
    }

    public void onAllTimeChanaged(float startDegree, float endDegree) {
    }
}
