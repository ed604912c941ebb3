// Stand-in for the Jisu API SDK's callback (the SDK can't be had here); see JisuApi.
package app.jisu.api

abstract class JisuCallback {
    abstract fun onResult(t: String?)
}
