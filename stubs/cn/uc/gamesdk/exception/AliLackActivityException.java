/* Stand-in for the UC game SDK's error for a call without an activity (see UCGameSdk). */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException() {
		super("activity is null");
	}
}
