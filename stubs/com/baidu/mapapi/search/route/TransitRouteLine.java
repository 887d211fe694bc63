// Stand-in for the Baidu search SDK's TransitRouteLine (the SDK is not served): one bus plan, made of
// walking and riding steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep {
        public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

        private final TransitRouteStepType type;
        private final String instructions;
        private final VehicleInfo vehicle;

        TransitStep(JSONObject o) {
            type = TransitRouteStepType.valueOf(o.optString("type"));
            instructions = o.optString("instructions");
            JSONObject v = o.optJSONObject("vehicle");
            vehicle = v == null ? null : new VehicleInfo(v.optString("title"), v.optInt("passStationNum"));
        }

        public TransitRouteStepType getStepType() { return type; }

        public String getInstructions() { return instructions; }

        public VehicleInfo getVehicleInfo() { return vehicle; }
    }

    TransitRouteLine(JSONObject o) {
        read(o);
        JSONArray a = o.optJSONArray("steps");
        for (int i = 0; a != null && i < a.length(); i++) steps.add(new TransitStep(a.optJSONObject(i)));
    }
}
