package com.melsatec.ui.swiperefreshlayout;

/**
 * The pull-to-refresh feel the lists share: how much of the finger's move the header follows,
 * how far (in header heights) to pull before letting go refreshes, and the animation times in ms.
 */
public class RefreshConfig {

    /**
     * One shared instance. Its fields are public and not final, so a change is seen by every later
     * reader.
     */
    private static final RefreshConfig INSTANCE = new RefreshConfig();

    public float dragRate = 0.5f;
    public float ratioOfHeaderHeightToReach = 1.0f;
    public int autoRefreshDuration = 400;
    public int toRetainDuration = 250;
    public int toStartDuration = 300;
    public int completeStickDuration = 500;

    public static RefreshConfig getInstance() {
        return INSTANCE;
    }
}
