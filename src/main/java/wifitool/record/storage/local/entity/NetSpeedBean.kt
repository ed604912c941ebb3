/*
 * One speed-test record kept by SpeedRecordStore; every field is text and starts empty.
 */
package wifitool.record.storage.local.entity

import java.io.Serializable

class NetSpeedBean : Serializable {
    var wifiName: String = ""
    var upSpeed: String = ""
    var downSpeed: String = ""
    var nds: String = ""
    var netType: String = ""
    var time: String = ""
}
