package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Helper class used to configure the remote file
 * that needs to be managed by this {@link CacheManager}.
 */
@SuppressWarnings("WeakerAccess")
public final class RemoteFile {

    /**
     * Get the key used by the cache to store the last cache refresh time for this file.
     */
    @NonNull
    private final String cacheDateKey;

    /**
     * Get the expiration time in seconds for the cached file.
     */
    private final int cacheFileExpirationInSeconds;

    /**
     * Get the local name of the file on the device filesystem.
     */
    @Nullable
    private final String cacheFileName;

    /**
     * Get the local name of the file in the assets.
     */
    @Nullable
    private final String fallbackFilePathInAssets;

    /**
     * Get the remote file URL.
     */
    @Nullable
    private final String remoteFileURL;

    /**
     * Check if the remote file should update immediately, even if there is cached content already available.
     */
    private final boolean updateCacheImmediately;

    /**
     * Get the maximum time in milliseconds to wait for the remote file to be updated.
     */
    private long updateTimeout;

    /**
     * Get whether the remote file should be updated before using it. If false, the old cached value will be used before fetching the new one.
     */
    private boolean blockUntilUpdated;

    /**
     * Get whether the content of this remote file should be validated as JSON.
     */
    private final boolean validateRemoteFileAsJSON;

    /**
     * Holds the last accepted remote body; it is excluded from equals, hashCode and toString.
     */
    private String content;

    public RemoteFile(
            @Nullable String remoteFileURL,
            boolean validateRemoteFileAsJSON,
            @Nullable String cacheFileName,
            int cacheFileExpirationInSeconds,
            @Nullable String fallbackFilePathInAssets) {
        // Defaults: refresh even when cached content exists, no update timeout, and no blocking
        // for the update.
        this(remoteFileURL,
                validateRemoteFileAsJSON,
                cacheFileName,
                cacheFileExpirationInSeconds,
                fallbackFilePathInAssets,
                true,
                0,
                false);
    }

    /**
     * Create a new remote file with the specified configuration.
     *
     * @param remoteFileURL                 the full remote file URL.
     * @param validateRemoteFileAsJSON      if the content of this remote file should be validated as JSON.
     * @param cacheFileName                 the local name of the file.
     * @param cacheFileExpirationInSeconds  the number of seconds before the file becomes outdated and should be refreshed.
     * @param fallbackFilePathInAssets      the local (asset) name of the file used as a fallback until the downloaded file is not available.
     * @param updateCacheImmediately        if this remote file should update immediately (even if there is cached content available).
     * @param updateTimeout                 the maximum time to wait for the remote file to be updated.
     * @param blockUntilUpdated             if the remote file should be updated before using it. If false, the old cached value will be used before fetching the new one.
     */
    public RemoteFile(
            @Nullable String remoteFileURL,
            boolean validateRemoteFileAsJSON,
            @Nullable String cacheFileName,
            int cacheFileExpirationInSeconds,
            @Nullable String fallbackFilePathInAssets,
            boolean updateCacheImmediately,
            long updateTimeout,
            boolean blockUntilUpdated) {
        this.remoteFileURL = remoteFileURL;
        this.validateRemoteFileAsJSON = validateRemoteFileAsJSON;
        this.cacheFileName = cacheFileName;
        this.cacheFileExpirationInSeconds = cacheFileExpirationInSeconds;
        this.fallbackFilePathInAssets = fallbackFilePathInAssets;
        this.updateCacheImmediately = updateCacheImmediately;
        this.updateTimeout = updateTimeout;
        this.blockUntilUpdated = blockUntilUpdated;
        // The key is a fixed prefix plus the file name; a null name gives a key ending in "null",
        // so all files without a name share one key.
        this.cacheDateKey = "Didomi_CacheDate_" + cacheFileName;
    }

    @NonNull
    public final String getCacheDateKey() {
        return this.cacheDateKey;
    }

    /**
     * Seconds; compared against the age of the stored cache date.
     */
    public final int getCacheFileExpirationInSeconds() {
        return this.cacheFileExpirationInSeconds;
    }

    @Nullable
    public final String getCacheFileName() {
        return this.cacheFileName;
    }

    @Nullable
    public final String getFallbackFilePathInAssets() {
        return this.fallbackFilePathInAssets;
    }

