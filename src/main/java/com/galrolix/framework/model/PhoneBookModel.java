/*
 * Reads and writes the device address book through the Android contacts provider, behind one
 * lazily created shared instance. The read path starts from a row of the Contacts table, keeps
 * only contacts flagged with a phone number, and fills a PhoneBookContact by querying the Data,
 * Phone and Email tables one after another for name, company, photo, addresses, emails, websites
 * and numbers. The write path first creates a raw contact with insertContact, whose returned id
 * the phone, company, address, email and photo setters expect as their rawContactId. Deletes and
 * the starred flag act on contact ids instead.
 */
package com.galrolix.framework.model;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.galrolix.framework.R;
import com.galrolix.framework.dao.entity.LocationEntity;
import com.galrolix.framework.model.listener.IAsyncCallListener;
import com.galrolix.framework.model.vo.PhoneBookContact;
import com.galrolix.framework.model.vo.PhoneNumber;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhoneBookModel {

	private final Context context;
	/**
	 * Single shared instance, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static PhoneBookModel _instance = null;

	private PhoneBookModel(Context context) {
		super();
		this.context = context;
	}

	private Context getContext() {
		return context;
	}

	/**
	 * Synchronized so that two threads calling at once cannot each build an instance; the
	 * application context is used, so no activity is held by the singleton.
	 */
	public static synchronized PhoneBookModel getInstance() {
		if (_instance == null) {
			_instance = new PhoneBookModel(Util.getAppContext());
		}
		return _instance;
	}

	/**
	 * Adds a sync-done callback to the start, progress and finish callbacks that
	 * readContactsFromPhoneBook drives.
	 */
	public interface PhoneBookModelListener extends IAsyncCallListener {
		void onContactSynchronized();
	}

	/**
	 * Get the last contact added in the contact phone book
	 * 
	 * @return PhoneBookContact
	 */
	public PhoneBookContact getLastContactFromBook() {
		// No sort order is passed, so "last" means the last row in the provider's default order.
		Cursor c = getContext()
				.getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI,
						new String[] { ContactsContract.Contacts._ID,
								ContactsContract.Contacts.DISPLAY_NAME,
								ContactsContract.Contacts.HAS_PHONE_NUMBER },
						null, null, null);
		// An empty table gives null; a last contact without a phone number also gives null,
		// because the cursor helper rejects it.
		if (!c.moveToLast()) {
			c.close();
			return null;
		}
		PhoneBookContact contact = getPhoneBookContact(c);
		c.close();
		return contact;
	}

	/**
	 * Get the contact in the phone book
	 * 
	 * @param contactId
	 *            the contact Id
	 * @return PhoneBookContact or null is not found
	 */
	public PhoneBookContact getPhoneBookContact(int contactId) {
		Cursor c = getContext()
				.getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI,
						new String[] { ContactsContract.Contacts._ID,
								ContactsContract.Contacts.DISPLAY_NAME,
								ContactsContract.Contacts.HAS_PHONE_NUMBER },
						ContactsContract.Contacts._ID + " = ?",
						new String[] { String.valueOf(contactId) }, null);
		PhoneBookContact contact = null;
		// The id filter matches zero or one row; with zero rows, or a matching contact that has no
		// phone number, the result stays null.
		if (c.getCount() > 0) {
			c.moveToFirst();
			contact = getPhoneBookContact(c);
		}
		c.close();
		return contact;
	}

	/**
	 * Read the contacts having a phone number from the phone book
	 * 
	 * @param listener
	 *            PhoneBookModelListener
	 * @return List<PhoneBookContact>
	 */
	public List<PhoneBookContact> readContactsFromPhoneBook(
			PhoneBookModelListener listener) {
		// The listener is required: onStartCall fires before the query and onFinishCall after the
		// cursor is closed, even when no contact qualifies.
		listener.onStartCall();
		List<PhoneBookContact> contactsToSync = new ArrayList<PhoneBookContact>();
		Cursor c = getContext()
				.getContentResolver()
				.query(ContactsContract.Contacts.CONTENT_URI,
						new String[] { ContactsContract.Contacts._ID,
								ContactsContract.Contacts.DISPLAY_NAME,
								ContactsContract.Contacts.HAS_PHONE_NUMBER },
						null, null, null);
		int count = c.getCount();
		// The counter advances for every row, skipped ones included, so it matches the total from
		// getCount. With 5 rows where row 3 has no number, progress reads 1/5, 2/5, 4/5, 5/5.
		int i = 1;
		while (c.moveToNext()) {
			PhoneBookContact contact = getPhoneBookContact(c);
			if (contact != null) {
				listener.onProgress(String.format("%s : %d/%d\n%s",
						Resources.StringResources.SYNCHRO_IMPORT, i, count, contact
								.getDisplayName()));
				contactsToSync.add(contact);
			}
			i++;
		}
		c.close();
		listener.onFinishCall();
		return contactsToSync;
	}

	/**
	 * Expects the cursor positioned on a Contacts row that holds the _ID, DISPLAY_NAME and
	 * HAS_PHONE_NUMBER columns, as every caller's projection provides. Returns null when the flag
	 * is not "1", before any further query runs.
	 */
	private PhoneBookContact getPhoneBookContact(Cursor c) {
		String hasPhoneNumber = c
				.getString(c
						.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
		if (!hasPhoneNumber.equals("1")) {
			return null;
		}
		PhoneBookContact contact = new PhoneBookContact();
		contact.setContactId(c.getInt(c
				.getColumnIndex(ContactsContract.Contacts._ID)));
		contact.setDisplayName(c.getString(c
				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
		// Started empty so the duplicate check below can scan it while numbers are added.
		contact.setPhoneNumbers(new ArrayList<PhoneNumber>());
		// Name
		Cursor cName = getContext().getContentResolver().query(Data.CONTENT_URI,
				null, Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + " = ?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE,
						String.valueOf(contact.getContactId()) }, null);
		// Only the first structured-name row is read; DATA2 and DATA3 are the given and family
		// name columns of that kind. If no such row exists, first name, last name and favourite
		// keep their defaults.
		if (cName.moveToNext()) {
			contact.setFirstname(cName.getString(cName.getColumnIndex(Data.DATA2)));
			contact.setLastname(cName.getString(cName.getColumnIndex(Data.DATA3)));
			contact.setFavorite(cName.getInt(cName.getColumnIndex(Data.STARRED)) == 1);
		}
		cName.close();
		// Company
		Cursor cCompany = getContext().getContentResolver().query(
				Data.CONTENT_URI,
				null,
				Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + " = ?",
				new String[] { Organization.CONTENT_ITEM_TYPE,
						String.valueOf(contact.getContactId()) }, null);
		// Only the first organization row supplies the company name.
		if (cCompany.moveToNext()) {
			contact.setCompanyName(cCompany.getString(cCompany
					.getColumnIndex(Organization.COMPANY)));
		}
		cCompany.close();
		contact.setPictureUri(getContactPictureUri(contact.getContactId()));
		// The full lists are loaded only to test emptiness; each call opens its own cursor, so one
		// contact costs several provider queries.
		contact.setHasAddress(!getContactAddressList(contact.getContactId())
				.isEmpty());
		contact.setHasEmail(!getContactEmailList(contact.getContactId())
				.isEmpty());
		contact.setHasWebsite(!getContactWebsiteList(contact.getContactId())
				.isEmpty());
		Cursor phones = context.getContentResolver().query(
				Phone.CONTENT_URI,
				null,
				Phone.CONTACT_ID + " = "
						+ contact.getContactId(), null, null);
		while (phones.moveToNext()) {
			PhoneNumber phone = new PhoneNumber();
			// The type code is turned into a localized label, falling back to the stored custom
			// label for unknown codes.
			phone.setName(getPhoneType(phones.getInt(phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)),
					phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL))));
			phone.setPhone(phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
			// check if not already exist
			boolean alreadyExist = false;
			// Numbers are compared as exact strings, so "555 1234" and "5551234" are both kept,
			// while a number repeated across raw contacts is kept once.
			for (PhoneNumber temp : contact.getPhoneNumbers()) {
				if (temp.getPhone().equals(phone.getPhone())) {
					alreadyExist = true;
					break;
				}
			}
			if (!alreadyExist) {
				contact.getPhoneNumbers().add(phone);
			}
		}
		phones.close();
		return contact;
	}

	/**
	 * Returns the photo sub-directory URI of the contact only when its PHOTO_ID is non-zero; a
	 * missing contact or a contact without a photo gives null.
	 */
	public Uri getContactPictureUri(int contactId) {
		Uri contactPhotoUri = null;
		Cursor c = getContext().getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.PHOTO_ID },
				ContactsContract.Contacts._ID + " = ?",
				new String[] { String.valueOf(contactId) }, null);
		if (c.moveToFirst()) {
			long photoId = c.getLong(c
					.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
			if (photoId != 0) {
				contactPhotoUri = Uri.withAppendedPath(
						ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI,
								contactId),
						ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
			}
		}
		c.close();
		return contactPhotoUri;
	}

	/**
	 * Each structured postal row becomes one LocationEntity holding only the formatted address and
	 * the city; an unknown id gives an empty list.
	 */
	public List<LocationEntity> getContactAddressList(int contactId) {
		Cursor c = getContext().getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.Data.CONTACT_ID
						+ " = ? AND "
						+ ContactsContract.Data.MIMETYPE
						+ " = ?",
				new String[] { String.valueOf(contactId),
						ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE },
				null);
		List<LocationEntity> addressList = new ArrayList<LocationEntity>();
		while (c.moveToNext()) {
			LocationEntity address = new LocationEntity();
			address.setFormattedAddress(c
					.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)));
			address.setCity(c
					.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY)));
			addressList.add(address);
		}
		c.close();
		return addressList;
	}

	public List<String> getContactEmailList(int contactId) {
		Cursor c = getContext().getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
				new String[] { String.valueOf(contactId) }, null);
		List<String> emailList = new ArrayList<String>();
		while (c.moveToNext()) {
			String email = c
					.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
			if (email != null && !email.trim().equals("")) {
				boolean alreadyExist = false;
				for (String em : emailList) {
					if (em.equalsIgnoreCase(email)) {
						alreadyExist = true;
						break;
					}
				}
				if (!alreadyExist) {
					emailList.add(email);
				}
			}
		}
		c.close();
		return emailList;
	}

	/**
	 * Same filtering as the email list: blank URLs dropped, duplicates compared ignoring case,
	 * first spelling kept.
	 */
	public List<String> getContactWebsiteList(int contactId) {
		Cursor c = getContext().getContentResolver().query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.Data.CONTACT_ID
						+ " = ? AND "
						+ ContactsContract.Data.MIMETYPE
						+ " = ?",
				new String[] { String.valueOf(contactId),
						ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE },
				null);
		List<String> websiteList = new ArrayList<String>();
		while (c.moveToNext()) {
			String website = c
					.getString(c
							.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
			if (website != null && !website.trim().equals("")) {
				boolean alreadyExist = false;
				for (String temp : websiteList) {
					if (temp.equalsIgnoreCase(website)) {
						alreadyExist = true;
						break;
					}
				}
				if (!alreadyExist) {
					websiteList.add(website);
				}
			}
		}
		c.close();
		return websiteList;
	}

	/**
	 * Codes 1 to 20 follow the phone type constants of the contacts provider and map to app string
	 * resources. Any other code, such as the custom type 0, returns defaultName, which may be
	 * null.
	 */
	public String getPhoneType(int i, String defaultName) {
		switch (i) {
		case 1:
			return getContext().getString(R.string.identifier_home);
		case 2:
			return getContext().getString(R.string.identifier_mobile);
		case 3:
			return getContext().getString(R.string.identifier_work);
		case 4:
			return getContext().getString(R.string.identifier_fax_work);
		case 5:
			return getContext().getString(R.string.identifier_fax_home);
		case 6:
			return getContext().getString(R.string.identifier_pager);
		case 7:
			return getContext().getString(R.string.identifier_other);
		case 8:
			return getContext().getString(R.string.identifier_callback);
		case 9:
			return getContext().getString(R.string.identifier_car);
		case 10:
			return getContext().getString(R.string.identifier_company_main);
		case 11:
			return getContext().getString(R.string.identifier_isdn);
		case 12:
			return getContext().getString(R.string.identifier_main);
		case 13:
			return getContext().getString(R.string.identifier_other_fax);
		case 14:
			return getContext().getString(R.string.identifier_radio);
		case 15:
			return getContext().getString(R.string.identifier_telex);
		case 16:
			return getContext().getString(R.string.identifier_tty_tdd);
		case 17:
			return getContext().getString(R.string.identifier_work_mobile);
		case 18:
			return getContext().getString(R.string.identifier_work_pager);
		case 19:
			return getContext().getString(R.string.identifier_assistant);
		case 20:
			return getContext().getString(R.string.identifier_mms);
		default:
			return defaultName;
		}
	}

	/******************************************************************************************************************************************/
	/* Write contact in phone book */
	public int insertContact(String fullname) {
		// Both inserts run in one batch, so the raw contact and its name row are created together
		// or not at all.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Index of the raw-contact insert inside the batch, used as the back reference so the name
		// row gets the id created by that first operation.
		int rawContactInsertIndex = ops.size();
		// Null account type and name create a raw contact not bound to any sync account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation
				.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID,
						rawContactInsertIndex)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, fullname).build());
		long contactId = -1;
		try {
			ContentProviderResult[] result = Util
					.getAppContext()
					.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, ops);
			// The first result is the raw-contact insert, so the parsed id is the new raw
			// contact's id, which the setters below take as rawContactId.
			contactId = ContentUris.parseId(result[0].uri);
		} catch (RemoteException e) {
			// Both provider failures are rethrown unchecked, so callers need no checked-exception
			// handling.
			throw new RuntimeException(e);
		} catch (OperationApplicationException e) {
			throw new RuntimeException(e);
		}
		return (int) contactId;
	}

	/**
	 * Stores the number with the custom type, so reading it back through getPhoneType yields the
	 * given label rather than a localized one.
	 */
	public void setPhoneInContact(String phone, String label, int rawContactId) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
		values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label);
		values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
				Phone.TYPE_CUSTOM);
		Util.getAppContext().getContentResolver()
				.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * Adds a new organization row on each call; an existing company row is not replaced.
	 */
	public void setCompanyInContact(String company, int rawContactId) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
		values.put(ContactsContract.CommonDataKinds.Organization.COMPANY,
				company);
		values.put(ContactsContract.CommonDataKinds.Organization.TYPE,
				Organization.TYPE_OTHER);
		Util.getAppContext().getContentResolver()
				.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * Only the formatted address is written, tagged as a home address; city and other structured
	 * fields stay empty.
	 */
	public void setAddressInContact(String address, int rawContactId) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE);
		values.put(
				ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
				address);
		values.put(StructuredPostal.TYPE, StructuredPostal.TYPE_HOME);
		Util.getAppContext().getContentResolver()
				.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * Email.DATA is the address column of the email kind; the type is always set to other.
	 */
	public void setEmailInContact(String email, int rawContactId) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE);
		values.put(Email.DATA, email);
		values.put(Email.TYPE, Email.TYPE_OTHER);
		Util.getAppContext().getContentResolver()
				.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/**
	 * The drawable must be a BitmapDrawable, otherwise the cast throws. It is encoded as JPEG at
	 * quality 100 and stored as the photo bytes of the raw contact.
	 */
	public void setPhotoInContact(Drawable avatar, int rawContactId) {
		Bitmap b = ((BitmapDrawable) avatar).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] bytes = stream.toByteArray();
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawContactId);
		values.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		values.put(Photo.PHOTO, bytes);
		Util.getAppContext().getContentResolver()
				.insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/******************************************************************************************************************************************/
	/* Delete phone and contact */
	public void deletePhoneFromContact(String phone, int contactId)
			throws Exception {
		// Matches the number as an exact string, so a differently formatted copy of the same
		// number is not removed; every matching phone row under the contact is deleted.
		String where = Data.MIMETYPE + " = ? and " + Data.CONTACT_ID
				+ " = ? and " + Phone.NUMBER + " = ?";
		String[] params = new String[] { Phone.CONTENT_ITEM_TYPE,
				String.valueOf(contactId), phone };
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Runs as a one-operation batch; provider errors propagate to the caller through the
		// declared Exception.
		ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(where, params).build());
		Util.getAppContext().getContentResolver()
				.applyBatch(ContactsContract.AUTHORITY, ops);
	}

	public void deleteContact(int contactId) throws Exception {
		// Selects every raw contact aggregated under the contact id, so all of them are deleted
		// and the aggregate contact disappears with them.
		String where = RawContacts.CONTACT_ID + " = ? ";
		String[] params = new String[] { String.valueOf(contactId) };
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation
				.newDelete(ContactsContract.RawContacts.CONTENT_URI)
				.withSelection(where, params).build());
		Util.getAppContext().getContentResolver()
				.applyBatch(ContactsContract.AUTHORITY, ops);
	}

	public boolean isFavorite(int contactId) {
		// Reads the starred flag from the first structured-name data row, like the favourite field
		// set while building a contact. A contact without such a row reports false.
		Cursor cName = getContext().getContentResolver().query(
				Data.CONTENT_URI,
				null,
				Data.MIMETYPE + " = ? AND " + Data.CONTACT_ID + " = ?",
				new String[] { StructuredName.CONTENT_ITEM_TYPE,
						String.valueOf(contactId) }, null);
		boolean favorite = false;
		if (cName.moveToNext()) {
			favorite = cName.getInt(cName.getColumnIndex(Data.STARRED)) == 1;
		}
		cName.close();
		return favorite;

	}

	public void updateFavorite(int contactId, boolean favorite) {
		ContentValues values = new ContentValues();
		// Stored as 1 or 0, matching the == 1 test used when the flag is read back.
		values.put(Data.STARRED, favorite ? 1 : 0);
		Util.getAppContext()
				.getContentResolver()
				.update(ContactsContract.Contacts.CONTENT_URI,
						values,
						ContactsContract.Contacts._ID + " = ?",
						new String[] { String.valueOf(contactId) });
	}
}
