package valteria.api.tlv;

/**
 * A TLV object: the type of a tag and its data.
 *
 */
public class Tag {

	private final int type_;
	/**
	 * The array is stored as given. Null means the tag is absent, while an empty array means the
	 * tag is present but has no data.
	 */
	private final byte[] data_;

	/**
	 * Creates the TLV object.
	 *
	 * @param type type of the tag (see TlvTag)
	 * @param data data of the tag
	 */
	public Tag(int type, byte[] data) {
		type_ = type;
		data_ = data;
	}

	/**
	 * Returns type of the tag.
	 *
	 * @return type of the tag
	 */
	public int getType() {
		return type_;
	}

	/**
	 * Returns data of the tag.
	 *
	 * @return data of the tag, or null if the tag is absent
	 */
	public byte[] getData() {
		return data_;
	}
}
