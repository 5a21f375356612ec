/*
 * Holds one notice: id, expiry time, message and title, all as Strings with no parsing.
 */
package app.db;

public class NoticeInfo {
	private String notiId; //notice id
	private String exTime;	//만료 시간
	private String message; //내용
	private String title;	//제목
	
	/**
	 * Accessor names such as getEx_time and getNotiid differ from the field names exTime and
	 * notiId.
	 */
	public String getEx_time() {
		return exTime;
	}
	public String getMessage() {
		return message;
	}
	public String getNotiid() {
		return notiId;
	}
	public String getTitle() {
		return title;
	}
	public void setEx_time(String ex_time) {
		this.exTime = ex_time;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNotiid(String notiid) {
		this.notiId = notiid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
