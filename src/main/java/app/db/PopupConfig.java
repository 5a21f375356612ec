/*
 * Holds display settings for one popup as eight public fields. All are set in one constructor and
 * can be written directly afterwards, and toString is provided for logging.
 */
package app.db;

public class PopupConfig {
    public String dc_orderNo;
    public String dc_label_yn;
    public String dc_label;
    public String dc_label_bcolor;
    public String dc_label_tcolor;
    public String dc_image;
    public String dc_popType;
    public int dc_btn_ani_time;

    /**
     * Parameters map one to one, in declaration order. No defaults or checks are applied, so nulls
     * are stored as given.
     */
    public PopupConfig(String dc_orderNo, String dc_label_yn, String dc_label, String dc_label_bcolor, String dc_label_tcolor, String dc_image, String dc_popType, int dc_btn_ani_time) {
        this.dc_orderNo = dc_orderNo;
        this.dc_label_yn = dc_label_yn;
        this.dc_label = dc_label;
        this.dc_label_bcolor = dc_label_bcolor;
        this.dc_label_tcolor = dc_label_tcolor;
        this.dc_image = dc_image;
        this.dc_popType = dc_popType;
        this.dc_btn_ani_time = dc_btn_ani_time;

    }

    /**
     * Prints every field. The string fields up to dc_label_tcolor are wrapped in single quotes,
     * while dc_image, dc_popType and the int are not.
     */
    @Override
    public String toString() {
        return "QuizEMModel{"+"dc_orderNo ='"+ dc_orderNo+"'"+
                "dc_label_yn='" + dc_label_yn + '\'' +
                ", dc_label='" + dc_label + '\'' +
                ", dc_label_bcolor='" + dc_label_bcolor + '\'' +
                ", dc_label_tcolor='" + dc_label_tcolor + '\'' +
                ", dc_image=" + dc_image  +
                ", dc_popType=" + dc_popType  +
                ", dc_btn_ani_time=" + dc_btn_ani_time  +
                '}';
    }
}
