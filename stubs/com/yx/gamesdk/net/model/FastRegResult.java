// Working replacement of the game SDK's fast registration answer (not served): no field is read.
package com.yx.gamesdk.net.model;

public class FastRegResult extends BaseData {
}