    /**
     * Null until a fetch succeeds; CacheManager treats an empty string the same as null.
     */
    @Nullable
    public final String getContent() {
        return content;
    }

    /**
     * Compares every configuration field except content. blockUntilUpdated can change after
     * construction, so an instance must not be mutated while it is a key in a hash-based
     * collection.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RemoteFile)) return false;
        RemoteFile remoteFile = (RemoteFile) other;
        if (!Objects.equals(this.remoteFileURL, remoteFile.remoteFileURL)) return false;
        if (this.validateRemoteFileAsJSON != remoteFile.validateRemoteFileAsJSON) return false;
        if (!Objects.equals(this.cacheFileName, remoteFile.cacheFileName)) return false;
        if (this.cacheFileExpirationInSeconds != remoteFile.cacheFileExpirationInSeconds)
            return false;
        if (!Objects.equals(this.fallbackFilePathInAssets, remoteFile.fallbackFilePathInAssets))
            return false;
        if (this.updateCacheImmediately != remoteFile.updateCacheImmediately) return false;
        if (this.updateTimeout != remoteFile.updateTimeout) return false;
        if (this.blockUntilUpdated != remoteFile.blockUntilUpdated)
            return false;
        return true;
    }

    @Nullable
    public final String getRemoteFileURL() {
        return this.remoteFileURL;
    }

    /**
     * In milliseconds. With 0, CacheManager requests use the 30000 ms default and offline waits
     * have no limit.
     */
    public final long getUpdateTimeout() {
        return this.updateTimeout;
    }

    public final boolean isValidateRemoteFileAsJSON() {
        return this.validateRemoteFileAsJSON;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination over the same fields as equals; for example, with
        // only a URL hash h and every other field zero, false or null, the result is h times 31 to
        // the seventh power, wrapping on overflow.
        int result = this.remoteFileURL == null ? 0 : this.remoteFileURL.hashCode();
        result = result * 31 + (this.validateRemoteFileAsJSON ? 1 : 0);
        result = result * 31 + (this.cacheFileName == null ? 0 : this.cacheFileName.hashCode());
        result = result * 31 + ((Integer) this.cacheFileExpirationInSeconds).hashCode();
        result = result * 31 + (this.fallbackFilePathInAssets == null ? 0 : this.fallbackFilePathInAssets.hashCode());
        result = result * 31 + (this.updateCacheImmediately ? 1 : 0);
        result = result * 31 + ((Long) this.updateTimeout).hashCode();
        result = result * 31 + (this.blockUntilUpdated ? 1 : 0);
        return result;
    }

    public final boolean isBlockUntilUpdated() {
        return this.blockUntilUpdated;
    }

    public final boolean hasCacheFileName() {
        // Empty names count as absent, the same as null.
        return !(this.cacheFileName == null || this.cacheFileName.length() == 0);
    }

    public final boolean hasRemoteFileURL() {
        return !(this.remoteFileURL == null || this.remoteFileURL.length() == 0);
    }

    public final boolean isUpdateCacheImmediately() {
        return this.updateCacheImmediately;
    }

    /**
     * Set whether the remote file should be updated before using it. If false, the old cached value will be used before fetching the new one.
     *
     * @param blockUntilUpdated if this remote file should be updated before using it. If false, the old cached value will be used before fetching the new one.
     */
    public final void setBlockUntilUpdated(boolean blockUntilUpdated) {
        // Also changes equals and hashCode, since the flag is compared there.
        this.blockUntilUpdated = blockUntilUpdated;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public boolean shouldBlockForUpdate() {
        // Any positive updateTimeout counts as blocking too, even when blockUntilUpdated is false.
        return blockUntilUpdated || this.updateTimeout > 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "RemoteFile(" +
                "remoteFileURL=" + remoteFileURL + ", " +
                "validateRemoteFileAsJSON=" + validateRemoteFileAsJSON + ", " +
                "cacheFileName=" + cacheFileName + ", " +
                "cacheFileExpirationInSeconds=" + cacheFileExpirationInSeconds + ", " +
                "fallbackFilePathInAssets=" + fallbackFilePathInAssets + ", " +
                "isUpdateCacheImmediately=" + updateCacheImmediately + ", " +
                "updateTimeout=" + updateTimeout + ", " +
                "isBlockUntilUpdated=" + blockUntilUpdated + ")";
    }
}
