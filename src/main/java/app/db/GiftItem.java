/*
 * Holds one gift entry: identifiers, titles, image and content text, dates, two codes and several
 * is-prefixed markers, all as Strings. It also has an int done state and a boolean selection flag.
 * Accessors use underscore names such as getG_code, while the fields use camel case, so field and
 * accessor names differ.
 */
package app.db;

public class GiftItem {
	/**
	 * Every field in this list is a String, including the is-prefixed ones, so they are compared
	 * as text, and each stays null until set.
	 */
	private String id, gTitle, gName, gImg, gContent, regdate,
			exdate, gCode, gDcode, isCancel, isRead, isCash, isBarcode, isCopy;
	private int done; // 0:중복 되면 New 1:읽음 2:코드 복사
    /**
     * UI selection flag, read through isSelect and written through setSelect. It starts false and
     * is independent of done and isRead.
     */
    private boolean selected;

    public int getDone() {
        return done;
    }

    public String getExdate() {
        return exdate;
    }

    /**
     * Returns gCode. getG_dcode returns the separate gDcode field.
     */
    public String getG_code() {
        return gCode;
    }

    public String getG_content() {
        return gContent;
    }

    public String getG_dcode() {
        return gDcode;
    }

    public String getG_img() {
        return gImg;
    }

    public String getG_name() {
        return gName;
    }

    public String getG_title() {
        return gTitle;
    }

    public String getId() {
        return id;
    }

    public String getIsBarcode() {
        return isBarcode;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public String getIsCash() {
        return isCash;
    }

    public String getIsCopy() {
        return isCopy;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getRegdate() {
        return regdate;
    }

    public boolean isSelect() {
        return selected;
    }
    
    /**
	 * 0:중복 되면 New 1:읽음 2:코드 복사
	 */
    public void setDone(int done) {
        // No range check is made, so values outside 0 to 2 are stored as given.
        this.done = done;
    }

    public void setExdate(String exdate) {
        this.exdate = exdate;
    }

    public void setG_code(String g_code) {
        this.gCode = g_code;
    }

    public void setG_content(String g_content) {
        this.gContent = g_content;
    }

    public void setG_dcode(String g_dcode) {
        this.gDcode = g_dcode;
    }

    public void setG_img(String g_img) {
        this.gImg = g_img;
    }

    public void setG_name(String g_name) {
        this.gName = g_name;
    }

    public void setG_title(String g_title) {
        this.gTitle = g_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBarcode(String isBarcode) {
        this.isBarcode = isBarcode;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public void setIsCash(String isCash) {
        this.isCash = isCash;
    }

    public void setIsCopy(String isCopy) {
        this.isCopy = isCopy;
    }
    //new or read
    public void setIsRead(String isRead) {
        // isRead is kept apart from done, and setting one does not change the other.
        this.isRead = isRead;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }
}
