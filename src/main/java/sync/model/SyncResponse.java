/*
 * The top-level body of a sync response, filled by Gson. synced is a boxed Boolean, so a response
 * without that key leaves null, which is different from false. user likewise stays null when
 * absent, and the getters return both values unchanged.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SyncResponse{
   @SerializedName("synced")
   private Boolean synced;

   @SerializedName("user")
   private ResponseUser user;

   public final Boolean getSynced(){
      return this.synced;
   }

   public final ResponseUser getUser(){
      return this.user;
   }

   public boolean equals(Object other){
      if (this == other){
         return true;
      }
      if ((other instanceof SyncResponse) == false){
         return false;
      }
      SyncResponse o = (SyncResponse)other;
      if (Intrinsics.areEqual(this.synced, o.synced) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.user, o.user) == false){
         return false;
      }
      return true;
   }

   public int hashCode(){
      int result;
      // A null synced adds 0. Boolean hashes are 1231 for true and 1237 for false, so true with a
      // null user gives 1231*31 = 38161.
      if (this.synced == null){
         result = 0;
      }
      else{
         result = this.synced.hashCode();
      }
      int v = result * 31;
      ResponseUser local = this.user;
      if (local == null){
         result = 0;
      }
      else{
         result = local.hashCode();
      }
      return v + result;
   }

   public String toString(){
      return "SyncResponse(synced=" + this.synced + ", user=" + this.user + ")";
   }
}
