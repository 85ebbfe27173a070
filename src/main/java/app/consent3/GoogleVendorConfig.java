package app.consent3;

import c4.c_2;
import app.util.collections.m_2;

/**
 * Equal when the additionalConsent values are equal. A null additionalConsent hashes to 0.
 */
public final class GoogleVendorConfig {

    @c_2("additionalConsent")
    private AdditionalConsent additionalConsent;

    public final AdditionalConsent getAdditionalConsent() {
        return this.additionalConsent;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoogleVendorConfig)) {
            return false;
        }
        return m_2.a(this.additionalConsent, ((GoogleVendorConfig) obj).additionalConsent);
    }

    public int hashCode() {
        AdditionalConsent additionalConsent = this.additionalConsent;
        if (additionalConsent == null) {
            return 0;
        }
        return additionalConsent.hashCode();
    }

    public String toString() {
        return "GoogleConfig(additionalConsent=" + this.additionalConsent + ")";
    }
}
