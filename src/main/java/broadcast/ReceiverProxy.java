/*
 * A BroadcastReceiver that only forwards each received intent, with its context, to the owning
 * BroadcastNotifier's onBroadcast; it keeps no other state.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReceiverProxy extends BroadcastReceiver{
   final BroadcastNotifier owner;

   ReceiverProxy(BroadcastNotifier owner){
      super();
      this.owner = owner;
   }

   @Override
   public final void onReceive(Context context, Intent intent){
      this.owner.onBroadcast(context, intent);
   }
}
