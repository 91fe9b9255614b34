/* Stand-in for the UC game SDK's error for a call before init (see UCGameSdk). */
package cn.uc.gamesdk.exception;

public class AliNotInitException extends Exception {
	public AliNotInitException() {
		super("sdk not inited");
	}
}
