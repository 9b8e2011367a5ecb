/*
 * Holds a hot-job check result mapped from JSON keys of the same names: block, free-period and
 * hot-job flags, a config id, two day counts and a push job count. Each value is returned as
 * deserialized, with unset ints at 0 and unset flags false.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

/**
  * HotJob检查结果
  */
public class CheckHotJobResult {
    @SerializedName("block")
    private boolean block;

    @SerializedName("configId")
    private int configId;

    @SerializedName("freePeriod")
    private boolean freePeriod;

    @SerializedName("hotjobFlag")
    private boolean hotjobFlag;

    @SerializedName("payRemainDays")
    private int payRemainDays;

    /**
     * Typed as Object, so its runtime type follows the JSON: with Gson a number such as 3 arrives
     * as Double 3.0, text as String and a nested object as a map, so callers must check the type
     * before using it.
     */
    @SerializedName("pushJobCount")
    private Object pushJobCount;

    @SerializedName("remainDays")
    private int remainDays;

    public int getConfigId() {
        return configId;
    }

    public int getPayRemainDays() {
        return payRemainDays;
    }

    public Object getPushJobCount() {
        return pushJobCount;
    }

    public int getRemainDays() {
        return remainDays;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isFreePeriod() {
        return freePeriod;
    }

    public boolean isHotjobFlag() {
        return hotjobFlag;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setFreePeriod(boolean freePeriod) {
        this.freePeriod = freePeriod;
    }

    public void setHotjobFlag(boolean hotjobFlag) {
        this.hotjobFlag = hotjobFlag;
    }

    public void setPayRemainDays(int payRemainDays) {
        this.payRemainDays = payRemainDays;
    }

    public void setPushJobCount(Object pushJobCount) {
        this.pushJobCount = pushJobCount;
    }

    public void setRemainDays(int remainDays) {
        this.remainDays = remainDays;
    }
}
