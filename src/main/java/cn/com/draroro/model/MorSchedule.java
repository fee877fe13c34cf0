package cn.com.draroro.model;

import java.util.List;

/**
 * The progress of a loan or insurance order (jingrong/status_list_two, baoxian/status_list): its
 * steps in order, each with its key, whether it is reached ("y") and its title.
 */
public class MorSchedule {

    private List<StatusArrBean> status_arr;

    public List<StatusArrBean> getStatus_arr() {
        return status_arr;
    }

    public static class StatusArrBean {
        private int key;
        private String status;
        private String title;

        public int getKey() {
            return key;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
