package valteria.api;

/**
 * One line of a report.
 *
 */
public class EcrReportEntry {

	/**
	 * All fields are final, so an entry never changes after the native library builds it.
	 */
	private final int id_;
	private final String name_;
	private final int count_;
	/**
	 * The amount is kept as a string of minor units. The tests expect a minus sign on refunds, for
	 * example "-500".
	 */
	private final String amount_;

	/**
	 * Creates the report line; it is called by the native library.
	 *
	 * @param id identifier of the line
	 * @param name name of the line
	 * @param count number of transactions
	 * @param amount amount of the transactions in minor units
	 */
	public EcrReportEntry(int id, String name, int count, String amount) {
		id_ = id;
		name_ = name;
		count_ = count;
		amount_ = amount;
	}

	/**
	 * Returns identifier of the line.
	 *
	 * @return identifier of the line
	 */
	public int getId() {
		return id_;
	}

	/**
	 * Returns name of the line.
	 *
	 * @return name of the line
	 */
	public String getName() {
		return name_;
	}

	/**
	 * Returns number of transactions.
	 *
	 * @return number of transactions
	 */
	public int getCount() {
		return count_;
	}

	/**
	 * Returns amount of the transactions in minor units.
	 *
	 * @return amount of the transactions
	 */
	public String getAmount() {
		return amount_;
	}
}
