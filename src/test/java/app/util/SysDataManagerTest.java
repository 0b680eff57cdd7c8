package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melsatec.Models.SysDataEntity;
import com.melsatec.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SysDataManagerTest {

    @Test
    public void mainScreenLoadsTheCatalogueAndShelvesGoodsByTimeAndBetsByLevel() {
        // The singleton is read right after setup with no wait, so the catalogue must be in place
        // by the end of setup.
        Robolectric.buildActivity(MainActivity.class).setup();
        SysDataManager data = SysDataManager.getInstance();

        List<String> onShelf = new ArrayList<>();
        for (SysDataEntity.SysGoodsNewBean goods : data.getOnShelfGoods()) {
            onShelf.add(goods.getId());
        }
        // Highest SortOrder first; 1007 sells gift 8, whose shelf time is over; 1101 and 1102 are
        // mounts, not gifts.
        assertEquals("[1001, 1002, 1003, 1004, 1005, 1006]", onShelf.toString());

        assertEquals("1000", data.getGameBetByLevel(0).getMaxBankerBet());
        // Level 11 is checked on the player limit, while levels 0 and 21 are checked on the banker
        // limit.
        assertEquals("2000", data.getGameBetByLevel(11).getMaxPlayerBat());
        assertEquals("20000", data.getGameBetByLevel(21).getMaxBankerBet());
        // No row covers level 1000, so the lookup gives null.
        assertNull(data.getGameBetByLevel(1000));
    }
}
