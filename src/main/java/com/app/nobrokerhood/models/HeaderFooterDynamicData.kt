/*
 * Groups six HeaderFooterFirebaseModel values, one per named hybrid section; all are required,
 * non-null and read-only, and as a data class equality and copy cover all six.
 */
package com.app.nobrokerhood.models

data class HeaderFooterDynamicData(
    val BGCHybridData: HeaderFooterFirebaseModel,
    val AdminActivityHybridData: HeaderFooterFirebaseModel,
    val ForumHybridData: HeaderFooterFirebaseModel,
    val ChatHybridData: HeaderFooterFirebaseModel,
    val MaintenancePaymentHybridData: HeaderFooterFirebaseModel,
    val MeterRechargeHybridData: HeaderFooterFirebaseModel
)
