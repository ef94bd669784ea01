/*
 * Runs a network speed test screen. The start button either starts a test or, while one runs,
 * opens a hint dialog whose action stops it. Starting a test shows placeholder readings, resets
 * the gauge and result view, and builds a fresh SpeedManager. That tester's ping and transfer
 * listeners write the delay, download and upload readings and move the gauge. The testing flag,
 * the tester and the handler are shared by the click path, the listeners and onDestroyView. The
 * handler's pending callbacks are cleared whenever a test is stopped or restarted, or the view
 * goes away.
 */
package com.lorvaria.cleaner.main.speed

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorvaria.cleaner.R
import com.lorvaria.cleaner.main.fragments.LazyAndroidXFragment
import com.lorvaria.cleaner.view.DINAlternateTextView
import unnamed.PingListener
import unnamed.SizeFormatter
import unnamed.SpeedFormatter
import unnamed.TransferListener

class SpeedFragment : LazyAndroidXFragment() {

    /**
     * Set by a start click and cleared by onFinish, by the stop dialog's action or in
     * onDestroyView; it decides which branch the start button takes.
     */
    private var testing: Boolean = false
    /**
     * Rebuilt on every start; resetUi asks the previous instance to finish before replacing it.
     */
    private var speedTester: com.tools.speedlib.SpeedManager? = null
    /**
     * Created on the first stop request and then reused; its action reads this fragment's fields
     * at the moment it runs.
     */
    private var stopHintDialog: SpeedStopHintDialog? = null
    /**
     * Carries the delayed hiding of the gauge after a finished test, and is created anew with each
     * view.
     */
    private var handler: Handler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.speed_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler()

        // The network type is read once when the view is created, so the label does not follow
        // later network changes.
        val networkType = NetworkUtils.getNetworkType()

        requireView().findViewById<View>(R.id.start_speed).setOnClickListener {
            if (testing) {
                if (stopHintDialog == null) {
                    // The action first cancels any pending gauge hiding, so the gauge it shows
                    // again is not hidden a second later by the last test's callback.
                    stopHintDialog = SpeedStopHintDialog(context!!, Runnable {
                        handler?.removeCallbacksAndMessages(null)
                        speedTester?.finishSpeed()
                        requireView().findViewById<View>(R.id.start_speed)
                            .setBackgroundResource(R.drawable.speed_fragment_start_speed_bg)
                        requireView().findViewById<ConstraintLayout>(R.id.speed_test_view_layout).visibility =
                            View.VISIBLE
                        requireView().findViewById<SpeedResultView>(R.id.speed_result_view)
                            .reset()
                        testing = false
                    })
                }
                stopHintDialog?.show()
            } else {
                // testing is set before resetUi starts the tester, so a click during the test
                // reaches the stop branch.
                requireView().findViewById<View>(R.id.start_speed)
                    .setBackgroundResource(R.drawable.speed_fragment_start_speed_ing_bg)
                testing = true
                showPlaceholders()
                resetUi()
            }
        }

        // Each listed type gets its own label, and every other type, including an unknown one,
        // falls to the else branch.
        when (networkType) {
            NetworkUtils.NetworkType.NETWORK_NO -> {
                requireView().findViewById<TextView>(R.id.web_environment_desc).text = "无网络"
            }
            NetworkUtils.NetworkType.NETWORK_WIFI -> {
                requireView().findViewById<TextView>(R.id.web_environment_desc).text = "WiFi网络"
            }
            NetworkUtils.NetworkType.NETWORK_4G -> {
                requireView().findViewById<TextView>(R.id.web_environment_desc).text = "4G网络"
            }
            NetworkUtils.NetworkType.NETWORK_5G -> {
                requireView().findViewById<TextView>(R.id.web_environment_desc).text = "5G网络"
            }
            NetworkUtils.NetworkType.NETWORK_2G -> {
                requireView().findViewById<TextView>(R.id.web_environment_desc).text = "2G网络"
            }
            NetworkUtils.NetworkType.NETWORK_3G -> {
                requireView().findViewById<TextView>(R.id.web_environment_desc).text = "3G网络"
            }
            else -> {
                requireView().findViewById<TextView>(R.id.web_environment_desc).text = "未知网络"
            }
        }

