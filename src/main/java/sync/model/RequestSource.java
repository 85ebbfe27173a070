package sync.model;

import json.ConfigKey;

import checks.ParameterChecksKt;

/**
 * Identifies the requesting client; each field is serialized under its configured key.
 */
public final class RequestSource{
   @ConfigKey("domain")
   private final String domain;

   @ConfigKey("key")
   private final String key;

   @ConfigKey("version")
   private final String version;

   @ConfigKey("type")
   private final String type;

   public RequestSource(String domain, String key, String version, String type){
      super();
      // All four values are required, which lets hashCode call each field without a null check.
      ParameterChecksKt.requireParameter(domain, "domain");
      ParameterChecksKt.requireParameter(key, "key");
      ParameterChecksKt.requireParameter(version, "version");
      ParameterChecksKt.requireParameter(type, "type");
      this.domain = domain;
      this.key = key;
      this.version = version;
      this.type = type;
   }

   /**
    * Two sources are equal only when all four strings match.
    */
   public boolean equals(Object other){
      if (this == other){
         return true;
      }
      if ((other instanceof RequestSource) == false){
         return false;
      }
      RequestSource o = (RequestSource)other;
      if (ParameterChecksKt.areEqual(this.domain, o.domain) == false){
         return false;
      }
      if (ParameterChecksKt.areEqual(this.key, o.key) == false){
         return false;
      }
      if (ParameterChecksKt.areEqual(this.version, o.version) == false){
         return false;
      }
      if (ParameterChecksKt.areEqual(this.type, o.type) == false){
         return false;
      }
      return true;
   }

   /**
    * Combines fields in declaration order with the usual factor of 31, for example domain hash 1
    * and key hash 2 give 1 * 31 + 2 = 33 before version and type are folded in.
    */
   public int hashCode(){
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
