package com.taltator.addapptr.internal.module

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import kotlin.math.sqrt

/** Calls [listener] when the device is shaken hard (near the accelerometer's [range]). */
internal class ShakeDetector(private val range: Float, private val listener: OnShakeListener) : SensorEventListener {
    interface OnShakeListener {
        fun onShake()
    }

    private var lastShake = 0L

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        val force = sqrt(x * x + y * y + z * z)
        val now = System.currentTimeMillis()
        if (force > range * 0.9f && now - lastShake > 1000) {
            lastShake = now
            listener.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
