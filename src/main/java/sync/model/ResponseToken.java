/*
 * Gson-filled wrapper around the consents object of a sync response. consents stays null when the
 * JSON has no such key. equals compares it null-safely, and hashCode returns 0 in that case.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseToken{
   @SerializedName("consents")
   private ResponseConsents consents;

   public final ResponseConsents getConsents(){
      return this.consents;
   }

   public boolean equals(Object other){
      if (this == other){
         return true;
      }
      if ((other instanceof ResponseToken) == false){
         return false;
      }
      ResponseToken o = (ResponseToken)other;
      if (Intrinsics.areEqual(this.consents, o.consents) == false){
         return false;
      }
      return true;
   }

   public int hashCode(){
      // A missing consents object hashes to 0, which matches the null handling in equals.
      if (this.consents == null){
         return 0;
      }
      return this.consents.hashCode();
   }

   public String toString(){
      return "ResponseToken(consents=" + this.consents + ")";
   }
}
