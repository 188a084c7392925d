/*
 * Keeps an in-memory shopping cart keyed by shop id and then goods id, and mirrors the whole
 * nested map to local storage through Reservoir under one key. init loads the stored map once.
 * Each call that adds, deletes, removes or reprices goods edits the nested map and then rewrites
 * all of it to storage, apart from its early returns; checkTimeOutClear changes memory only. Read
 * methods look up one shop's inner map and return counts, prices, flags or totals, where totals
 * use foretastePrice per unit in place of price when it is set. getOrderRequestData turns one
 * shop's lunch or non-lunch items into an order request.
 */
package com.dorsarex.service;

import android.content.Context;

import com.anupcowkur.reservoir.Reservoir;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderRequestGoodsData;
import com.dorsarex.model.homePageModel.ShopCarInfo;
import com.dorsarex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopCarService {

    static final String TAG = "ShopCarService";

    /**
     * Single storage key holding the whole nested cart map; saveDataToLocal overwrites it and
     * loadDataFromLocal reads it back.
     */
    private static final String KEY_SHOP_CAR_MAP = "key_shop_car_map";


    /**
     * One cart line for a goods id; the totals methods reuse this class as a result holder in
     * which only count and price are filled.
     */
    public static final class ShopCarItem {
        /**
         * Units in the cart; add raises it by one, delete lowers it by one and drops the entry
         * when it reaches zero.
         */
        public int count;
        public int price;

        public Long activityGoodsId;
        /**
         * When non-null, the totals methods multiply count by this instead of price; add and reset
         * set it only for FOR_EAT activities that pass the Utils checks.
         */
        public Integer foretastePrice;
        // 活动类型
        public Integer activityType;
        /**
         * Set here only when read back from storage in parserMap, then passed on into order
         * requests.
         */
        public Integer giveawayCount;

        public String name;
        // 是否是午餐商品
        public boolean isLunch;
        public Integer attr;
    }
    
    private static ShopCarService sShopCarService = null;
    
    /**
     * Creates the shared instance on the first call and stores that context; a later call only
     * fills the context if it is still null, so a different context passed later is ignored.
     */
    public static ShopCarService getInstance(Context context) {
        if (sShopCarService == null) {
            sShopCarService = new ShopCarService();
            sShopCarService.mContext = context;
        }

        if (sShopCarService.mContext == null)
            sShopCarService.mContext = context;

        return sShopCarService;
    }
    
    private Context mContext = null;
    
    // Map<shopId ,Map<goodsId, ShopCarItem>
    private HashMap<Long, HashMap<Long, ShopCarItem>> mShopCarMap = new HashMap<Long, HashMap<Long, ShopCarItem>>();

    /**
     * Per-shop time of the last checkTimeOutClear call, in System.currentTimeMillis milliseconds;
     * kept in memory only and never saved.
     */
    private HashMap<Long, Long> mShopLastLookTime = new HashMap<Long, Long>();

    /**
     * Guards init so the stored cart is loaded at most once, and stops relese from writing the
     * in-memory map to storage before that load.
     */
    private boolean mIsInit = false;

    public boolean isInit() {
        return mIsInit;
    }

    /**
     * When stored data is found, loading clears and replaces the in-memory map, so goods added
     * before init do not survive it.
     */
    public void init() {
        if (mIsInit) return;

        loadDataFromLocal();

        mIsInit = true;
    }

    /**
     * Writes the current cart to storage; mIsInit stays true, so a later init does not reload.
     */
    public void relese() {
        if (!mIsInit) return;

        saveDataToLocal();
    }
    
    /**
     * Adds one unit of a goods to a shop's cart, creating the shop map and item as needed. An
     * existing item gets count plus one and every other field overwritten, so a call without
     * activity info clears its activity fields. Example: adding goods 7 twice at price 300 leaves
     * count 2, price 300.
     */
    @SuppressWarnings("unchecked")
    public void addGoodsToShopCar(Long shopId, Long goodsId, int price, String name,
                                  ActivityGoodsShowInfo activityGoodsShowInfo, boolean isLunch, Integer attr) {
        // goods with attr 4 are not stored in the cart
        if (attr != null && 4 == attr) {
            return;
        }

        // Activity fields stay null unless the info carries an activityGoodsId; foretastePrice is
        // set only for FOR_EAT activities where Utils.isBuyerUnable is false and
        // Utils.hasActivityGoodsCanBuy is true.
        Long activityGoodsId = null;
        Integer foretastePrice = null;
        Integer activityType = null;
        if (activityGoodsShowInfo != null) {
            if (activityGoodsShowInfo != null && activityGoodsShowInfo.activityGoodsId != null) {
                activityGoodsId = activityGoodsShowInfo.activityGoodsId;
                activityType = activityGoodsShowInfo.activityType;
                if (activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode()) && !Utils.isBuyerUnable(activityGoodsShowInfo) && Utils.hasActivityGoodsCanBuy(activityGoodsShowInfo)) {
                    foretastePrice = activityGoodsShowInfo.foretastePrice;
                    MsSdkLog.d(TAG, "============foretastePrice = " + foretastePrice);
                }
            }
        }

        ShopCarItem item;
        HashMap<Long, ShopCarItem> goodsMap;
        if (mShopCarMap.containsKey(shopId)) {
            goodsMap = mShopCarMap.get(shopId);
            if (goodsMap.containsKey(goodsId)) {
                item = goodsMap.get(goodsId);
                item.count++;
                item.price = price;
                item.name = name;
                item.activityGoodsId = activityGoodsId;
                item.foretastePrice = foretastePrice;
                item.activityType = activityType;
                item.isLunch = isLunch;
                item.attr = attr;
            } else {
                item = new ShopCarItem();
                item.count = 1;
                item.price = price;
                item.name = name;
                item.activityGoodsId = activityGoodsId;
                item.foretastePrice = foretastePrice;
                item.activityType = activityType;
                item.isLunch = isLunch;
                item.attr = attr;
                goodsMap.put(goodsId, item);
            }
        } else {
            goodsMap = new HashMap<Long, ShopCarItem>();
            item = new ShopCarItem();
            item.count = 1;
            item.price = price;
            item.name = name;
            item.activityGoodsId = activityGoodsId;
            item.foretastePrice = foretastePrice;
            item.activityType = activityType;
            item.isLunch = isLunch;
            item.attr = attr;
            
            goodsMap.put(goodsId, item);
            mShopCarMap.put(shopId, goodsMap);
        }

        // Builds a one-element list holding a goodsId/shopId map, which is passed to FavorService
        // only for non-lunch goods.
        List<Map<String, Object>> valuePair = new ArrayList<Map<String, Object>>(1);
        Map<String, Object> val = new HashMap<String, Object>();
        val.put("goodsId", goodsId);
        val.put("shopId", shopId);
        valuePair.add(val);

        if (!isLunch)
            FavorService.getInstance(null).addGoodsTofavour(valuePair, true, null);

        // save to local
        saveDataToLocal();
    }

    /**
     * Refreshes price and activity fields of goods already in the shop's cart from the given cart
     * data. Counts, names and lunch flags are kept, listed goods not in the cart and null entries
     * are skipped, and an unknown shop changes nothing but still triggers a save.
     */
    @SuppressWarnings("unchecked")
    public void resetGoodsListPriceToShopCar(Long shopId, List<ShopCarInfo> cartList) {
        if (shopId == null || cartList == null || cartList.size() <= 0) return;

        ShopCarItem item;
        HashMap<Long, ShopCarItem> goodsMap;
        if (mShopCarMap.containsKey(shopId)) {
            goodsMap = mShopCarMap.get(shopId);

            Long goodsId;
            int size = cartList.size();
            for (int i = 0; i < size; ++i) {
                ShopCarInfo cartItem = cartList.get(i);
                if (cartItem == null) continue;

                goodsId = cartItem.goodsId;
                if (!goodsMap.containsKey(goodsId)) continue;

                // Same activity rule as addGoodsToShopCar; an entry without activity info clears
                // the item's activity fields.
                Long activityGoodsId = null;
                Integer foretastePrice = null;
                Integer activityType = null;
                if (cartItem.activityGoodsVO != null) {
                    if (cartItem.activityGoodsVO != null && cartItem.activityGoodsVO.activityGoodsId != null) {
                        activityGoodsId = cartItem.activityGoodsVO.activityGoodsId;
                        activityType = cartItem.activityGoodsVO.activityType;
                        if (cartItem.activityGoodsVO.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode()) && !Utils.isBuyerUnable(cartItem.activityGoodsVO) && Utils.hasActivityGoodsCanBuy(cartItem.activityGoodsVO)) {
                            foretastePrice = cartItem.activityGoodsVO.foretastePrice;
                        }
                    }
                }

                item = goodsMap.get(goodsId);
                item.price = cartItem.price;

                item.activityGoodsId = activityGoodsId;
                item.activityType = activityType;
                item.foretastePrice = foretastePrice;
            }
        }

        // save to local
        saveDataToLocal();

    }

    /**
     * Takes off one unit and stores the given price; the entry goes once the count reaches exactly
     * zero. Example: count 1 becomes 0 and goods 7 leaves the map, while the shop's inner map
     * stays, even when empty.
     */
    public void deleteGoodsFromShopCar(Long shopId, Long goodsId, int price) {
        ShopCarItem item;
        HashMap<Long, ShopCarItem> goodsMap;
        if (mShopCarMap.containsKey(shopId)) {
            goodsMap = mShopCarMap.get(shopId);
            if (goodsMap.containsKey(goodsId)) {
                item = goodsMap.get(goodsId);
                item.count--;
                item.price = price;
                
                if (item.count == 0)
                    goodsMap.remove(goodsId);
            }
        }
        
        // save to local
        saveDataToLocal();
    }
    
    /**
     * Drops a shop's whole cart; its entry in mShopLastLookTime is left in place.
     */
    public void removeShopFromShopCar(Long shopId) {
        if (mShopCarMap.containsKey(shopId)) {
            mShopCarMap.remove(shopId);
        }

        // save to local
        saveDataToLocal();
    }
    
    /**
     * Drops a goods whatever its count, unlike deleteGoodsFromShopCar, which takes off one unit.
     */
    public void removeGoodsFromShopCar(Long shopId, Long goodsId) {
        HashMap<Long, ShopCarItem> goodsMap;
        if (mShopCarMap.containsKey(shopId)) {
            goodsMap = mShopCarMap.get(shopId);
            if (goodsMap.containsKey(goodsId)) {
                goodsMap.remove(goodsId);
            }
        }

        // save to local
        saveDataToLocal();
    }

    /**
     * Returns 0 both for an unknown shop and for goods not in the cart.
     */
    public int getGoodsOrderNum(Long shopId, Long goodsId) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null && goodsMap.containsKey(goodsId)) {
            return goodsMap.get(goodsId).count;
        }
        
        return 0;
    }

    public boolean isOrderGoods(Long shopId, Long goodsId) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null) {
            return goodsMap.containsKey(goodsId);
        }

        return false;
    }

    /**
     * Returns false for goods not in the cart, as isNormalGoods also does, so the two are not
     * simple negations of each other.
     */
    public boolean isLunchGoods(Long shopId, Long goodsId) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null && goodsMap.containsKey(goodsId)) {
            ShopCarItem item = goodsMap.get(goodsId);
            if (item != null) {
                return item.isLunch;
            }
        }

        return false;
    }

    public boolean isNormalGoods(Long shopId, Long goodsId) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null && goodsMap.containsKey(goodsId)) {
            ShopCarItem item = goodsMap.get(goodsId);
            if (item != null) {
                return !item.isLunch;
            }
        }

        return false;
    }

    /**
     * Returns the stored list price as a double, ignoring foretastePrice; 0 when the shop or goods
     * is absent.
     */
    public double getGoodsOrderPrice(Long shopId, Long goodsId) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null && goodsMap.containsKey(goodsId)) {
            return goodsMap.get(goodsId).price;
        }
        return 0;
    }
    
    /**
     * Builds an order request for one shop with only the lunch items when lunch is true, or only
     * the other items when it is false. Returns null when the shop has no cart map, and an empty
     * goods list when no item matches. Activity fields are copied only when checkActivity is true
     * and pos holds a matching entry whose activity passes the Utils checks.
     */
    public OrderRequestData getOrderRequestData(Long shopId, boolean checkActivity, List<ShopCarInfo> pos, boolean lunch) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);

        if (goodsMap != null) {
            OrderRequestData requestData = new OrderRequestData();
            requestData.shopId = shopId;
            requestData.goodsList = new ArrayList<OrderRequestGoodsData>();
            
            Iterator<Map.Entry<Long, ShopCarItem>> iter = goodsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, ShopCarItem> entry = iter.next();
                Long goodsId = entry.getKey();
                ShopCarItem item = entry.getValue();

                // 过滤午餐订单
                if (item.isLunch && !lunch) continue;
                if (!item.isLunch && lunch) continue;

                OrderRequestGoodsData goodsData = new OrderRequestGoodsData();
                goodsData.goodsId = goodsId;
                goodsData.count = item.count;
                goodsData.price = item.price;
                goodsData.name = item.name;
                goodsData.attr = item.attr;
                if (pos != null && goodsMap.containsKey(goodsId)) {
                    ShopCarInfo foundInfo = null;
                    // Scans all of pos and keeps the last entry whose goodsId matches, so a goods
                    // id listed twice resolves to its later entry.
                    for (int i = 0; i < pos.size(); i++) {
                        foundInfo = goodsId.equals(pos.get(i).goodsId) ? pos.get(i) : foundInfo;
                    }
                    if (foundInfo != null && foundInfo.activityGoodsVO != null) {
                        ActivityGoodsShowInfo activityGoodsVO = foundInfo.activityGoodsVO;
                        // The checks use the activity info in pos, but the copied values come from
                        // the cart item as last set by add, reset or parserMap.
                        if (!Utils.isBuyerUnable(activityGoodsVO) && Utils.hasActivityGoodsCanBuy(activityGoodsVO) && checkActivity) {
                            goodsData.activityGoodsId = item.activityGoodsId;
                            goodsData.giveawayCount = item.giveawayCount;
                            goodsData.activityType = item.activityType;
                            goodsData.foretastePrice = item.foretastePrice;
                        }
                    }
                }
                
                requestData.goodsList.add(goodsData);
            }
            return requestData;
        }
        
        return null;
    }
    
    /**
     * Sums units and money over all items, using foretastePrice per unit when set. Example: count
     * 2 at price 500 plus count 1 with foretastePrice 100 gives count 3, price 1100. Returns null
     * for an unknown shop, but count 0 and price 0 for a shop whose map was emptied by deletes.
     */
    public ShopCarItem getTotalShopCarInfo(Long shopId) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null) {
        
            ShopCarItem item = new ShopCarItem();
            
            int count = 0;
            int price = 0;
            
            Iterator<Map.Entry<Long, ShopCarItem>> iter = goodsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, ShopCarItem> entry = iter.next();
                Long goodsId = entry.getKey();
                ShopCarItem tmpItem = entry.getValue();
                count += tmpItem.count;
                if (tmpItem.foretastePrice != null) {
                    price += tmpItem.count * tmpItem.foretastePrice;
                } else {
                    price += tmpItem.count * tmpItem.price;
                }
            }
            
            item.count = count;
            item.price = price;
            return item;
        }
        
        return null;
    }

    /**
     * Same sum as getTotalShopCarInfo, limited to lunch items when isLunch is true and to the
     * other items when it is false.
     */
    public ShopCarItem getTotalShopCarInfoByType(Long shopId, boolean isLunch) {
        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null) {

            ShopCarItem item = new ShopCarItem();

            int count = 0;
            int price = 0;

            Iterator<Map.Entry<Long, ShopCarItem>> iter = goodsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, ShopCarItem> entry = iter.next();
                Long goodsId = entry.getKey();
                ShopCarItem tmpItem = entry.getValue();

                // Example: with isLunch false, a lunch item of count 2 adds nothing and a
                // non-lunch item of count 1 at price 400 gives count 1, price 400.
                if (tmpItem.isLunch && isLunch || !tmpItem.isLunch && !isLunch) {
                    count += tmpItem.count;
                    if (tmpItem.foretastePrice != null) {
                        price += tmpItem.count * tmpItem.foretastePrice;
                    } else {
                        price += tmpItem.count * tmpItem.price;
                    }
                }
            }

            item.count = count;
            item.price = price;
            return item;
        }

        return null;
    }

    /**
     * Sums only the listed goods. Unlike the other totals it returns a zero item instead of null
     * for an unknown shop, and a goods id listed twice is counted twice: goods at count 1, price
     * 200 listed twice gives count 2, price 400.
     */
    public ShopCarItem getGoodsListShopCarInfo(Long shopId, List<Long> goodsList) {
        if (shopId == null || goodsList == null) return null;

        ShopCarItem item = new ShopCarItem();
        item.count = 0;
        item.price = 0;

        HashMap<Long, ShopCarItem> goodsMap = mShopCarMap.get(shopId);
        if (goodsMap != null) {
            int count = 0;
            int price = 0;

            int goodsSize = goodsList.size();
            for (int i = 0; i < goodsSize; ++i) {
                Long goodsId = goodsList.get(i);
                if (goodsMap.containsKey(goodsId)) {
                    ShopCarItem tmpItem = goodsMap.get(goodsId);
                    count += tmpItem.count;
                    if (tmpItem.foretastePrice != null) {
                        price += tmpItem.count * tmpItem.foretastePrice;
                    } else {
                        price += tmpItem.count * tmpItem.price;
                    }
                }
            }
            item.count = count;
            item.price = price;
        }

        return item;
    }

    private void setShopLastVisitTime(Long shopId) {
        if (shopId != null)
            mShopLastLookTime.put(shopId, System.currentTimeMillis());
    }

    /**
     * Clears a shop's cart in memory when more than 120 * 1000 = 120000 ms have passed since the
     * previous call for that shop, then restarts the timer. Example: calls at 0 and 130000 ms
     * clear it; calls at 0 and 100000 ms keep it. The first call for a shop only records the time.
     * The clear reaches storage only when a later call saves the map.
     */
    public void checkTimeOutClear(Long shopId) {
        // 超过2分钟，自动清空购物车
        if (shopId != null && mShopLastLookTime.containsKey(shopId)) {
            Long time = mShopLastLookTime.get(shopId);
            if (System.currentTimeMillis() - time > 120 * 1000) {
                mShopCarMap.remove(shopId);
                mShopLastLookTime.remove(shopId);
            }
        }

        setShopLastVisitTime(shopId);
    }

    /**
     * Reads the stored map and rebuilds the cart from it; any exception is caught and only the
     * elapsed time is logged. If parserMap fails after clearing the map, only the shops parsed so
     * far remain in memory.
     */
    @SuppressWarnings("unchecked")
    private void loadDataFromLocal() {
        long startTime = System.currentTimeMillis();
        try {
            HashMap map = Reservoir.get(KEY_SHOP_CAR_MAP, HashMap.class);
            parserMap(map);
        } catch (Exception e) {
        }

        long costTime = System.currentTimeMillis() - startTime;
        MsSdkLog.d(TAG, "===============loadDataFromLocal cost = " + costTime);
    }

    /**
     * Writes the whole nested map under one key on every call; exceptions are caught and ignored,
     * and only the elapsed time is logged.
     */
    private void saveDataToLocal() {
        long startTime = System.currentTimeMillis();
        try {
            Reservoir.put(KEY_SHOP_CAR_MAP, mShopCarMap);
        } catch (Exception e) {
        }

        long costTime = System.currentTimeMillis() - startTime;
        MsSdkLog.d(TAG, "===============saveDataToLocal cost = " + costTime);
    }

    /**
     * Turns the untyped stored map back into typed cart items: shop and goods keys arrive as
     * strings and are parsed to Long, numbers arrive as Double and are narrowed with intValue or
     * longValue, and a missing field keeps the ShopCarItem default. A key that is not a number
     * throws NumberFormatException, which loadDataFromLocal catches.
     */
    @SuppressWarnings("unchecked")
    private void parserMap(HashMap map) {
        // Clearing first makes the stored data replace the cart instead of merging with goods
        // added before init.
        mShopCarMap.clear();

        Iterator<Map.Entry<String, Map<String, Map<String, Object>>>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Map<String, Map<String, Object>>> entry = iter.next();
            String shopId = entry.getKey();
            Map<String, Map<String, Object>> goodsMap = entry.getValue();

            Long shopIdVal = Long.parseLong(shopId);
            HashMap<Long, ShopCarItem> goodsItemMap = new HashMap<Long, ShopCarItem>();
            Iterator<Map.Entry<String, Map<String, Object>>> goodsIter = goodsMap.entrySet().iterator();
            while (goodsIter.hasNext()) {
                Map.Entry<String, Map<String, Object>> goodsEntry = goodsIter.next();
                String goodsId = goodsEntry.getKey();
                Map<String, Object> goodsInfoMap = goodsEntry.getValue();

                Long goodsIdVal = Long.parseLong(goodsId);
                ShopCarItem item = new ShopCarItem();
                if (goodsInfoMap.get("count") != null) {
                    item.count = ((Double) goodsInfoMap.get("count")).intValue();
                }
                if (goodsInfoMap.get("price") != null) {
                    item.price = ((Double) goodsInfoMap.get("price")).intValue();
                }

                Object obj;
                if ((obj = goodsInfoMap.get("isLunch")) != null) {
                    item.isLunch = (Boolean) obj;
                }

                if ((obj = goodsInfoMap.get("attr")) != null) {
                    item.attr = ((Double) goodsInfoMap.get("attr")).intValue();
                }

                if ((obj = goodsInfoMap.get("name")) != null) {
                    item.name = (String) obj;
                }

                if ((obj = goodsInfoMap.get("giveawayCount")) != null) {
                    item.giveawayCount = ((Double) goodsInfoMap.get("giveawayCount")).intValue();
                }
                if ((obj = goodsInfoMap.get("foretastePrice")) != null) {
                    item.foretastePrice = ((Double) goodsInfoMap.get("foretastePrice")).intValue();
                }
                if ((obj = goodsInfoMap.get("activityType")) != null) {
                    item.activityType = ((Double) goodsInfoMap.get("activityType")).intValue();
                }
                if ((obj = goodsInfoMap.get("activityGoodsId")) != null) {
                    // activityGoodsId comes back through a Double, so it round-trips exactly only
                    // for values up to 2^53.
                    item.activityGoodsId = ((Double) goodsInfoMap.get("activityGoodsId")).longValue();
                }

                goodsItemMap.put(goodsIdVal, item);
            }

            mShopCarMap.put(shopIdVal, goodsItemMap);
        }
    }
}
