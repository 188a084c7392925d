/*
 * Holds the estimated and actual delivery periods as display strings.
 */
package com.dorsarex.model.lunch.evaluation;

import java.util.List;

public class EvaLunchLogisticsBO {

    /**
     * 物流-预估送达时间
     * 如：12:30-1:00
     */
    public String arrivePeriod;
    /**
     * 物流-实际送达时间
     * 如：12:40
     */
    public String realArrivePeriod;

    /**
     * List form of the actual delivery periods; nothing here keeps it in step with
     * realArrivePeriod.
     */
    public List<String> realArrivePeriods;

}
