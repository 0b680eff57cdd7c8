/*
 * Mirrors the catalogue JSON: the top level holds one list per kind of entry plus a single
 * SysConfigBean, and each nested class mirrors one entry. Gson matches fields to keys by name, so
 * renaming a field, even only its case, leaves it silently null. The two transient fields of the
 * gift and goods beans are skipped by Gson and carry per-screen choices. Values such as SortOrder,
 * Price and shelf times are text, and compared as text "10" comes before "9", so parse them first.
 */
package com.melsatec.Models;

import java.util.List;

/**
 * The system catalogue (assets/sysdata/sysdata.json, read by app.util.SysDataManager with Gson), so
 * every field keeps its JSON key name. Numbers and times are kept as strings, as in the file.
 */
public class SysDataEntity {

    /**
     * A list whose key is missing from the JSON stays null, not empty, so check for null before
     * iterating.
     */
    private List<SysGiftNewBean> SysGift;
    private List<SysMountNewBean> SysMount;
    private List<SysHBBean> SysHB;
    /**
     * Goods refer to gifts and mounts by id, so those lists are needed to resolve an entry.
     */
    private List<SysGoodsNewBean> SysGoods;
    private List<SysLevelBean> SysLevel;
    private List<SysTipsBean> SysTips;
    /**
     * The field name, trailing X included, must match the JSON key for Gson to fill it.
     */
    private List<SysGameBetBean> SysGameBetX;
    private List<SysItemBean> SysItem;
    /**
     * One object rather than a list; its root paths are joined with the Icon and TagIcon names of
     * the entries above.
     */
    private SysConfigBean SysConfig;

    public List<SysGiftNewBean> getSysGift() {
        return SysGift;
    }

    public void setSysGift(List<SysGiftNewBean> SysGift) {
        this.SysGift = SysGift;
    }

    public List<SysMountNewBean> getSysMount() {
        return SysMount;
    }

    public void setSysMount(List<SysMountNewBean> SysMount) {
        this.SysMount = SysMount;
    }

    public List<SysHBBean> getSysHB() {
        return SysHB;
    }

    public void setSysHB(List<SysHBBean> SysHB) {
        this.SysHB = SysHB;
    }

    public List<SysGoodsNewBean> getSysGoods() {
        return SysGoods;
    }

    public void setSysGoods(List<SysGoodsNewBean> SysGoods) {
        this.SysGoods = SysGoods;
    }

    public List<SysLevelBean> getSysLevel() {
        return SysLevel;
    }

    public void setSysLevel(List<SysLevelBean> SysLevel) {
        this.SysLevel = SysLevel;
    }

    public List<SysTipsBean> getSysTips() {
        return SysTips;
    }

    public void setSysTips(List<SysTipsBean> SysTips) {
        this.SysTips = SysTips;
    }

    public List<SysGameBetBean> getSysGameBetX() {
        return SysGameBetX;
    }

    public void setSysGameBetX(List<SysGameBetBean> SysGameBetX) {
        this.SysGameBetX = SysGameBetX;
    }

    public List<SysItemBean> getSysItem() {
        return SysItem;
    }

    public void setSysItem(List<SysItemBean> SysItem) {
        this.SysItem = SysItem;
    }

    public SysConfigBean getSysConfig() {
        return SysConfig;
    }

    public void setSysConfig(SysConfigBean SysConfig) {
        this.SysConfig = SysConfig;
    }

    /**
     * A gift. ShelfBegin/ShelfEnd are server times in seconds (both ends inclusive), SortOrder a
     * number (larger first), IsAnimation "0" or "1" (SysDataManager.countNonAnimatedGifts counts the
     * "0" gifts), Icon a file name under SysConfigBean.CosGiftRootPath. giftCount and selected are
     * screen state, not read from the file.
     */
    public static class SysGiftNewBean {

        /**
         * The id that goods entries point to through their ObjId.
         */
        private String Id;
        private String Name;
        /**
         * A file name joined with CosGiftRootPath to give the picture URL.
         */
        private String Icon;
        private String AnimName;
        private String IncomePercent;
        /**
         * Read as a boolean, unlike IsAnimation, which is kept as the text "0" or "1".
         */
        private boolean IsMount;
        private String Tips;
        private String IsAnimation;
        /**
         * Seconds as text, both ends inclusive: with now = System.currentTimeMillis() / 1000,
         * begin "100" and end "200", now 200 is on the shelf and 201 is not.
         */
        private String ShelfBegin;
        private String ShelfEnd;
        /**
         * Parse before sorting: in the larger-first order 10 precedes 9 as numbers, but as text
         * "9" would come first.
         */
        private String SortOrder;

