// Stand-in for the Baidu navigation SDK's RoutePlanNode (the SDK is not served).
package com.baidu.navisdk.model.datastruct;

public class RoutePlanNode {
    private int from;

    public void setFrom(int from) { this.from = from; }

    public int getFrom() { return from; }
}
