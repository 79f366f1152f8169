/*
 * A closed set of sort categories whose string keys name the preference files used by TaxisStore.
 * The private constructor means only the six constants exist.
 */
package app.prefs;

/**
 * <排序类型>
 */
public final class TaxisType {
	/**
	 * <期货排序>
	 */
	public final static TaxisType FUTURES = new TaxisType("FUTRUETAXIS129");
	/**
	 * <现货排序>
	 */
	public final static TaxisType STOCK = new TaxisType("STOCKTAXIS129");
	/**
	 * <外盘排序>
	 */
	public final static TaxisType EXPORT = new TaxisType("EXPTAXIS129");
	/**
	 * <精选排序>
	 */
	public final static TaxisType SELECT = new TaxisType("SELTAXIS129");
	/**
	 * <国际行情>
	 */
	public final static TaxisType FOREIGN = new TaxisType("FOREIGNTAXIS129");
	/**
	 * <期权排序>
	 */
	public final static TaxisType OPTIONS = new TaxisType("OPTIONS_TAXIS129");

	/**
	 * Fallback key, used only when the constructor gets a null or blank key; every constant here
	 * passes a non-blank one.
	 */
	private String key = "TaxisKey";

	private TaxisType(String taxisKey) {
		if (null != taxisKey && !"".equals(taxisKey.trim())) {
			key = taxisKey;
		}
	}

	/**
	 * TaxisStore passes this value to PrefStore as its file name, so changing a key points that
	 * category at a different stored file.
	 */
	@Override
	public final String toString() {
		return key;
	}
}
