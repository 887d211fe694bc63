// Stand-in for the Baidu navigation SDK's map controller (the SDK's map engine is not available).
package com.baidu.nplatform.comapi.map;

public class MapController {
}
