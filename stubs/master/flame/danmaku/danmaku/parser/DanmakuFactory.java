/*
 * Stand-in for DanmakuFlameMaster's DanmakuFactory (master.flame.danmaku), which no registry
 * serves: makes the danmaku of a type.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** A new danmaku of the type; null for a type other than TYPE_SCROLL_RL. */
    public BaseDanmaku createDanmaku(int type) {
        // Other types give null here, while the library also makes left-to-right, top, bottom and
        // special danmakus.
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku() : null;
    }
}
