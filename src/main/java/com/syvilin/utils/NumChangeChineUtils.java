/*
 * Converts a non-negative integer from 0 to 999 into Chinese numerals, choosing a branch by the
 * number of decimal digits and building the text from single-digit words.
 */
package com.syvilin.utils;

/**
 * (非负)整数到中文数字的转换
 *
 */
public class NumChangeChineUtils {
    /**
     * Holds the result and is shared by all calls. For a value of four or more digits no branch
     * assigns it, so the method returns whatever the previous call left, or null before any call.
     */
    static String str = null;

    /**
     * 把输入的阿拉伯数字(0-999)转换成中文表示
     * n-为要转换的阿拉伯数字
     */
    public static String numToChina(int n) {

        String cn = "";

        cn = cn + n;
        int len = cn.length();

        if (len == 1) {
            str = chengNumToChina(n);
        } else if (len == 2) {

            // Tens from 10 to 19 start with just 十, so 15 becomes 十五 and 10 stays 十.
            switch (n / 10) {
                case 1:
                    str = "十";
                    break;
                case 2:
                    str = "二十";
                    break;
                case 3:
                    str = "三十";
                    break;
                case 4:
                    str = "四十";
                    break;
                case 5:
                    str = "五十";
                    break;
                case 6:
                    str = "六十";
                    break;
                case 7:
                    str = "七十";
                    break;
                case 8:
                    str = "八十";
                    break;
                case 9:
                    str = "九十";
            }
            if (n % 10 != 0) {
                str = str + chengNumToChina(n % 10);
            }
        } else if (len == 3) {
            str = chengNumToChina(n / 100) + "百";
            if (n % 100 != 0) {
                int x = n % 100;
                // A zero tens digit yields 零 instead of 零十, so 105 becomes 一百零五, while 120 becomes
                // 一百二十 and 100 stays 一百.
                if (x / 10 != 0) {
                    str = str + chengNumToChina(x / 10) + "十";
                } else {
                    // 十位为0时只补"零"
                    str = str + chengNumToChina(0);
                }
                if (n % 10 != 0) {
                    str = str + chengNumToChina(x % 10);
                }
            }
        }

        return str;
    }

    // 0-9中文表示
    private static String chengNumToChina(int n) {
        StringBuffer temp = new StringBuffer();
        String[] name = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        // n must be 0 to 9; any other index throws ArrayIndexOutOfBoundsException.
        temp.append(name[n]);
        return temp.toString();
    }
}
