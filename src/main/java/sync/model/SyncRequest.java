/*
 * The top-level body of a sync request, pairing where the request comes from with the user record
 * being synced. The constructor requires both parts.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SyncRequest{
   @SerializedName("source")
   private final RequestSource source;

   @SerializedName("user")
   private final UserRecord user;

   public SyncRequest(RequestSource source, UserRecord user){
      super();
      Intrinsics.checkNotNullParameter(source, "source");
      Intrinsics.checkNotNullParameter(user, "user");
      this.source = source;
      this.user = user;
   }

   public boolean equals(Object other){
      if (this == other){
         return true;
      }
      if ((other instanceof SyncRequest) == false){
         return false;
      }
      SyncRequest o = (SyncRequest)other;
      // UserRecord does not override equals, so two requests are equal only when they share the
      // same UserRecord instance.
      if (Intrinsics.areEqual(this.source, o.source) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.user, o.user) == false){
         return false;
      }
      return true;
   }

   public int hashCode(){
      // Both fields are non-null, so hashCode is called directly. A source hashing to 2 and a user
      // hashing to 3 give 2*31+3 = 65.
      return (this.source.hashCode() * 31) + this.user.hashCode();
   }

   public String toString(){
      return "SyncRequest(source=" + this.source + ", user=" + this.user + ")";
   }
}
