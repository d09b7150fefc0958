/*
 * Serves as a picked contact and, when built with a Context, as a reader of the phone's address
 * book. getAll queries the phone-number rows ordered by display name and folds them into one
 * Contact per contact id. Picked contacts travel as Parcelables. The parcel constructor reads
 * fields in the same order writeToParcel writes them, starting with photoUri, and context is never
 * parcelled.
 */
package com.app.nobrokerhood.models;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A person picked from the phone's contacts or call log, or typed in, to invite or add.
 */
public class Contact implements Parcelable {
    /**
     * Only the Context constructor sets this. getAll needs it, so a Contact made with the
     * no-argument constructor or rebuilt from a parcel has no context to query with.
     */
    private transient Context context;
    private transient Uri photoUri;
    private String id;
    private String name;
    private List<String> phoneList = new ArrayList<>();
    private String countryCode;
    private String photoUrl;
    private int color;
    private String callType;
    private String timeAgo;
    private boolean selected;

    public Contact() {
    }

    /** A contact that can read the phone's address book. */
    public Contact(Context context) {
        this.context = context;
    }

    /** Every contact of the phone with a number, each with all of its numbers, sorted by name. */
    public List<Contact> getAll() {
        // Keyed by contact id. A LinkedHashMap keeps first-seen order, and rows arrive sorted by
        // display name, so the returned list is in name order.
        Map<String, Contact> contacts = new LinkedHashMap<>();
        // The projection fixes column indexes 0 to 3 as contact id, display name, number and photo
        // URI. Reading the provider needs the READ_CONTACTS permission. try-with-resources closes
        // the cursor even when the loop throws.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // query may return null; the null check then ends the loop at once, and
            // try-with-resources does not try to close a null resource.
            while (cursor != null && cursor.moveToNext()) {
                String contactId = cursor.getString(0);
                // A contact with several numbers comes back as several rows. Only its first row
                // creates the Contact and sets the name and photo; later rows only add numbers.
                Contact contact = contacts.get(contactId);
                if (contact == null) {
                    contact = new Contact();
                    contact.setId(contactId);
                    contact.setName(cursor.getString(1));
                    // The photo URI column is stored as text in photoUrl, and photoUri stays
                    // unset.
                    contact.setPhotoUrl(cursor.getString(3));
                    contacts.put(contactId, contact);
                }
                String number = cursor.getString(2);
                // Duplicates are dropped by exact text. Rows (7, Asha, 111), (7, Asha, 222), (7,
                // Asha, 111) give one Contact with [111, 222], but 98765 43210 and 9876543210 are
                // both kept. A null number adds nothing, yet the contact is still listed.
                if (number != null && !contact.getPhoneList().contains(number)) {
                    contact.getPhoneList().add(number);
                }
            }
        }
        // Copies the map's values into a new list, so changes to the result do not touch the map.
        return new ArrayList<>(contacts.values());
    }

    /**
     * Returns the same result as getAll, running a fresh query on every call.
     */
    public List<Contact> getContactAll() {
        return getAll();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected Contact(Parcel in) {
        photoUri = in.readParcelable(Uri.class.getClassLoader());
        id = in.readString();
        name = in.readString();
        // readStringList fills the list made by the field initializer, which runs before this
        // body, so phoneList is already non-null here.
        in.readStringList(phoneList);
        countryCode = in.readString();
        photoUrl = in.readString();
        color = in.readInt();
        callType = in.readString();
        timeAgo = in.readString();
        // selected travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(photoUri, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeStringList(phoneList);
        dest.writeString(countryCode);
        dest.writeString(photoUrl);
        dest.writeInt(color);
        dest.writeString(callType);
        dest.writeString(timeAgo);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
