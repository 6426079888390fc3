// Stand-in for the maker's licence manager, which can't be had: it knows no licence and refuses
// every request, so the common framework always runs as the free version.
package licence;

public final class LicenceManager {

	private LicenceManager() {
	}

	/**
	 * Always false: no product is licensed here.
	 */
	public static boolean isLicensed(final String productId) {
		return false;
	}
}
