package sync.model;

import json.ConfigKey;

import checks.ParameterChecksKt;

import io.didomi.sdk.DateUtils;

import java.util.Date;

/**
 * The user part of a sync request, sent under the configured keys.
 */
public final class UserRecord{
   @ConfigKey("id")
   private final String userId;

   @ConfigKey("organization_user_id")
   private final String organizationUserId;

   @ConfigKey("agent")
   private final String agent;

   @ConfigKey("token")
   private final ConsentSet token;

   @ConfigKey("tcfcs")
   private final String tcfConsentString;

   @ConfigKey("tcfv")
   private final Integer tcfVersion;

   @ConfigKey("last_sync")
   private final String lastSync;

   public UserRecord(String id, String organizationUserId, String agent, ConsentSet token, String tcfConsentString, Integer tcfVersion, Date lastSync){
      super();
      // Id, organization user id, agent and token are required; the consent string, its version
      // and the last sync date may be null.
      ParameterChecksKt.requireParameter(id, "id");
      ParameterChecksKt.requireParameter(organizationUserId, "organizationUserId");
      ParameterChecksKt.requireParameter(agent, "agent");
      ParameterChecksKt.requireParameter(token, "token");
      this.userId = id;
      this.organizationUserId = organizationUserId;
      this.agent = agent;
      this.token = token;
      this.tcfConsentString = tcfConsentString;
      this.tcfVersion = tcfVersion;
      // A missing last sync date stays null instead of being formatted.
      if (lastSync == null){
         this.lastSync = null;
      }
      else{
         this.lastSync = DateUtils.toIsoString(lastSync);
      }
   }
}
