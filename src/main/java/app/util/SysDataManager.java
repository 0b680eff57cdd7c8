/*
 * Keeps the app's system catalogs (gifts, mounts, hbs, goods, levels, tips, game bets, items, bag
 * items and a config object) in lists that belong to the class, and answers lookups against them
 * by id, object id, level or tid. The data comes from one JSON document. loadSysData reads it from
 * sysdata.json under the external storage root, or falls back to the bundled asset when that
 * directory or file is missing. parseSysData and loadFromAssets replace every list at once through
 * Gson. downloadFile saves a network response body to disk and reloads from the existing sources
 * if the write fails.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.melsatec.Models.SysDataEntity;
import com.melsatec.Models.SysbagBean;
import com.melsatec.application.FeihuZhiboApplication;

import app.util2.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class SysDataManager {
    /**
     * Static and replaced as a whole by each parse, so any list a caller held earlier keeps the
     * old data after a reload.
     */
    public static List<SysDataEntity.SysGiftNewBean> gifts = new ArrayList<>();//礼物列表
    public static List<SysDataEntity.SysMountNewBean> mounts = new ArrayList<>();//坐骑列表
    public static List<SysDataEntity.SysHBBean> hbs = new ArrayList<>();
    private static List<SysDataEntity.SysGoodsNewBean> goods = new ArrayList<>();//商品列表
    public static List<SysDataEntity.SysLevelBean> levels = new ArrayList<>();//等级列表
    public static List<SysDataEntity.SysTipsBean> tips = new ArrayList<>();
    private static List<SysDataEntity.SysGameBetBean> gameBets = new ArrayList<>();//金额筹码
    /**
     * Unlike the other catalogs this is an instance field, so it is reached only through
     * getInstance(); loadFromAssets and parseSysData set it on that single instance.
     */
    private List<SysDataEntity.SysItemBean>items = new ArrayList<>();
    /**
     * No method here assigns it; getBagGifts reads it to build the bag view.
     */
    public static List<SysbagBean> bagItems = new ArrayList<>();
    /**
     * Stays null until loadFromAssets or parseSysData has run once.
     */
    public static SysDataEntity.SysConfigBean sysConfig;

    private static SysDataManager instance;

    public static final String sysDataDir = "sysdata_url";

    private SysDataManager() {
    }

    /**
     * Lazy singleton: the second null check inside the lock keeps two racing threads from each
     * creating an instance.
     */
    public static SysDataManager getInstance() {
        if (instance == null) {
            synchronized (SysDataManager.class) {
                if (instance == null) {
                    instance = new SysDataManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a new copy of the matching gift, not the shared entry. getBagGifts relies on this to
     * set a per-bag count without changing the catalog. Returns null when the list is empty or no
     * id matches.
     */
    public SysDataEntity.SysGiftNewBean getGiftById(String giftId) {
        if (gifts != null && gifts.size() > 0) {
            for (SysDataEntity.SysGiftNewBean vo : gifts) {
                if (vo.getId().equals(giftId)) {
                    SysDataEntity.SysGiftNewBean bean = new SysDataEntity.SysGiftNewBean();
                    bean.setId(vo.getId());
                    bean.setName(vo.getName());
                    bean.setIcon(vo.getIcon());
                    bean.setAnimName(vo.getAnimName());
                    bean.setIncomePercent(vo.getIncomePercent());
                    bean.setMount(vo.isMount());
                    bean.setTips(vo.getTips());
                    bean.setIsAnimation(vo.getIsAnimation());
                    bean.setShelfBegin(vo.getShelfBegin());
                    bean.setShelfEnd(vo.getShelfEnd());
                    bean.setGiftCount(vo.getGiftCount());
                    bean.setSelected(vo.isSelected());
                    bean.setSortOrder(vo.getSortOrder());
                    return bean;
                }
            }
        }
        return null;
    }

    /***
     * 通过坐骑id 查找坐骑
     * @param mountId
     * @return
     */
    public SysDataEntity.SysMountNewBean getMountById(String mountId) {
        if (mounts != null && mounts.size() > 0) {
            for (SysDataEntity.SysMountNewBean vo : mounts) {
                if (vo.getId().equals(mountId)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /***
     * 统计 isAnimation 为 "0" 的礼物数量，忽略 id 为 "20" 的礼物
     * @return
     */
    public  int countNonAnimatedGifts(){
        // The gift with id "20" is left out even when its isAnimation is "0". Example: gifts with
        // (id "3", "0"), (id "20", "0") and (id "7", "1") give 1.
        int count = 0;
        if(gifts.size() >0){
            for(SysDataEntity.SysGiftNewBean gift : gifts){
                if(gift.getIsAnimation().equals("0") && !gift.getId().equals("20"))
                    count++;
            }
        }
        return count;
    }
    public SysDataEntity.SysGoodsNewBean getGoodsById(String goodsId) {
        if (goods.size() > 0) {
            for (SysDataEntity.SysGoodsNewBean vo : goods) {
                if (vo.getId().equals(goodsId)) {
                    return vo;
                }
            }
        }
        return null;
    }

    public SysDataEntity.SysGoodsNewBean getGoodsByObjId(String objId) {
        if (goods.size() > 0) {
            for (SysDataEntity.SysGoodsNewBean vo : goods) {
                if (vo.getObjId().equals(objId)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Each bag entry's numeric id is turned into a string and resolved through getGiftById.
     * Entries with no matching gift are dropped. Example: bag entries (id 5, cnt 3) and (id 99,
     * cnt 1), where only gift "5" exists, give one gift with giftCount 3.
     */
    public List<SysDataEntity.SysGiftNewBean> getBagGifts() {
        List<SysDataEntity.SysGiftNewBean> bagGifts = new ArrayList<>();
        for (SysbagBean item : bagItems) {
            SysDataEntity.SysGiftNewBean gift = getGiftById(String.valueOf(item.getId()));
            if (gift != null) {
                gift.setGiftCount(item.getCnt());
                bagGifts.add(gift);
            }
        }
        return bagGifts;
    }

    public SysDataEntity.SysItemBean getItemById(String id) {
        if (items.size() > 0) {
            for (SysDataEntity.SysItemBean vo : items) {
                if (vo.getItemId().equals(id)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Matches on saleId rather than id. The first match wins.
     */
    public SysDataEntity.SysHBBean getHbBySaleId(String saleId) {
        if (hbs.size() > 0) {
            for (SysDataEntity.SysHBBean vo : hbs) {
                if (vo.getSaleId().equals(saleId)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Both bounds are inclusive and parsed from strings on each check. The first bean whose range
     * holds the level is returned. Example: level 10 matches a bean with levelStart "1" and
     * levelEnd "10". A bound that is not a number throws NumberFormatException.
     */
    public SysDataEntity.SysGameBetBean getGameBetByLevel(int level) {
        if (gameBets != null && gameBets.size() > 0) {
            for (SysDataEntity.SysGameBetBean vo : gameBets) {
                if (level <= Integer.valueOf(vo.getLevelEnd()) && level >= Integer.valueOf(vo.getLevelStart())) {
                    return vo;
                }
            }
        }
        return null;
    }

    public SysDataEntity.SysLevelBean getLevelById(String level) {
        if (levels.size() > 0) {
            for (SysDataEntity.SysLevelBean vo : levels) {
                if (vo.getLevel().equals(level)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the "-1" string rather than null when nothing matches, so callers compare against
     * "-1".
     */
    public String getGoodsIdByObjId(String objId) {
        if (goods.size() > 0) {
            for (SysDataEntity.SysGoodsNewBean good : goods) {
                if (good.getObjId().equals(objId)) {
                    return good.getId();
                }
            }
        }
        return "-1";//未找到，返回默认值 -1
    }

    /**
     * 通过礼物objId,查找商品
     *
     * @param objId 礼物ID
     * @return 商品ID
     */
    public String findGoodsIdByObjId(String objId) {
        if (goods.size() > 0) {
            for (SysDataEntity.SysGoodsNewBean good : goods) {
                if (good.getObjId().equals(objId)) {
                    return good.getId();
                }
            }
        }
        return "-1";//未找到，返回默认值 -1
    }

    public SysDataEntity.SysTipsBean getTipsByTid(String tid) {
        if (tips.size() > 0) {
            for (SysDataEntity.SysTipsBean vo : tips) {
                if (vo.getTid().equals(tid)) {
                    return vo;
                }
            }
        }
        return null;
    }

    /**
     * Sorts a shallow copy, so the shared gifts list keeps its order.
     */
    public List<SysDataEntity.SysGiftNewBean> getGiftsSortedDesc() {
        List<SysDataEntity.SysGiftNewBean> sortGifts = new ArrayList<>();
        if (gifts != null) {
            for (SysDataEntity.SysGiftNewBean gift : gifts) {
                sortGifts.add(gift);
            }
        }
        if (sortGifts.size() > 0) {
            //降序： sortOrder 数字大的排在前面
            Collections.sort(sortGifts, new Comparator<SysDataEntity.SysGiftNewBean>() {
                @Override
                public int compare(SysDataEntity.SysGiftNewBean lhs, SysDataEntity.SysGiftNewBean rhs) {
                    return compareByOrder(lhs, rhs);
                }

                public int compareByOrder(SysDataEntity.SysGiftNewBean lhs, SysDataEntity.SysGiftNewBean rhs) {
                    int lVal = 0, rVal = 0;
                    lVal = Integer.valueOf(lhs.getSortOrder());
                    rVal = Integer.valueOf(rhs.getSortOrder());
                    if (lVal == rVal)
                        return 0;
                    // A larger sortOrder sorts first: 5 against 2 returns -1, so 5 comes before 2.
                    // Equal values return 0, and because Collections.sort is stable those gifts
                    // keep their catalog order.
                    return lVal < rVal ? 1 : -1;
                }
            });
        }
        return sortGifts;
    }

    /**
     * Keeps goods whose show flag is "1" and whose linked gift (found by objId) exists and is
     * inside the gift's own shelf window. The result is sorted by sortOrder, largest first.
     */
    public List<SysDataEntity.SysGoodsNewBean> getOnShelfGoods() {
        List<SysDataEntity.SysGoodsNewBean> showGoods = new ArrayList<>();
        if (goods != null) {
            for (SysDataEntity.SysGoodsNewBean good : goods) {
                if (good.getShow().equals("1")) {
                    SysDataEntity.SysGiftNewBean gift = findGift(good.getObjId());
                    if(null != gift) {
                        // Current time in seconds, plus an offset in seconds stored under the key
                        // "chazhi". Example: device time 1000 s with an offset of 50 gives 1050.
                        long curTime = System.currentTimeMillis() / 1000 + PrefsUtil.getLong(FeihuZhiboApplication.getInstance(), "chazhi");
                        // Both ends are inclusive. With shelfBegin "900" and shelfEnd "1100", a
                        // curTime of 900, 1050 or 1100 keeps the goods and 1101 drops it.
                        if (curTime >= Long.valueOf(gift.getShelfBegin()) && curTime <= Long.valueOf(gift.getShelfEnd())) {//当前时间在礼物的上架时间范围内
                            showGoods.add(good);
                        }
                    }
                }
            }
        }
        if (showGoods.size() > 0) {
            Collections.sort(showGoods, new Comparator<SysDataEntity.SysGoodsNewBean>() {
                @Override
                public int compare(SysDataEntity.SysGoodsNewBean lhs, SysDataEntity.SysGoodsNewBean rhs) {
                    return compareByOrder(lhs, rhs);
                }

                public int compareByOrder(SysDataEntity.SysGoodsNewBean lhs, SysDataEntity.SysGoodsNewBean rhs) {
                    int lVal = 0, rVal = 0;
                    lVal = Integer.valueOf(lhs.getSortOrder());
                    rVal = Integer.valueOf(rhs.getSortOrder());
                    if (lVal == rVal)
                        return 0;
                    return lVal < rVal ? 1 : -1;
                }
            });
        }
        return showGoods;
    }

    /**
     * 商品是否激活可用（上架中）
     *
     * @param goodsObjId 商品ID
     * @return true：上架，false：未上架
     */
    public static boolean isGoodsAvailable(String goodsObjId) {
        if (containsGoods(goodsObjId)) {
            for (SysDataEntity.SysGoodsNewBean good : goods) {
                if (good.getObjId().equals(goodsObjId)) {
                    if (good.getShow().equals("0")) {
                        return false;
                    }
                    long curTime = System.currentTimeMillis() / 1000+PrefsUtil.getLong(FeihuZhiboApplication.getInstance(),"chazhi");
                    // Outside the inclusive window gives false. Example: with begin "100" and end
                    // "200", a curTime of 201 returns false and 200 returns true.
                    if(curTime < Long.valueOf(good.getShelfBegin()) || curTime > Long.valueOf(good.getShelfEnd())) {//当前时间不在上架时间范围内
                        return false;
                    }else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 是否包含商品
     *
     * @param goodsObjId 商品ID
     * @return true：有
     */
    private static boolean containsGoods(String goodsObjId) {
        // Linear scan by objId. Its only use is to take the default-true branch in
        // isGoodsAvailable.
        for (SysDataEntity.SysGoodsNewBean good : goods) {
            if (good.getObjId().equals(goodsObjId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过礼物id查找礼物
     *
     * @param giftId 礼物ID
     */
    public SysDataEntity.SysGiftNewBean findGift(String giftId) {
        // Returns the shared catalog object itself. Changes made by the caller show up in every
        // later lookup, unlike the copy from getGiftById.
        for (SysDataEntity.SysGiftNewBean gift : SysDataManager.gifts) {
            if (gift.getId().equals(giftId)) {
                return gift;
            }
        }
        return null;
    }

    /**
     * Promotion goods are those with show "2". They are filtered by their own inclusive shelf
     * window and need no linked gift, then sorted by sortOrder, largest first.
     */
    public List<SysDataEntity.SysGoodsNewBean> getPromotionGoods() {
        List<SysDataEntity.SysGoodsNewBean> showGoods = new ArrayList<>();
        if (goods != null) {
            for (SysDataEntity.SysGoodsNewBean good : goods) {
                if (good.getShow().equals("2")) {
                    long curTime = System.currentTimeMillis() / 1000+PrefsUtil.getLong(FeihuZhiboApplication.getInstance(),"chazhi");
                    if(curTime >= Long.valueOf(good.getShelfBegin()) && curTime <= Long.valueOf(good.getShelfEnd())) //当前时间在上架时间范围内
                        showGoods.add(good);
                }
            }
        }
        if (showGoods.size() > 0) {
            Collections.sort(showGoods, new Comparator<SysDataEntity.SysGoodsNewBean>() {
                @Override
                public int compare(SysDataEntity.SysGoodsNewBean lhs, SysDataEntity.SysGoodsNewBean rhs) {
                    return compareByOrder(lhs, rhs);
                }

                public int compareByOrder(SysDataEntity.SysGoodsNewBean lhs, SysDataEntity.SysGoodsNewBean rhs) {
                    int lVal = 0, rVal = 0;
                    lVal = Integer.valueOf(lhs.getSortOrder());
                    rVal = Integer.valueOf(rhs.getSortOrder());
                    if (lVal == rVal)
                        return 0;
                    return lVal < rVal ? 1 : -1;
                }
            });
        }
        return showGoods;
    }

    //下载网络请求的文件，失败时重新加载系统数据
    public void downloadFile(Activity activity, Response response, String savePath) {
        // Copies in 2048-byte chunks until read returns -1. Only the len bytes read each time are
        // written, so a short final chunk adds no leftover bytes from the buffer.
        int len = 0;
        byte[] buf = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            response.body().contentLength();
            long totalSize = 0;
            is = response.body().byteStream();
            fos = new FileOutputStream(savePath);
            while ((len = is.read(buf)) != -1) {
                totalSize += len;
                fos.write(buf, 0, len);
            }
            fos.flush();
        } catch (IOException e) {
            // On any read or write failure the catalogs are reloaded from what is already on
            // storage or in assets, so they still get populated.
            loadSysData(activity);
        } finally {
            // Both streams are closed whether or not the copy succeeded. The null checks cover a
            // failure before either stream was opened.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadSysData(Activity activity) {
        // Only the directory's existence is checked here. If the directory exists but sysdata.json
        // inside it cannot be read (data is null), the asset copy is used instead.
        if (!FileUtils.fileExists(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + sysDataDir)) {
            loadFromAssets(activity);
        } else {
            String data = FileUtils.readFileToString(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + sysDataDir + "/sysdata.json");
            if (data != null)
                parseSysData(data);
            else
                loadFromAssets(activity);
        }
    }

    public void loadFromAssets(Activity activity) {
        // The asset text is first checked as JSON by org.json and then mapped by Gson. If it is
        // not valid JSON, the JSONException is caught and every list keeps its previous contents.
        String data = JsonParser.readAssetText(activity, "sysdata/sysdata.json");
        try {
            JSONObject root = new JSONObject(data);
            SysDataEntity bean = new Gson().fromJson(root.toString(), SysDataEntity.class);
            gifts = bean.getSysGift();
            hbs = bean.getSysHB();
            levels = bean.getSysLevel();
            tips = bean.getSysTips();
            goods = bean.getSysGoods();
            items = bean.getSysItem();
            gameBets = bean.getSysGameBetX();
            mounts = bean.getSysMount();
            sysConfig = bean.getSysConfig();
            AssetManager am = FeihuZhiboApplication.getInstance().getAssets();
            // The asset directory is copied out only when the write permission is already granted.
            // Otherwise a permission request is started and the copy is skipped, so the next
            // loadSysData reads from assets again until a copy exists.
            if (checkStoragePermission(activity)) {
                FileUtils.copyAssetDir(am, "sysdata", sysDataDir);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once and does not wait for the user's answer. The result arrives in the
     * activity's onRequestPermissionsResult with request code 1000.
     */
    private boolean checkStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Does the same parse and wholesale replacement as loadFromAssets, but takes the text from the
     * caller and copies nothing to storage. Invalid JSON leaves all lists unchanged.
     */
    public void parseSysData(String data) {
        try {
            JSONObject root = new JSONObject(data);
            SysDataEntity bean = new Gson().fromJson(root.toString(), SysDataEntity.class);
            gifts = bean.getSysGift();
            hbs = bean.getSysHB();
            levels = bean.getSysLevel();
            tips = bean.getSysTips();
            goods = bean.getSysGoods();
            items = bean.getSysItem();
            gameBets = bean.getSysGameBetX();
            mounts = bean.getSysMount();
            sysConfig = bean.getSysConfig();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
