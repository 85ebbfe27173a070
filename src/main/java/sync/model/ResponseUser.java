/*
 * Gson-filled wrapper for the user object of a sync response, holding only its token. The token
 * stays null when it is absent from the JSON, and equals and hashCode treat that null as an
 * ordinary value.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseUser{
   @SerializedName("token")
   private ResponseToken token;

   public final ResponseToken getToken(){
      return this.token;
   }

   public boolean equals(Object other){
      if (this == other){
         return true;
      }
      if ((other instanceof ResponseUser) == false){
         return false;
      }
      ResponseUser o = (ResponseUser)other;
      if (Intrinsics.areEqual(this.token, o.token) == false){
         return false;
      }
      return true;
   }

   public int hashCode(){
      // A null token hashes to 0, so two empty users are equal and hash alike.
      if (this.token == null){
         return 0;
      }
      return this.token.hashCode();
   }

   public String toString(){
      return "ResponseUser(token=" + this.token + ")";
   }
}
