/*
 * Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku), which no registry serves: a
 * set of danmakus, as DanmakuView answers which are on screen.
 */
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    int size();

    boolean isEmpty();

    Collection<BaseDanmaku> getCollection();
}
