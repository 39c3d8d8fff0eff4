/*
 * Computes fees and net payment amounts from decimal strings and returns them formatted to two
 * decimal places through DataUtils.
 */
package com.dalrevex.gbapp.toolboxlibrary;

public class PaymentUtil {

    /**
     * A blank amount or rate gives "0.00", while other non-numeric text makes parseDouble throw
     * NumberFormatException. 0.005 is added before formatting; e.g. "100" and "0.006" pass 0.605
     * with scale 2.
     */
    public static String getFee(String lessThreeRim, String finalRate){
        if(StringUtils.isBlank(lessThreeRim)){
            return "0.00";
        }
        if(StringUtils.isBlank(finalRate)){
            return "0.00";
        }
        return  DataUtils.formatPriceToString(Double.parseDouble(lessThreeRim)*Double.parseDouble(finalRate)+0.005, 2);
    }

    /**
     * The double rate is used as given, with no blank check.
     */
    public static String getFee(String lessThreeRim, double finalRate){
        if(StringUtils.isBlank(lessThreeRim)){
            return "0.00";
        }
        return  DataUtils.formatPriceToString(Double.parseDouble(lessThreeRim)*finalRate+0.005, 2);
    }


    /**
     * 支付金额
     */
    public static String getRealAmt(String lessThreeRim, String feeLessThreeRim) {
        // Blank inputs count as zero instead of returning early, so a blank fee yields the full
        // amount.
        if (StringUtils.isBlank(lessThreeRim)) {
            lessThreeRim = "0.00";
        }
        if (StringUtils.isBlank(feeLessThreeRim)) {
            feeLessThreeRim = "0.00";
        }
        // 0.001 is added before formatting; e.g. "100.00" minus "0.60" passes 99.401 with scale 2.
        return DataUtils.formatPriceToString(Double.parseDouble(lessThreeRim) - Double.parseDouble(feeLessThreeRim)+0.001, 2);
    }
    /**
     * 支付金额
     */
    public static String getRealAmt(String lessThreeRim, double feeLessThreeRim) {
        if (StringUtils.isBlank(lessThreeRim)) {
            lessThreeRim = "0.00";
        }
        return DataUtils.formatPriceToString(Double.parseDouble(lessThreeRim) - feeLessThreeRim+0.001, 2);
    }

}
