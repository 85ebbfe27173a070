/*
 * The user record sent in a sync request. The id, organization user id, agent and consent token
 * are required. The TCF consent string, the TCF version and the last sync time may be null.
 * lastSync is stored as an ISO string, so it serializes as text. The class has no equals or
 * hashCode of its own.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.DateUtils;

import java.util.Date;

public final class UserRecord{
   @SerializedName("id")
   private final String userId;

   @SerializedName("organization_user_id")
   private final String organizationUserId;

   @SerializedName("agent")
   private final String agent;

   @SerializedName("token")
   private final ConsentSet token;

   @SerializedName("tcfcs")
   private final String tcfConsentString;

   @SerializedName("tcfv")
   private final Integer tcfVersion;

   @SerializedName("last_sync")
   private final String lastSync;

   public UserRecord(String id, String organizationUserId, String agent, ConsentSet token, String tcfConsentString, Integer tcfVersion, Date lastSync){
      super();
      Intrinsics.checkNotNullParameter(id, "id");
      Intrinsics.checkNotNullParameter(organizationUserId, "organizationUserId");
      Intrinsics.checkNotNullParameter(agent, "agent");
      Intrinsics.checkNotNullParameter(token, "token");
      this.userId = id;
      this.organizationUserId = organizationUserId;
      this.agent = agent;
      this.token = token;
      this.tcfConsentString = tcfConsentString;
      this.tcfVersion = tcfVersion;
      // lastSync is optional, so it is converted only when present; a null date leaves a null
      // field, which Gson leaves out of the JSON by default.
      if (lastSync == null){
         this.lastSync = null;
      }
      else{
         this.lastSync = DateUtils.toIsoString(lastSync);
      }
   }
}
