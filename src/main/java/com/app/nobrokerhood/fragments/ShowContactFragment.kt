/*
 * Lists the phone's contacts and numbers sorted by name, and returns the tapped one to the
 * fragment below. Without the contacts permission, readContacts asks for it with request code 1
 * and returns an empty list. When the grant comes back, onRequestPermissionsResult fills the same
 * ListView again. A tap sets the result under RESULT_KEY on the parent fragment manager and pops
 * this fragment, so the form's listener receives "name" and "phone".
 */
package com.app.nobrokerhood.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.app.nobrokerhood.R

/**
 * Lists the phone's contacts; the one tapped goes back to the refer form as the fragment result
 * [RESULT_KEY] ("name", "phone").
 */
class ShowContactFragment : SuperFragment() {

    override fun getFragmentName(): String = "ShowContactFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_show_contact, container, false)
        // Clickable so that taps on empty space don't reach the form beneath, since this fragment
        // is added on top of it.
        view.isClickable = true
        showContacts(view.findViewById(R.id.show_contact_list))
        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val list = view?.findViewById<ListView>(R.id.show_contact_list)
        // Only request code 1, the one readContacts uses, together with a grant refills the list.
        // A refusal leaves it empty.
        if (requestCode == 1 && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED && list != null
        ) {
            showContacts(list)
        }
    }

    private fun showContacts(list: ListView) {
        val contacts = readContacts()
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
            contacts.map { it.first + "\n" + it.second })
        // contacts is the list captured here, so position points at the tapped row's pair.
        list.setOnItemClickListener { _, _, position, _ ->
            parentFragmentManager.setFragmentResult(
                RESULT_KEY, bundleOf("name" to contacts[position].first, "phone" to contacts[position].second)
            )
            parentFragmentManager.popBackStack()
        }
    }

    private fun readContacts(): List<Pair<String, String>> {
        val contacts = ArrayList<Pair<String, String>>()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 1)
            return contacts
        }
        // Returns one row per phone number, so a contact with two numbers appears twice. A null
        // cursor leaves the list empty, and use closes the cursor.
        requireContext().contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order. Null values become empty strings.
                contacts.add(Pair(cursor.getString(0) ?: "", cursor.getString(1) ?: ""))
            }
        }
        return contacts
    }

    companion object {
        /**
         * The key this fragment sets its result under and the refer form listens on.
         */
        const val RESULT_KEY = "refer_contact"
    }
}
