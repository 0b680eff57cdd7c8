package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.melsatec.activitys.LivePlayInPCActivity;
import com.melsatec.application.FeihuZhiboApplication;

import app.util.PrefsUtil;

/**
 * Entry into the live room (LivePlayInPCActivity). The room gets the room id, the host's head URL,
 * the broadcast type and the caller's flag; opened with a request code, it answers with the extras
 * "room_id" and "member_count" so the list can patch that room.
 */
public class LiveRoomLauncher {
    /**
     * Whether the room games are open to the current user: the server's switch (openPlayGame,
     * stored at start-up) is on and the user's level reaches openPlayLimitLevel.
     */
    public static boolean canLaunch() {
        // With neither pref stored, the switch reads 0, so games stay closed.
        FeihuZhiboApplication app = FeihuZhiboApplication.getInstance();
        return PrefsUtil.getInt(app, "openPlayGame", 0) == 1
                && PrefsUtil.loadUserInfo(app).getLevel() >= PrefsUtil.getInt(app, "openPlayLimitLevel", 1);
    }

    public static void launch(Context context, String roomId, String headUrl, int broadcastType, boolean flag) {
        Intent intent = roomIntent(context, roomId, headUrl, broadcastType, flag);
        // Starting from a non-Activity context needs a new task, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Only these request-code forms get the "room_id" and "member_count" result back.
     */
    public static void launch(Activity activity, String roomId, String headUrl, int broadcastType, boolean flag, int requestCode) {
        activity.startActivityForResult(roomIntent(activity, roomId, headUrl, broadcastType, flag), requestCode);
    }

    public static void launch(Fragment fragment, String roomId, String headUrl, int broadcastType, boolean flag, int requestCode) {
        // getContext() is null once the fragment is detached, so call this only while it is
        // attached.
        fragment.startActivityForResult(roomIntent(fragment.getContext(), roomId, headUrl, broadcastType, flag), requestCode);
    }

    private static Intent roomIntent(Context context, String roomId, String headUrl, int broadcastType, boolean flag) {
        return new Intent(context, LivePlayInPCActivity.class)
                .putExtra("roomId", roomId)
                .putExtra("headUrl", headUrl)
                .putExtra("broadcastType", broadcastType)
                .putExtra("flag", flag);
    }
}
