/*
 * Converts byte arrays of three bytes per pixel, blue first and red last, into opaque ARGB ints.
 * convertByteToColor returns a new array. convertByteToColors writes into the shared static colors
 * buffer, which is sized for 1280 by 720 pixels, so each call overwrites the previous result.
 */
package com.solbevex.test;

public class BitmapConvert {

    public static int[] colors = new int[1280 * 720];

    public static int[] convertByteToColor(byte[] data) {
        int size = data.length;
        if (size == 0) {
            return null;
        }

        // 理论上data的长度应该是3的倍数，长度若是不是3的倍数，做数据容错处理
        int arg = 0;
        // Example: 7 bytes give arg 1 and a 3-entry array. Bytes 0 to 5 fill entries 0 and 1,
        // entry 2 is set to 0, and byte 6 is ignored.
        if (size % 3 != 0) {
            arg = 1;
        }

        // 一般RGB字节数组的长度应该是3的倍数，
        // 不排除有特殊情况，多余的RGB数据用0填充
        int[] color = new int[(size / 3) + arg];
        int red, green, blue;


        if (arg == 0) {
            for (int i = 0; i < color.length; ++i) {
                // The byte is sign-extended and shifted before the mask applies. For example, 0xFF
                // becomes 0xFFFF0000 after the shift, and the mask keeps only 0x00FF0000.
                red = data[i * 3 + 2] << 16 & 0x00FF0000;
                green = data[i * 3 + 1] << 8 & 0x0000FF00;
                blue = data[i * 3] & 0x000000FF;
                color[i] = 0xFF000000 | red | green | blue;
            }
        } else {
            // 不排除有特殊情况，多余的RGB数据用0填充
            for (int i = 0; i < color.length - 1; ++i) {
                red = data[i * 3 + 2] << 16 & 0x00FF0000;
                green = data[i * 3 + 1] << 8 & 0x0000FF00;
                blue = data[i * 3] & 0x000000FF;
                color[i] = 0xFF000000 | red | green | blue;
            }
            color[color.length - 1] = 0;
        }
        return color;
    }

    public static void convertByteToColors(byte[] data) {
        int size = data.length;
        int red, green, blue;
        int i, j;
        // The bound skips any trailing bytes after the last full triple, so 7 bytes fill entries 0
        // and 1. Input longer than 1280*720 pixels does not fit in colors.
        for (i = 0, j = 0; i <= size / 3 * 3 - 1; i += 3, ++j) {
            red = data[i + 2] << 16 & 0x00FF0000;
            green = data[i + 1] << 8 & 0x0000FF00;
            blue = data[i + 0] & 0x000000FF;
            colors[j] = 0xFF000000 | red | green | blue;
        }
    }


    public static void convertByteToColors2() {
        for (int i = 0; i <= 1280 * 720 * 5; i++) {

        }
    }



    interface T {
        void test();
    }

    class C2 implements T{

        @Override
        public void test() {

        }
    }

}
