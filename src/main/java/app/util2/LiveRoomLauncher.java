package app.util2;

import com.melsatec.application.FeihuZhiboApplication;

import app.util.PrefsUtil;

/**
 * Entry into the live room.
 */
public class LiveRoomLauncher {

    /**
     * Whether the room games are open to the current user: the server's switch (openPlayGame,
     * stored at start-up) is on and the user's level reaches openPlayLimitLevel.
     */
    public static boolean canLaunch() {
        FeihuZhiboApplication app = FeihuZhiboApplication.getInstance();
        return PrefsUtil.getInt(app, "openPlayGame", 0) == 1
                && PrefsUtil.loadUserInfo(app).getLevel() >= PrefsUtil.getInt(app, "openPlayLimitLevel", 1);
    }
}
