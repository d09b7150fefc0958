/*
 * Adds member data to the shared Response fields; every Member field is lateinit, so reading one
 * before it is assigned throws.
 */
package com.app.nobrokerhood.models

class ClubMemberResponseModel : Response() {

    lateinit var data: Member

    class Member {
        lateinit var membershipNo: String
        lateinit var displayName: String
        /**
         * Balances and bill dates are kept as strings, not numbers or dates.
         */
        lateinit var closingBalance: String
        lateinit var openingBalance: String
        lateinit var billEndDate: String
        lateinit var billStartDate: String
        lateinit var configKey: String
        lateinit var billValidTo: String
        lateinit var billValidFrom: String
        lateinit var billConfigId: String
    }
}
