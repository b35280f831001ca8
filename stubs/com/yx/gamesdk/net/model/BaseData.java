// Working replacement of the game SDK's server answer (not served): no field is read.
package com.yx.gamesdk.net.model;

public class BaseData {
}