        /**
         * transient keeps Gson from reading or writing these, so every newly parsed gift starts
         * with 0 and false whatever the JSON holds.
         */
        private transient int giftCount;
        private transient boolean selected;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getAnimName() {
            return AnimName;
        }

        public void setAnimName(String AnimName) {
            this.AnimName = AnimName;
        }

        public String getIncomePercent() {
            return IncomePercent;
        }

        public void setIncomePercent(String IncomePercent) {
            this.IncomePercent = IncomePercent;
        }

        public boolean isMount() {
            return IsMount;
        }

        /**
         * The accessors drop the Is prefix of the field: isMount() and setMount().
         */
        public void setMount(boolean IsMount) {
            this.IsMount = IsMount;
        }

        public String getTips() {
            return Tips;
        }

        public void setTips(String Tips) {
            this.Tips = Tips;
        }

        public String getIsAnimation() {
            return IsAnimation;
        }

        public void setIsAnimation(String IsAnimation) {
            this.IsAnimation = IsAnimation;
        }

        public String getShelfBegin() {
            return ShelfBegin;
        }

        public void setShelfBegin(String ShelfBegin) {
            this.ShelfBegin = ShelfBegin;
        }

        public String getShelfEnd() {
            return ShelfEnd;
        }

        public void setShelfEnd(String ShelfEnd) {
            this.ShelfEnd = ShelfEnd;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(String SortOrder) {
            this.SortOrder = SortOrder;
        }
    }

    /**
     * A mount; Icon is a file name under CosMountRootPath.
     */
    public static class SysMountNewBean {

        private String Id;
        /**
         * Joined with CosMountRootPath; since that path has no trailing slash, a "/" goes between
         * them.
         */
        private String Icon;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }
    }

    /**
     * A gold pack on sale.
     */
    public static class SysHBBean {

        /**
         * Only the sale id is kept; Gson ignores any other key of the entry.
         */
        private String SaleId;

        public String getSaleId() {
            return SaleId;
        }

        public void setSaleId(String SaleId) {
            this.SaleId = SaleId;
        }
    }

    /**
     * A shop item selling the gift or mount ObjId. Show is "0" hidden, "1" in the gift shop (while
     * the gift's shelf window is open), "2" a promotion (while its own window is open). Price is a
     * number; Icon and TagIcon are file names under CosGoodsRootPath and CosTagRootPath.
     */
    public static class SysGoodsNewBean {

        /**
         * The goods entry's own id, distinct from the ObjId of what it sells.
         */
        private String Id;
        /**
         * Match it against the Id of a SysGiftNewBean or SysMountNewBean, not against this entry's
         * own Id.
         */
        private String ObjId;
        /**
         * Text, compared as "0", "1" or "2". With "1" the shelf window of the gift found through
         * ObjId decides visibility; with "2" this entry's own ShelfBegin and ShelfEnd do.
         */
        private String Show;
        private String ShelfBegin;
        private String ShelfEnd;
        /**
         * Text like the gift's SortOrder, so parse it before ordering.
         */
        private String SortOrder;
        private String Name;
        /**
         * Joined with CosGoodsRootPath, while TagIcon uses CosTagRootPath.
         */
        private String Icon;
        private String TagIcon;
        /**
         * A number kept as text: parse it before adding or comparing, since as text "100" sorts
         * before "20".
         */
        private String Price;

        /**
         * Per-screen state like the gift bean's, likewise skipped by Gson and 0 and false after
         * each parse.
         */
        private transient int giftCount;
        private transient boolean selected;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getObjId() {
            return ObjId;
        }

        public void setObjId(String ObjId) {
            this.ObjId = ObjId;
        }

        public String getShow() {
            return Show;
        }

        public void setShow(String Show) {
            this.Show = Show;
        }

        public String getShelfBegin() {
            return ShelfBegin;
        }

        public void setShelfBegin(String ShelfBegin) {
            this.ShelfBegin = ShelfBegin;
        }

        public String getShelfEnd() {
            return ShelfEnd;
        }

        public void setShelfEnd(String ShelfEnd) {
            this.ShelfEnd = ShelfEnd;
        }

