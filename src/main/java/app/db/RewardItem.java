/*
 * Holds one reward entry: identity, two long amounts, limit and repeat settings, label text and
 * colours, messages, icon, popup type and display order. Each field has a getter and setter, and
 * there is no logic. Counts such as dayCnt and procCnt and markers such as isTerm and isLimit are
 * Strings, while limitType, termCnt, timeTerm, expire and orderNo are ints, so callers parse or
 * compare text as needed. Only btnAniTime and popType have non-default initial values.
 */
package app.db;

public class RewardItem {
    private String id;
    private String title;
    /**
     * gold and coin are longs, so large totals do not wrap as an int would. Both start at 0.
     */
    private long gold;//찬스 눈금
    private long coin;//채굴용 골드
    private int l_type;//라벨 노출 방법
    /**
     * limitType has no description here. It is an int that defaults to 0, like l_type.
     */
    private int limitType;
    private int timeTerm;//n time n분 반복
    /**
     * Stored as a String although it is a count, so comparing it with numbers needs parsing, and
     * null means unset.
     */
    private String dayCnt;  //1day cnt   : 하루 횟수 제한
    private String isTerm;  //허용일경과
    private int termCnt;//n cnt 일정 횟수 반복
    /**
     * termMsg has no description here and is null until set.
     */
    private String termMsg;
    private String ltext;//상단 라벨
    private String labelEnable;//라벨 사용여부
    /**
     * Colour fields are kept as text, and nothing here checks their format.
     */
    private String lbackColor;//# 라벨 배경색
    private String ltextColor;//# 라벨텍스트 색
    /**
     * versionCode is a String, so ordering versions numerically needs a parse by the caller.
     */
    private String versionCode;
    private String isAction;//사용자 액션시 노출 방법
    private String procCnt;//제한 수행 회수
    private String isLimit;//수행불가
    private String image;//사용된 아이콘
	private int expire;
	/**
	 * msgPosible and msgImPosible are both stored, and nothing here chooses which one applies.
	 */
	private String msgPosible; //허용 메시지
	private String msgImPosible; //제한 메시지
	private String msgColor;
	/**
	 * Defaults to 3000 when no setter is called. A value from setBtnAniTime replaces it without
	 * checks.
	 */
	private int btnAniTime = 3000;		//버튼 애니 시간
	/**
	 * Starts as an empty string rather than null, so getPopType returns non-null unless setPopType
	 * is given null.
	 */
	private String popType = "";		//팝업 형태
	/**
	 * Plain int that defaults to 0. Nothing here sorts by it.
	 */
	private int orderNo;
	
    public int getBtnAniTime() {
		return btnAniTime;
	}

	public long getCoin() {
        return coin;
    }

    public String getDayCnt() {
        return dayCnt;
    }

    public int getExpire() {
        return expire;
    }

    public long getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsAction() {
        return isAction;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public String getIsTerm() {
        return isTerm;
    }

    public int getL_type() {
        return l_type;
    }

    public String getLabelEnable() {
        return labelEnable;
    }

    public String getLbackColor() {
        return lbackColor;
    }

    public int getLimitType() {
        return limitType;
    }

    public String getLtext() {
        return ltext;
    }

    public String getLtextColor() {
        return ltextColor;
    }

    public String getMsgColor() {
        return msgColor;
    }

    public String getMsgImPosible() {
        return msgImPosible;
    }

    public String getMsgPosible() {
        return msgPosible;
    }
    
    public int getOrderNo(){
    	return orderNo;
    }
    public String getPopType(){
    	return popType;
    }
    public String getProcCnt() {
        return procCnt;
    }


    public int getTermCnt() {
        return termCnt;
    }

    public String getTermMsg() {
        return termMsg;
    }

    public int getTimeTerm() {
        return timeTerm;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setBtnAniTime(int btnAniTime) {
		this.btnAniTime = btnAniTime;
	}

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setDayCnt(String dayCnt) {
        this.dayCnt = dayCnt;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsAction(String isAction) {
        this.isAction = isAction;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public void setIsTerm(String isTerm) {
        this.isTerm = isTerm;
    }

    public void setL_type(int l_type) {
        this.l_type = l_type;
    }

    public void setLabelEnable(String labelEnable) {
        this.labelEnable = labelEnable;
    }

    public void setLbackColor(String lbackColor) {
        this.lbackColor = lbackColor;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setLtext(String ltext) {
        this.ltext = ltext;
    }

    public void setLtextColor(String ltextColor) {
        this.ltextColor = ltextColor;
    }

    public void setMsgColor(String msgColor) {
        this.msgColor = msgColor;
    }

    public void setMsgImPosible(String msgImPosible) {
        this.msgImPosible = msgImPosible;
    }

    public void setMsgPosible(String msgPosible) {
        this.msgPosible = msgPosible;
    }

    public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	
	}
    
    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setPopType(String popType) {
		this.popType = popType;
	
	}

    public void setProcCnt(String procCnt) {
        this.procCnt = procCnt;
    }

    public void setTermCnt(int termCnt) {
        this.termCnt = termCnt;
    }

    public void setTermMsg(String termMsg) {
        this.termMsg = termMsg;
    }

    public void setTimeTerm(int timeTerm) {
        this.timeTerm = timeTerm;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
