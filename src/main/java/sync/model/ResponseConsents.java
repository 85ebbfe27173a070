/*
 * Holds the four consent status groups read from a sync response. The class has no constructor and
 * no setters, so Gson fills the fields from JSON. Any group that is missing from the response
 * stays null. The getters return those values unchanged, so callers must handle null. equals and
 * hashCode accept null in every field and treat two records as equal only when all four groups
 * match.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import app.consent3.ConsentStatus;

public final class ResponseConsents{
   @SerializedName("purposes")
   private ConsentStatus consentPurposes;

   @SerializedName("purposes_li")
   private ConsentStatus liPurposes;

   @SerializedName("vendors")
   private ConsentStatus consentVendors;

   @SerializedName("vendors_li")
   private ConsentStatus liVendors;

   public final ConsentStatus getConsentPurposes(){
      return this.consentPurposes;
   }

   public final ConsentStatus getConsentVendors(){
      return this.consentVendors;
   }

   public final ConsentStatus getLiPurposes(){
      return this.liPurposes;
   }

   public final ConsentStatus getLiVendors(){
      return this.liVendors;
   }

   public boolean equals(Object other){
      if (this == other){
         return true;
      }
      if ((other instanceof ResponseConsents) == false){
         return false;
      }
      ResponseConsents o = (ResponseConsents)other;
      // The groups are compared in declaration order, and Intrinsics.areEqual treats two nulls as
      // equal.
      if (Intrinsics.areEqual(this.consentPurposes, o.consentPurposes) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.liPurposes, o.liPurposes) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.consentVendors, o.consentVendors) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.liVendors, o.liVendors) == false){
         return false;
      }
      return true;
   }

   public int hashCode(){
      int result;
      // A null group adds 0, so a record with all four groups null hashes to 0.
      if (this.consentPurposes == null){
         result = 0;
      }
      else{
         result = this.consentPurposes.hashCode();
      }
      // Each earlier group is multiplied by 31 once for every later field. If only consentPurposes
      // is set and it hashes to 1, the result is 1*31*31*31 = 29791.
      int v = result * 31;
      if (this.liPurposes == null){
         result = 0;
      }
      else{
         result = this.liPurposes.hashCode();
      }
      v = (v + result) * 31;
      if (this.consentVendors == null){
         result = 0;
      }
      else{
         result = this.consentVendors.hashCode();
      }
      v = (v + result) * 31;
      if (this.liVendors == null){
         result = 0;
      }
      else{
         result = this.liVendors.hashCode();
      }
      return v + result;
   }

   public String toString(){
      return "ResponseConsents(consentPurposes=" + this.consentPurposes + ", liPurposes=" + this.liPurposes + ", consentVendors=" + this.consentVendors + ", liVendors=" + this.liVendors + ")";
   }
}
