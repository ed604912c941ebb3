package lib.util.base.core

object VersionUtil {
    /**
     * True when remote is a later dotted version than local, compared number by number
     * ("1.10" > "1.9"); missing or non-numeric parts count as 0.
     */
    fun needUpdate(local: String, remote: String): Boolean {
        val localParts = local.split(".")
        val remoteParts = remote.split(".")
        for (i in 0 until maxOf(localParts.size, remoteParts.size)) {
            val l = localParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val r = remoteParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (l != r) {
                return r > l
            }
        }
        return false
    }
}
