package com.torlevia.commonlib.util;

import java.math.BigDecimal;

public class UiUtils {

    /** An amount as the backend sends it, shown with two decimals; "0.00" when it is no number. */
    public static String formatMoney(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }
}
