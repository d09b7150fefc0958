/*
 * Holds a person's nullable text details, a status flag and two Long values; @JvmField exposes the
 * last three as plain Java fields.
 */
package com.app.nobrokerhood.models

data class PersonObj (var id: String?, var name: String?, var email: String?,
                      var phone: String?,  var photo: String?,
                      var occupation: String?, var code: String?,
                      @JvmField var status: Boolean, @JvmField var createdOn: Long, @JvmField var lastUpdatedOn: Long)
