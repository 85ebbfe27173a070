/*
 * An immutable value object with four mandatory strings that describe where a sync request comes
 * from. Gson serializes it under the domain, key, version and type names. The constructor rejects
 * null for every field. equals compares all four fields, and hashCode combines them in the same
 * order, so equal sources always hash alike and can serve as map keys.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class RequestSource{
   @SerializedName("domain")
   private final String domain;

   @SerializedName("key")
   private final String key;

   @SerializedName("version")
   private final String version;

   @SerializedName("type")
   private final String type;

   public RequestSource(String domain, String key, String version, String type){
      super();
      Intrinsics.checkNotNullParameter(domain, "domain");
      Intrinsics.checkNotNullParameter(key, "key");
      Intrinsics.checkNotNullParameter(version, "version");
      Intrinsics.checkNotNullParameter(type, "type");
      this.domain = domain;
      this.key = key;
      this.version = version;
      this.type = type;
   }

   public boolean equals(Object other){
      if (this == other){
         return true;
      }
      // instanceof is also false for null, so equals(null) returns false here.
      if ((other instanceof RequestSource) == false){
         return false;
      }
      RequestSource o = (RequestSource)other;
      // Intrinsics.areEqual is a null-safe equals; the fields are compared in declaration order,
      // and the first mismatch returns false.
      if (Intrinsics.areEqual(this.domain, o.domain) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.key, o.key) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.version, o.version) == false){
         return false;
      }
      if (Intrinsics.areEqual(this.type, o.type) == false){
         return false;
      }
      return true;
   }

   public int hashCode(){
      // The constructor guarantees that no field is null, so each hashCode is called directly. If
      // every field hashed to 1, the result would be ((1*31+1)*31+1)*31+1 = 30784.
      int result = this.domain.hashCode();
      result = (result * 31) + this.key.hashCode();
      result = (result * 31) + this.version.hashCode();
      result = (result * 31) + this.type.hashCode();
      return result;
   }

   public String toString(){
      return "RequestSource(domain=" + this.domain + ", key=" + this.key + ", version=" + this.version + ", type=" + this.type + ")";
   }
}
