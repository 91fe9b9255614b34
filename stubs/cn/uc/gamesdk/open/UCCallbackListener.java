/* Stand-in for the UC game SDK's callback type (see UCGameSdk); the project only names it. */
package cn.uc.gamesdk.open;

public interface UCCallbackListener<T> {
}
