package com.lanrato.h5gamessdk.model;

// One monitor record: the business it is about, its step, the time taken in ms, the result (1 ok, 0 failed) and a log text.
public class MonitorItem {

    private final String bizId;
    private final String step;
    private final long cost;
    private final int result;
    private final String logInfo;

    public MonitorItem(String bizId, String step, long cost, int result, String logInfo) {
        this.bizId = bizId;
        this.step = step;
        this.cost = cost;
        this.result = result;
        this.logInfo = logInfo;
    }

    public String getBizId() { return bizId; }

    public String getStep() { return step; }

    public long getCost() { return cost; }

    public int getResult() { return result; }

    public String getLogInfo() { return logInfo; }
}
