/* Stand-in for the UC game SDK's event receiver type (see UCGameSdk): subclasses mark their
 * event methods with @Subscribe. */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
