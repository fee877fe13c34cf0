/*
 * Gson fills both lists from the reply by field name, and either is null when its key is missing,
 * so callers check before iterating. Each team keeps its id, name and register_num as Strings, and
 * each rule holds only its title.
 */
package cn.com.draroro.model;

import java.util.List;

/**
 * The contest index of lm/bisai_index: the teams (record) and the rule titles (bisai_guize).
 */
public class InviteAct {

    private List<RecordBean> record;
    private List<BisaiGuizeBean> bisai_guize;

    public List<RecordBean> getRecord() {
        return record;
    }

    public List<BisaiGuizeBean> getBisai_guize() {
        return bisai_guize;
    }

    public static class RecordBean {

        private String team_id;
        private String name;
        private String register_num;

        public String getTeam_id() {
            return team_id;
        }

        public String getName() {
            return name;
        }

        public String getRegister_num() {
            return register_num;
        }
    }

    public static class BisaiGuizeBean {

        private String title;

        public String getTitle() {
            return title;
        }
    }
}
