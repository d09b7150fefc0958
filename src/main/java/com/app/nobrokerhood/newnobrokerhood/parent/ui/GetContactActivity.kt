/*
 * Hosts the contact-picking fragment and sends the chosen contact back to the screen that started
 * this one. The fragment is placed on creation and reports a selection through its listener, which
 * ends this screen.
 */
package com.app.nobrokerhood.newnobrokerhood.parent.ui

import android.content.Intent
import android.os.Bundle

import com.app.nobrokerhood.R
import com.app.nobrokerhood.fragments.FamilyAddFromContactFragment
import com.app.nobrokerhood.models.Contact

class GetContactActivity : GetContactBaseActivity(), FamilyAddFromContactFragment.OnContactSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_contact)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, FamilyAddFromContactFragment())
            commit()
        }
    }

    override fun getActivityName() = "GetContactActivity"

    override fun onContactSelected(contact: Contact?) {

        val intent = Intent()
        intent.putExtra("contact", contact)
        // The starting screen must match result code 1211 and the "contact" key; a null contact is
        // still put in the extra.
        setResult(1211, intent)
        finish()
    }

}
