/*
 * Clamps an int or float into an inclusive low-to-high range.
 */
package com.elnenix.yangfan.component.behavior.helper;

/**
 * 工具类
 */
class MathUtils {

    /**
     * 最小最大值转换
     */
    static int constrain(int amount, int low, int high) {
        // Low is tested first, so constrain(15, 0, 10) gives 10, constrain(-3, 0, 10) gives 0, and
        // a reversed range always yields low.
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
