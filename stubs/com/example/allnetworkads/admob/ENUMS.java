// Stand-in for the ad library's native-ad options: the two that BaseActvity passes.
package com.example.allnetworkads.admob;

public enum ENUMS {
    SMALL_ADS, WHITE
}
