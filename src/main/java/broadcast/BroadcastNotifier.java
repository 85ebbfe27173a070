/*
 * Base class for components that react to an Android broadcast matching one IntentFilter and pass
 * state objects to registered listeners. A ReceiverProxy is registered on the application context
 * and forwards each matching intent to the subclass's onBroadcast. The subclass can then call
 * notifyListeners with the new state. setEnabled adds or removes that registration. The public
 * methods synchronize on this instance, which guards the receiver field and the listener set.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.visitor.Callback;
import util.ContextHelper;

public abstract class BroadcastNotifier{
   protected final Set listeners = new HashSet();
   protected final Callback callback;
   private final IntentFilter filter;
   private final Context context;
   private ReceiverProxy receiver = null;
   private volatile boolean enabled = false;

   protected BroadcastNotifier(Callback callback, IntentFilter filter, Context context){
      this.callback = callback;
      this.filter = filter;
      this.context = ContextHelper.applicationContext(context);
   }

   // Keeps the receiver registered while enabled or while listeners exist
   private void updateRegistration(){
      if (this.enabled || this.listeners.isEmpty() == false){
         // The null check prevents registering a second receiver, so calling setEnabled(true)
         // twice leaves exactly one registration.
         if (this.receiver == null){
            this.receiver = new ReceiverProxy(this);
            this.context.registerReceiver(this.receiver, this.filter);
         }
      }
      // This condition is the exact opposite of the first one, so at most one branch acts per
      // call.
      if ((this.enabled == false) && (this.listeners.isEmpty())){
         if (this.receiver != null){
            this.context.unregisterReceiver(this.receiver);
            this.receiver = null;
         }
      }
   }

   protected abstract void onBroadcast(Context context, Intent intent);

   public final synchronized void setEnabled(boolean enabled){
      this.enabled = enabled;
      updateRegistration();
   }

   public final synchronized void notifyListeners(Object state){
      // Iterating over a copy lets a listener add or remove listeners from inside onStateChanged
      // without breaking this loop.
      Iterator it = new HashSet(this.listeners).iterator();
      while (it.hasNext()){
         StateListener l = (StateListener)it.next();
         l.onStateChanged(state);
      }
   }

   public final synchronized boolean isRegistered(){
      return this.receiver != null;
   }
}
