/*
 * Callback interface reporting a changed int position through one method.
 */
package app.listener;

public interface PositionCallback {
    void onPositionChanged(int position);
}
