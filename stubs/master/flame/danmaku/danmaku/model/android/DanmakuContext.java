/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (master.flame.danmaku), which no registry
 * serves: the settings of a danmaku view; the app only takes its factory.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }
}