        // The in-progress label copies this text, because resetUi hides the desc label and shows
        // this one during a test.
        requireView().findViewById<TextView>(R.id.web_environment_ing).text =
            requireView().findViewById<TextView>(R.id.web_environment_desc).text
    }

    /**
     * Puts dashes in every reading and Mbps in both unit fields. It runs when a test starts and
     * when the tester reports -1 for both speeds.
     */
    private fun showPlaceholders() {
        requireView().findViewById<DINAlternateTextView>(R.id.delay_desc)
            .setText("--")
        requireView().findViewById<DINAlternateTextView>(R.id.download_desc)
            .setText("--")
        requireView().findViewById<DINAlternateTextView>(R.id.download_unit)
            .setText("Mbps")
        requireView().findViewById<DINAlternateTextView>(R.id.upload_desc)
            .setText("--")
        requireView().findViewById<DINAlternateTextView>(R.id.upload_unit)
            .setText("Mbps")
    }

    /**
     * Order matters here. Pending callbacks are removed before the gauge is made visible, so an
     * earlier test's delayed hiding cannot undo it, and the old tester is finished before the new
     * one is built and started.
     */
    private fun resetUi() {
        requireView().findViewById<SpeedResultView>(R.id.speed_result_view).reset()
        handler?.removeCallbacksAndMessages(null)
        requireView().findViewById<ConstraintLayout>(R.id.speed_test_view_layout).visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.web_environment).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.web_environment_desc).visibility =
            View.INVISIBLE
        requireView().findViewById<TextView>(R.id.web_environment_ing).visibility = View.VISIBLE
        requireView().findViewById<SpeedTestView>(R.id.speed_test_view).setPercent(0f)
        speedTester?.finishSpeed()
        speedTester = com.tools.speedlib.SpeedManager.Builder()
            .setPingListener(object : PingListener {
                override fun onPing(ping: String?) {
                    // A null ping is treated as no network: a toast is shown and the delay reading
                    // falls back to dashes.
                    if (ping == null) {
                        ToastUtils.showShort("当前无网络，请检查网络后再试试")
                        requireView().findViewById<DINAlternateTextView>(R.id.delay_desc)
                            .setText("--")
                    } else {
                        // Formats the ping with zero decimal places, which requires the string to
                        // parse as a number.
                        val delayText = SizeFormatter.formatDecimal(ping.toDouble(), 0)
                        requireView().findViewById<DINAlternateTextView>(R.id.delay_desc)
                            .text = delayText
                    }
                }
            })
            .setTransferListener(object : TransferListener {
                override fun onStart() {}

                override fun onProgress(downloadSpeed: Long, uploadSpeed: Long) {
                    showSpeed(downloadSpeed, uploadSpeed)
                }

                override fun onFinish(downloadSpeed: Long, uploadSpeed: Long) {
                    // Both speeds at -1 means no result, so the result view is not shown and the
                    // gauge is not hidden. Otherwise the result view is shown and the gauge is
                    // hidden one second later.
                    if (downloadSpeed != -1L || uploadSpeed != -1L) {
                        handler?.postDelayed({
                            requireView().findViewById<ConstraintLayout>(R.id.speed_test_view_layout).visibility =
                                View.INVISIBLE
                        }, 1000)
                        requireView().findViewById<SpeedResultView>(R.id.speed_result_view)
                            .showResult()
                    }
                    showSpeed(downloadSpeed, uploadSpeed)
                    // In either case the test is over: testing is cleared and the button takes its
                    // finished background.
                    testing = false
                    requireView().findViewById<View>(R.id.start_speed)
                        .setBackgroundResource(R.drawable.speed_fragment_start_speed_over_bg)
                }
            }).setSampleCount(100).setDuration(2000L).build()
        speedTester?.startSpeed()
    }

    /**
     * Both speeds at -1 resets the readings and the gauge. Otherwise each speed is formatted into
     * a value and unit pair, and only the download speed drives the gauge.
     */
    private fun showSpeed(downloadSpeed: Long, uploadSpeed: Long) {
        if (downloadSpeed == -1L && uploadSpeed == -1L) {
            showPlaceholders()
            requireView().findViewById<SpeedTestView>(R.id.speed_test_view).setPercent(0f)
        } else {
            val downloadSpeedFormat = SpeedFormatter.formatSpeed(downloadSpeed)
            requireView().findViewById<DINAlternateTextView>(R.id.download_desc)
                .setText(downloadSpeedFormat[0])
            requireView().findViewById<DINAlternateTextView>(R.id.download_unit)
                .setText(
                    downloadSpeedFormat[1]
                )
            // Multiplying by 8 and dividing by 1024 and by 128 amounts to dividing by 16384. So
            // 163840 gives exactly 10, the first band edge.
            val downloadSpeedMbps = downloadSpeed * 8 / 1024.0 / 128
            // Below 10 the gauge is linear. 5 gives 5 / 0.526 ≈ 9.5, then 9.5 / 39 ≈ 0.24, and
            // values just under 10 approach 19/39. Each band above starts where the one below
            // ends: 10 gives 19/39 and 100 gives 29/39.
            if (downloadSpeedMbps < 10) {
                requireView().findViewById<SpeedTestView>(R.id.speed_test_view)
                    .setPercent(((downloadSpeedMbps / 0.5263157894736842) / 39).toFloat())
            } else if (downloadSpeedMbps < 100) {
                // Here each 9 units adds one step of 39. For example, 55 gives (19 + 5) / 39 ≈
                // 0.62.
                requireView().findViewById<SpeedTestView>(R.id.speed_test_view)
                    .setPercent(((19 + (downloadSpeedMbps - 10) / 9.0) / 39).toFloat())
            } else {
                // Each further 9 adds one step: 190 gives (29 + 10) / 39 = 1, a full gauge.
                requireView().findViewById<SpeedTestView>(R.id.speed_test_view)
                    .setPercent(((29 + (downloadSpeedMbps - 100) / 9.0) / 39).toFloat())
            }
            // The upload speed changes only the text readings, never the gauge.
            val uploadSpeedFormat = SpeedFormatter.formatSpeed(uploadSpeed)
            requireView().findViewById<DINAlternateTextView>(R.id.upload_desc)
                .setText(uploadSpeedFormat[0])
            requireView().findViewById<DINAlternateTextView>(R.id.upload_unit)
                .setText(uploadSpeedFormat[1])
        }
    }

    /**
     * Nothing is deferred to lazy loading; all setup happens in onViewCreated.
     */
    override fun onLazyLoad() {}

    /**
     * The tester is asked to finish and the handler is cleared, because the listeners and the
     * delayed callback all call requireView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        speedTester?.finishSpeed()
        handler?.removeCallbacksAndMessages(null)
        // The stopped test reports nothing more, so a new view starts idle.
        testing = false
    }
}
