/*
 * Maps air quality index values and single-pollutant concentrations to a shared scale of levels,
 * and maps levels to colors, Chinese labels and background drawables. getAqiLevel is the hub:
 * getColorByAqi and getDescription first turn a raw index into a level, then pick a color or label
 * from it. The per-pollutant functions use their own cut points but return only levels 1 to 6, so
 * their results fit getColorForLevel. All members are stateless and callable from Java as static
 * methods.
 */
package com.elvedex.views.constant

import android.graphics.Color
import androidx.annotation.ColorInt
import res.R

object AqiLevels {
    private const val LEVEL_1 = 1      // 优
    private const val LEVEL_2 = 2     //  良
    private const val LEVEL_3 = 3      // 轻度污染
    private const val LEVEL_4 = 4     //  中度污染
    private const val LEVEL_5 = 5     //  重度污染
    private const val LEVEL_6 = 6     //  严重污染
    private const val LEVEL_7 = 7   // 爆表
    @JvmStatic
    fun getColorByAqi(aqiVal: Int) = getColorForLevel(getAqiLevel(aqiVal))
    @JvmStatic
    fun getDescription(aqiVal: Int, isShort: Boolean = false) = when (getAqiLevel(aqiVal)) {
        LEVEL_1 -> if (isShort) "优" else "空气优"
        LEVEL_2 -> if (isShort) "良" else "空气良"
        LEVEL_3 -> if (isShort) "轻度" else "轻度污染"
        LEVEL_4 -> if (isShort) "中度" else "中度污染"
        LEVEL_5 -> if (isShort) "重度" else "重度污染"
        LEVEL_6 -> if (isShort) "严重" else "严重污染"
        else -> if (isShort) "爆表" else "污染爆表"

    }

    @JvmStatic
    fun getShapeByAqi(aqiVal: Int) = when (aqiVal) {
        LEVEL_1 -> R.drawable.shape_aqi_good
        LEVEL_2 -> R.drawable.shape_aqi_liang
        LEVEL_3 -> R.drawable.shape_aqi_light
        LEVEL_4 -> R.drawable.shape_aqi_middle
        LEVEL_5 -> R.drawable.shape_aqi_heavy
        LEVEL_6 -> R.drawable.shape_aqi_heavyest
        else -> R.drawable.shape_aqi_explosion
    }

    @JvmStatic
    @ColorInt
    fun getColorForLevel(aqiLevel: Int): Int = when (aqiLevel) {
        LEVEL_1 -> Color.parseColor("#7ACC7A")
        LEVEL_2 -> Color.parseColor("#F5DC62")
        LEVEL_3 -> Color.parseColor("#FFA64D")
        LEVEL_4 -> Color.parseColor("#E66045")
        LEVEL_5 -> Color.parseColor("#E64545")
        LEVEL_6 -> Color.parseColor("#992E52")
        LEVEL_7 -> Color.parseColor("#661466")
        else -> Color.parseColor("#661466")
    }

    @JvmStatic
    fun getAqiLevel(aqiVal: Int): Int = when {
        // Bounds are inclusive and checked in ascending order, so the first match wins: 100 is
        // level 2 and 101 is level 3. Zero and negative values land in level 1, and anything above
        // 500 lands in level 7.
        aqiVal <= 50 -> LEVEL_1
        aqiVal <= 100 -> LEVEL_2
        aqiVal <= 150 -> LEVEL_3
        aqiVal <= 200 -> LEVEL_4
        aqiVal <= 300 -> LEVEL_5
        aqiVal <= 500 -> LEVEL_6
        else -> LEVEL_7
    }


    @JvmStatic
    fun getCoLevel(concentration: Float): Int = when {
        // Each pollutant function follows this ascending, inclusive pattern with its own cut
        // points. Anything above the last cut point is level 6, never 7; 36 here gives level 4.
        concentration <= 5 -> LEVEL_1
        concentration <= 10 -> LEVEL_2
        concentration <= 35 -> LEVEL_3
        concentration <= 60 -> LEVEL_4
        concentration <= 90 -> LEVEL_5
        else -> LEVEL_6
    }

    @JvmStatic
    fun getSo2Level(concentration: Float): Int = when {
        concentration <= 100 -> LEVEL_1
        concentration <= 200 -> LEVEL_2
        concentration <= 700 -> LEVEL_3
        concentration <= 1200 -> LEVEL_4
        concentration <= 2340 -> LEVEL_5
        else -> LEVEL_6
    }

    @JvmStatic
    fun getNo2Level(concentration: Float): Int = when {
        concentration <= 160 -> LEVEL_1
        concentration <= 200 -> LEVEL_2
        concentration <= 300 -> LEVEL_3
        concentration <= 400 -> LEVEL_4
        concentration <= 800 -> LEVEL_5
        else -> LEVEL_6
    }

    @JvmStatic
    fun getPm10Level(concentration: Float): Int = when {
        concentration <= 50 -> LEVEL_1
        concentration <= 150 -> LEVEL_2
        concentration <= 250 -> LEVEL_3
        concentration <= 350 -> LEVEL_4
        concentration <= 420 -> LEVEL_5
        else -> LEVEL_6
    }

    @JvmStatic
    fun getPm25Level(concentration: Float): Int = when {
        // The Float comparison is exact, so 75.0 is level 2 while 75.1 is level 3.
        concentration <= 35 -> LEVEL_1
        concentration <= 75 -> LEVEL_2
        concentration <= 115 -> LEVEL_3
        concentration <= 150 -> LEVEL_4
        concentration <= 250 -> LEVEL_5
        else -> LEVEL_6
    }

    @JvmStatic
    fun getOzoneLevel(concentration: Float): Int = when {
        concentration <= 150 -> LEVEL_1
        concentration <= 500 -> LEVEL_2
        concentration <= 650 -> LEVEL_3
        concentration <= 800 -> LEVEL_4
        concentration <= 1600 -> LEVEL_5
        else -> LEVEL_6
    }
}
