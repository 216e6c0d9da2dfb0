/*
 * Keeps the cart in MasterSp as JSON, nested as category id to goods id to count. addAndLess reads
 * the whole map, puts the item's current count under its category and writes everything back; both
 * methods lock the class, so this read-modify-write cannot interleave.
 */
package com.car.shop.master.helper;

import com.android.common.utils.JsonUtil;
import com.car.shop.master.bean.OilGoodsBean;
import com.car.shop.master.sp.MasterSp;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CarHelper {
    public synchronized static void addAndLess(OilGoodsBean.DataBean.ListBean.GoodsBean bean) {
        int num = bean.getGoodsNum();
        HashMap<String, HashMap<String, Integer>> map = read();
        if (map == null)
            map = new HashMap<>(1);
        HashMap<String, Integer> goodsCounts = map.get(bean.getCategory_id());
        if (goodsCounts == null) {
            goodsCounts = new HashMap<>(1);
        }
        // The count replaces any earlier one; zero is stored too, not removed.
        goodsCounts.put(bean.getGoods_id(), num);
        map.put(bean.getCategory_id(), goodsCounts);
        MasterSp.setCar(JsonUtil.objectToString(map));
    }

    public synchronized static HashMap<String, HashMap<String, Integer>> read() {
        String json = MasterSp.getCar();
        return (HashMap<String, HashMap<String, Integer>>) JsonUtil.stringToObject(json, new TypeToken<HashMap<String, HashMap<String, Integer>>>() {
        }.getType());
    }
}
