package app.db;

/**
 * One row of the mission list: an offer of the app's own ads ("ad_tcash") or an offerwall entry
 * ("ad_offer"), as the mission screen reads them from the server.
 */
public class MissionItem {
    private String viewType, adNo, adType, actionType, cpiType, isRun, runCnt, runStep, runReward, runCoin, runToday,
            isPop, isDelayReward, name, cash, coin, task, adtxt, package_name, targetLink, code, isAction, image,
            label, labelEnable, textColor, backColor;
    private boolean isTitle;
    private int idx;
    private long expire;

    public String getViewType() { return viewType; }
    public void setViewType(String viewType) { this.viewType = viewType; }
    public String getAdNo() { return adNo; }
    public void setAdNo(String adNo) { this.adNo = adNo; }
    public String getAdType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getCpiType() { return cpiType; }
    public void setCpiType(String cpiType) { this.cpiType = cpiType; }
    public String getIsRun() { return isRun; }
    public void setIsRun(String isRun) { this.isRun = isRun; }
    public String getRunCnt() { return runCnt; }
    public void setRunCnt(String runCnt) { this.runCnt = runCnt; }
    public String getRunStep() { return runStep; }
    public void setRunStep(String runStep) { this.runStep = runStep; }
    public String getRunReward() { return runReward; }
    public void setRunReward(String runReward) { this.runReward = runReward; }
    public void setRunCoin(String runCoin) { this.runCoin = runCoin; }
    public String getRunToday() { return runToday; }
    public void setRunToday(String runToday) { this.runToday = runToday; }
    public String getIsPop() { return isPop; }
    public void setIsPop(String isPop) { this.isPop = isPop; }
    public String getIsDelayReward() { return isDelayReward; }
    public void setIsDelayReward(String isDelayReward) { this.isDelayReward = isDelayReward; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCash() { return cash; }
    public void setCash(String cash) { this.cash = cash; }
    public void setCoin(String coin) { this.coin = coin; }
    public String getTask() { return task; }
    public void setTask(String task) { this.task = task; }
    public String getAdtxt() { return adtxt; }
    public void setAdtxt(String adtxt) { this.adtxt = adtxt; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public String getTargetLink() { return targetLink; }
    public void setTargetLink(String targetLink) { this.targetLink = targetLink; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getIsAction() { return isAction; }
    public void setIsAction(String isAction) { this.isAction = isAction; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getLabelEnable() { return labelEnable; }
    public void setLabelEnable(String labelEnable) { this.labelEnable = labelEnable; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getBackColor() { return backColor; }
    public void setBackColor(String backColor) { this.backColor = backColor; }
    public boolean getIsTitle() { return isTitle; }
    public void setIsTitle(boolean isTitle) { this.isTitle = isTitle; }
    public int getIdx() { return idx; }
    public void setIdx(int idx) { this.idx = idx; }
    public long getExpire() { return expire; }
    public void setExpire(long expire) { this.expire = expire; }
}