        public String getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(String SortOrder) {
            this.SortOrder = SortOrder;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getTagIcon() {
            return TagIcon;
        }

        public void setTagIcon(String TagIcon) {
            this.TagIcon = TagIcon;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }
    }

    /**
     * A user level.
     */
    public static class SysLevelBean {

        /**
         * Kept as text, while Exp is an int.
         */
        private String Level;
        /** The experience a user needs in all to reach this level. */
        private int Exp;

        public String getLevel() {
            return Level;
        }

        /**
         * Example: with Exp 0, 100 and 300 for levels 1, 2 and 3, a user with 250 experience has
         * reached level 2 and needs 50 more for level 3.
         */
        public int getExp() {
            return Exp;
        }

        /**
         * Exp has no setter, so it is set only when Gson fills the field directly.
         */
        public void setLevel(String Level) {
            this.Level = Level;
        }
    }

    /**
     * A tip.
     */
    public static class SysTipsBean {

        /**
         * Only the tip id is kept from each entry.
         */
        private String Tid;

        public String getTid() {
            return Tid;
        }

        public void setTid(String Tid) {
            this.Tid = Tid;
        }
    }

    /**
     * Game bet limits for user levels LevelStart..LevelEnd (inclusive): the largest single bet and the
     * number of bets per round, as banker and as player. All values are numbers.
     */
    public static class SysGameBetBean {

        /**
         * Both bounds are inclusive once parsed: a level-10 user falls in an entry with LevelStart
         * "1" and LevelEnd "10", not in one starting at "11".
         */
        private String LevelStart;
        private String LevelEnd;
        /**
         * Each limit is text; parse it before comparing a stake or a bet count against it.
         */
        private String MaxBankerBet;
        private String MaxBankerCnt;
        private String MaxPlayerBat;
        private String MaxPlayerCnt;

        public String getLevelStart() {
            return LevelStart;
        }

        public void setLevelStart(String LevelStart) {
            this.LevelStart = LevelStart;
        }

        public String getLevelEnd() {
            return LevelEnd;
        }

        public void setLevelEnd(String LevelEnd) {
            this.LevelEnd = LevelEnd;
        }

        public String getMaxBankerBet() {
            return MaxBankerBet;
        }

        public void setMaxBankerBet(String MaxBankerBet) {
            this.MaxBankerBet = MaxBankerBet;
        }

        public String getMaxBankerCnt() {
            return MaxBankerCnt;
        }

        public void setMaxBankerCnt(String MaxBankerCnt) {
            this.MaxBankerCnt = MaxBankerCnt;
        }

        public String getMaxPlayerBat() {
            return MaxPlayerBat;
        }

        public void setMaxPlayerBat(String MaxPlayerBat) {
            this.MaxPlayerBat = MaxPlayerBat;
        }

        public String getMaxPlayerCnt() {
            return MaxPlayerCnt;
        }

        public void setMaxPlayerCnt(String MaxPlayerCnt) {
            this.MaxPlayerCnt = MaxPlayerCnt;
        }
    }

    /**
     * An item.
     */
    public static class SysItemBean {

        /**
         * Only the item id is kept from each entry.
         */
        private String ItemId;

        public String getItemId() {
            return ItemId;
        }

        public void setItemId(String ItemId) {
            this.ItemId = ItemId;
        }
    }

    /**
     * Base URLs of the catalogue's pictures, without a trailing slash.
     */
    public static class SysConfigBean {

        /**
         * Each root is joined with a name as root + "/" + name: root P and Icon a.png give
         * P/a.png.
         */
        private String CosGiftRootPath;
        private String CosGoodsRootPath;
        private String CosTagRootPath;
        private String CosMountRootPath;

        public String getCosGiftRootPath() {
            return CosGiftRootPath;
        }

        public void setCosGiftRootPath(String CosGiftRootPath) {
            this.CosGiftRootPath = CosGiftRootPath;
        }

        public String getCosGoodsRootPath() {
            return CosGoodsRootPath;
        }

        public void setCosGoodsRootPath(String CosGoodsRootPath) {
            this.CosGoodsRootPath = CosGoodsRootPath;
        }

        public String getCosTagRootPath() {
            return CosTagRootPath;
        }

        public void setCosTagRootPath(String CosTagRootPath) {
            this.CosTagRootPath = CosTagRootPath;
        }

        public String getCosMountRootPath() {
            return CosMountRootPath;
        }

        public void setCosMountRootPath(String CosMountRootPath) {
            this.CosMountRootPath = CosMountRootPath;
        }
    }
}
