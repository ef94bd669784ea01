package unnamed

/** A contact found by its phone number; the name is null when the contact has none. */
data class ContactInfo(val phone: String, val name: String?)
