package unnamed;

/**
 * Stand-in for the SMS billing service, which cannot be had here: every purchase message
 * fails, so nothing is ever paid for.
 */
public final class NetworkClient {

	/**
	 * 1 sent, -1 failed, anything else still sending. Always -1 (unpaid).
	 */
	public static int getSendResult() {
		return -1;
	}
}
