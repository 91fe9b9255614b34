/* Stand-in for the UC game SDK's screen orientations (see UCGameSdk). */
package cn.uc.gamesdk.open;

public enum UCOrientation {
	PORTRAIT, LANDSCAPE
}
