/*
 * Public static, mutable fields that any class can read or overwrite; strings start null or empty,
 * and both flags start false.
 */
package diwali.diwaliphotovideomaker.utility;

import android.graphics.Bitmap;

public class AppConst {
    public static String _url1;
    public static String mFinaloutPutPath = null;
    public static String mMusicPath = "";
    public static String mNewPhotoPath = "";
    public static Bitmap orignalbitmap;
    public static Boolean mSelectMusic = false;
    public static Boolean adsshow = false;
}
