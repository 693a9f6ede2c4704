/*
 * Immutable aggregate with one typed entry per service, where data class equality compares all
 * eight entries field by field.
 */
package com.mw.mars.marswallet.core.entities

data class Services(
    val apm_service: ApmService,
    val cps_service: CpsService,
    val feedback_service: FeedbackService,
    val haAdapterService: HaAdapterService,
    val hotfix_service: HotfixService,
    val httpdns_service: HttpdnsService,
    val man_service: ManService,
    val tlog_service: TlogService
)
