// Stand-in for the Baidu navigation SDK's RoutePlanModel (the SDK is not served).
package com.baidu.navisdk.model;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

public class RoutePlanModel {
    private final RoutePlanNode pointSelectNode = new RoutePlanNode();

    public RoutePlanNode getPointSelectNode() { return pointSelectNode; }
}
