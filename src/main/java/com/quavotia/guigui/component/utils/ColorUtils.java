package com.quavotia.guigui.component.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

/**
 * Android 颜色工具类（ARGB），支持 alpha 通道处理
 */
public class ColorUtils {
    /**
     * 将颜色调暗：把 HSV 亮度值限制在 darkenFactor 以内
     *
     * @param color            ARGB 颜色，如 Color.RED
     * @param darkenFactor     亮度上限，亮度高于该值时降为该值
     * @return 调暗后的不透明颜色
     */
    @ColorInt
    public static int darkenColor(@ColorInt int color, @FloatRange(from = 0.1, to = 0.9) float darkenFactor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only lowers brightness. Hue and saturation stay, and colors already darker keep their
        // value.
        if (hsv[2] > darkenFactor) {
            hsv[2] = darkenFactor;
        }
        return Color.HSVToColor(hsv);
    }

    /**
     * 为颜色添加 alpha（透明度）通道
     *
     * @param color         原始 RGB 或 ARGB 颜色
     * @param alphaFraction alpha 比例，范围 [0, 1]
     *                      - 0.0 = 完全透明
     *                      - 1.0 = 完全不透明
     * @return 带有 alpha 的 ARGB 颜色
     */
    @ColorInt
    public static int withAlpha(int color, float alphaFraction) {
        // Truncates, so 0.5 gives 127. Keep the fraction in [0, 1]; the source alpha is ignored.
        int alpha = (int) (alphaFraction * 255f);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

}
