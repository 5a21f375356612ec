/*
 * Holds an attendance-check response, together with the error fields inherited from ErrorList.
 * Both map fields can be copied out as lists of their values. toString reports most fields but
 * leaves out cp and np.
 */
package co.draviria.kr.api.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttendanceCheckList extends ErrorList {
    public String a;
    public String ct_y;
    public String ct_m;
    public String ct_d;
    public Map<String, String> dc_item;
    public Map<String, String> d_data;
    public int r_point;
    public String r_title;
    public String r_stitle;
    public String atm_ud;

    /**
     * Copies the values into a new list, in the map's iteration order, so later changes to the
     * list do not touch the map. Throws NullPointerException if d_data was never set.
     */
    public List<String> dDataValues() {
        return new ArrayList<>(d_data.values());
    }

    /**
     * Same as dDataValues, but for dc_item, with the same null behaviour.
     */
    public List<String> dcItemValues() {
        return new ArrayList<>(dc_item.values());
    }

    public String cp;
    public String np;

    @Override
    public String toString() {
        return "AttendanceCheckRewardList{" +
                "a='" + a + '\'' +
                ", ct_y='" + ct_y + '\'' +
                ", ct_m='" + ct_m + '\'' +
                ", ct_d='" + ct_d + '\'' +
                ", dc_item=" + dc_item +
                ", d_data=" + d_data +
                ", r_point=" + r_point +
                ", r_title='" + r_title + '\'' +
                ", r_stitle='" + r_stitle + '\'' +
                ", atm_ud='" + atm_ud + '\'' +
                '}';
    }


}
