// Stand-in for the speed-test library's own types (com.tools.speedlib, not served; their names
// were lost, so they stand in package unnamed): its listeners and its number formatting.
package unnamed

import java.util.Locale

interface PingListener {
    /** The round trip in milliseconds, or null when the test URL can't be reached. */
    fun onPing(ping: String?)
}

/** Speeds in bytes per second; -1 is "not measured". */
interface TransferListener {
    fun onStart()

    fun onProgress(downloadSpeed: Long, uploadSpeed: Long)

    fun onFinish(downloadSpeed: Long, uploadSpeed: Long)
}

object SpeedFormatter {
    /** {value, unit} in bits per second; a speed not measured shows as "--". */
    fun formatSpeed(speed: Long): Array<String> {
        val kbps = speed * 8 / 1024.0
        return when {
            speed < 0 -> arrayOf("--", "Mbps")
            kbps < 1024 -> arrayOf(SizeFormatter.formatDecimal(kbps, 1), "Kbps")
            else -> arrayOf(SizeFormatter.formatDecimal(kbps / 1024, 1), "Mbps")
        }
    }
}

object SizeFormatter {
    fun formatDecimal(value: Double, scale: Int): String = String.format(Locale.US, "%.${scale}f", value)
}
