/*
 * Holds synchronisation settings that Gson reads from the "enabled", "frequency" and "timeout"
 * keys. The fields stay boxed, so a missing key is null. Each getter then substitutes its default:
 * disabled, frequency 86400 and timeout 3000. Equality and hashing use the raw fields, not the
 * defaulted values.
 */
package app.sync;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SyncConfiguration {
    @SerializedName("enabled")
    private final Boolean _enabled;

    /**
     * Return true if synchronisation is enabled
     *
     * @return true if enabled, false otherwise
     */
    public boolean getEnabled() {
        return _enabled == null ? kEnabledByDefault : _enabled;
    }

    private static final boolean kEnabledByDefault = false;

    @SerializedName("frequency")
    private final Integer _frequency;

    /**
     * Return the synchronisation frequency.
     *
     * @return the frequency
     */
    public int getFrequency() {
        return _frequency == null ? kFrequencyByDefault : _frequency;
    }

    private static final int kFrequencyByDefault = 86400;

    @SerializedName("timeout")
    private final Integer _timeout;
    public int getTimeout() {
        return _timeout == null ? kTimeoutyByDefault : _timeout;
    }
    private static final int kTimeoutyByDefault = 3000;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Because raw fields are compared, a config with a null timeout is not equal to one with
        // timeout 3000, even though getTimeout returns 3000 for both.
        if (!(obj instanceof SyncConfiguration)) {
            return false;
        }

        final SyncConfiguration that = (SyncConfiguration)obj;
        if (!Intrinsics.areEqual(this._enabled, that._enabled)) {
            return false;
        }

        if (!Intrinsics.areEqual(this._timeout, that._timeout)) {
            return false;
        }

        if (!Intrinsics.areEqual(this._frequency, that._frequency)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 0;

        // Null fields hash as 0. For enabled=true with the other two null, the result goes 1231,
        // then 38161, then 1182991.
        result = prime * result + (_enabled == null ? 0 : _enabled.hashCode());
        result = prime * result + (_timeout == null ? 0 : _timeout.hashCode());
        result = prime * result + (_frequency == null ? 0 : _frequency.hashCode());

        return result;
    }

    /**
     * The parameter order is enabled, timeout, frequency, which differs from the field declaration
     * order, so callers must pass values in this order.
     */
    public SyncConfiguration(Boolean _enabled, Integer _timeout, Integer _frequency) {
        super();

        this._enabled = _enabled;
        this._timeout = _timeout;
        this._frequency = _frequency;
    }

    @Override
    public String toString() {
        return "SyncConfiguration(_enabled=" + this._enabled + ", _timeout=" + this._timeout +
            ", _frequency=" + this._frequency + ")";
    }
}
