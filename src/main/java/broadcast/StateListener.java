/*
 * Callback that BroadcastNotifier.notifyListeners invokes once per listener with each new state
 * object.
 */
package broadcast;

public interface StateListener<StateT>{
   void onStateChanged(StateT state);
}
