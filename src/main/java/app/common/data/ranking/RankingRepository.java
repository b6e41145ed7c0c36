package app.common.data.ranking;

import com.lin.majiabao.entity.RankingEntity;

import java.util.List;

/**
 * Builds the fixed ranking rows.
 */
public class RankingRepository {

    /**
     * Appends one entry at the end of list, so list order is display order.
     */
    public static void addRanking(int id, String name, int num, List<RankingEntity> list) {
        RankingEntity entity = new RankingEntity();
        entity.setId(id);
        entity.setUserName(name);
        entity.setNum(num);
        list.add(entity);
    }
}
