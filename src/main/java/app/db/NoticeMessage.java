/*
 * Holds one notice message. Its id, subject, content, b_type and both dates are fixed in the
 * constructor, and only isRead and the select flag can change afterwards.
 */
package app.db;

public class NoticeMessage {
    private final String id, subject, content, b_type, updateDate, regDate;
    private String isRead;
    private boolean select;

    /**
     * Argument order differs from field order: isRead comes fifth, before update and reg. select
     * always starts false.
     */
    public NoticeMessage(String id, String subject, String content, String b_type,
                    String isRead, String update, String reg) {
        this.id = id;
        this.subject = subject;
        this.content = content;
        this.b_type = b_type;
        this.isRead = isRead;
        this.updateDate = update;
        this.regDate = reg;
        select = false;
    }

    public String getB_type() {
        return b_type;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isSelect() {
        return  select;
    }

    /**
     * Replaces the read marker on this instance only, and nothing is stored elsewhere here.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
