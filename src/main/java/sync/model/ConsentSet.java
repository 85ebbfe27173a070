/*
 * An immutable Gson payload that holds the four consent status groups and the created and updated
 * timestamps. The constructor converts both dates to ISO strings, so they serialize as text rather
 * than as Date objects. Kotlin Intrinsics checks make created and all four statuses mandatory, and
 * they fail at construction instead of producing a partial record.
 */
package sync.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import io.didomi.sdk.DateUtils;

import java.util.Date;

import app.consent3.ConsentStatus;

public final class ConsentSet{
   @SerializedName("purposes")
   private final ConsentStatus consentPurposes;

   @SerializedName("purposes_li")
   private final ConsentStatus liPurposes;

   @SerializedName("vendors")
   private final ConsentStatus consentVendors;

   @SerializedName("vendors_li")
   private final ConsentStatus liVendors;

   @SerializedName("created")
   private final String created;

   @SerializedName("updated")
   private final String updated;

   public ConsentSet(Date created, Date updated, ConsentStatus consentPurposes, ConsentStatus liPurposes, ConsentStatus consentVendors, ConsentStatus liVendors){
      super();
      Intrinsics.checkNotNullParameter(created, "created");
      Intrinsics.checkNotNullParameter(consentPurposes, "consentPurposes");
      Intrinsics.checkNotNullParameter(liPurposes, "liPurposes");
      Intrinsics.checkNotNullParameter(consentVendors, "consentVendors");
      Intrinsics.checkNotNullParameter(liVendors, "liVendors");
      this.consentPurposes = consentPurposes;
      this.liPurposes = liPurposes;
      this.consentVendors = consentVendors;
      this.liVendors = liVendors;
      // created was checked above, but updated has no parameter check, so a null updated is
      // handled only by DateUtils.toIsoString.
      String x = DateUtils.toIsoString(created);
      // This fails at once if the conversion returned null, so the stored created string is never
      // null.
      Intrinsics.checkNotNullExpressionValue(x, "toISOString(created)");
      this.created = x;
      x = DateUtils.toIsoString(updated);
      Intrinsics.checkNotNullExpressionValue(x, "toISOString(updated)");
      this.updated = x;
   }
}
