/*
 * Result of a bonus-point query: per-client point items, level info, expiry details and today's
 * coins. getTotalItem picks the summary entry out of the raw grades list.
 */
package com.elraro.user.api.bonuspoint;

import java.io.Serializable;
import java.util.List;

/**
 * 计分查询结果<br/>
 * @see #getTotalItem() 直接获取总积分项<br/> 
 */
public class BonusPointQueryDatas implements Serializable {
    private static final long serialVersionUID = -5084382767687283276L;
    public List grades;// 计分项列表 BonusPointItem型
    public BonusPointLevelEntity levelEntity;// 用户等级信息
    public String outOfDate;// 计分失效时间描述
    public String outOfDay = "";// 最近一次失效计分的天数
    public int outOfDateCoins = 0;// 最近一次失效计分的虚拟币数量
    public int todayCoins = 0;// 今天获取的虚币数量

    /**
     * 获取总积分项{@link BonusPointItem}<br/>
     * @return 总积分项{@link BonusPointItem}，没有时为null
     */
    public BonusPointItem getTotalItem() {
        if (grades != null && !grades.isEmpty()) {
            // Each raw element is cast, so an element that is not a BonusPointItem throws
            // ClassCastException.
            for (Object object : grades) {
                BonusPointItem item = (BonusPointItem)object;
                // Null entries are skipped, and the first entry with clientId 0 wins over any
                // later ones.
                if (item != null && item.clientId == 0) {
                    // clientId为0的是总积分项
                    return item;
                }
            }
        }
        // Returned when grades is null, empty, or holds no clientId 0 entry.
        return null;
    }
}
