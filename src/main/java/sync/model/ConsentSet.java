package sync.model;

import json.ConfigKey;

import checks.ParameterChecksKt;

import io.didomi.sdk.DateUtils;

import java.util.Date;

import consent.IdSet;

/**
 * Outgoing consent snapshot, with both dates stored as ISO strings, not Date objects.
 */
public final class ConsentSet{
   @ConfigKey("purposes")
   private final IdSet consentPurposes;

   @ConfigKey("purposes_li")
   private final IdSet liPurposes;

   @ConfigKey("vendors")
   private final IdSet consentVendors;

   @ConfigKey("vendors_li")
   private final IdSet liVendors;

   @ConfigKey("created")
   private final String created;

   @ConfigKey("updated")
   private final String updated;

   public ConsentSet(Date created, Date updated, IdSet consentPurposes, IdSet liPurposes, IdSet consentVendors, IdSet liVendors){
      super();
      // Only created is checked here; updated is not, so its conversion below must yield non-null
      // for construction to succeed.
      ParameterChecksKt.requireParameter(created, "created");
      ParameterChecksKt.requireParameter(consentPurposes, "consentPurposes");
      ParameterChecksKt.requireParameter(liPurposes, "liPurposes");
      ParameterChecksKt.requireParameter(consentVendors, "consentVendors");
      ParameterChecksKt.requireParameter(liVendors, "liVendors");
      this.consentPurposes = consentPurposes;
      this.liPurposes = liPurposes;
      this.consentVendors = consentVendors;
      this.liVendors = liVendors;
      // Converts before storing so the serialized form carries text; a null conversion result
      // fails construction.
      String x = DateUtils.toIsoString(created);
      ParameterChecksKt.requireNotNull(x, "toISOString(created)");
      this.created = x;
      x = DateUtils.toIsoString(updated);
      ParameterChecksKt.requireNotNull(x, "toISOString(updated)");
      this.updated = x;
   }
}
