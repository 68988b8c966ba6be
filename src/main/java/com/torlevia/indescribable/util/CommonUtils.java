package com.torlevia.indescribable.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    private static final Gson GSON = new Gson();
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * How a request bean travels to the backend: the bean as JSON, then Base64.
     */
    public static String encryptObject(Object bean) {
        return Base64.encodeToString(GSON.toJson(bean).getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static void loadImage(String url, ImageView view, int placeholder, int error) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(error).into(view);
    }

    /**
     * Loads the picture blurred, as unpaid pictures are shown.
     */
    public static void loadBlurImage(String url, ImageView view, int placeholder, int error) {
        Context context = view.getContext();
        Glide.with(context).load(url).placeholder(placeholder).error(error)
                .bitmapTransform(new BlurTransformation(context)).into(view);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * timestamp is in seconds, as the backend sends it; text that is not a number comes back as
     * it is.
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        try {
            long seconds = Long.parseLong(timestamp);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return timestamp;
        }
    }

    public static String formatMinute(String timestamp) {
        return formatTimestamp(timestamp, "yyyy-MM-dd HH:mm");
    }

    public static String formatSecond(String timestamp) {
        return formatTimestamp(timestamp, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 18-digit resident ID: 17 digits and a check character (digit or X) from their weighted sum.
     */
    public static boolean isValidIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * Bank card number check (Luhn): doubling every second digit from the right, the digit sum
     * is a multiple of 10.
     */
    public static boolean isValidLuhn(String number) {
        if (number == null || !number.matches("\\d{2,}")) return false;
        int sum = 0;
        for (int i = number.length() - 1, n = 0; i >= 0; i--, n++) {
            int d = number.charAt(i) - '0';
            if (n % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static class BlurTransformation extends BitmapTransformation {
        private static final int SCALE = 16;

        BlurTransformation(Context context) {
            super(context);
        }

        // Shrinking then enlarging with filtering smears the picture beyond recognition.
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / SCALE),
                    Math.max(1, toTransform.getHeight() / SCALE), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public String getId() {
            return "blur" + SCALE;
        }
    }
}
