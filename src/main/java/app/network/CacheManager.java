package app.network;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.didomi.sdk.BackgroundExecutor;
import io.didomi.sdk.Didomi;
import io.didomi.sdk.SdkLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Load files either from the network or locally.
 */
public class CacheManager implements BackOnlineListener {

    private final SharedPreferences preferences;
    private final AssetManager assets;
    private final String cacheDirectory;
    private final ConnectivityReceiver connectivityReceiver;
    private final HttpClient client;
    private final Object lock = new Object();

    /**
     * Constructor for the cache manager.
     * @param preferences to cache the files dates.
     * @param assets to access the local assets.
     * @param cacheDirectory the directory to cache files in.
     * @param connectivityReceiver to listen to online status.
     * @param client to download the files from the network.
     */
    public CacheManager(
            SharedPreferences preferences,
            AssetManager assets,
            String cacheDirectory,
            ConnectivityReceiver connectivityReceiver,
            HttpClient client) {
        this.preferences = preferences;
        this.assets = assets;
        this.cacheDirectory = cacheDirectory;
        this.connectivityReceiver = connectivityReceiver;
        this.client = client;
    }

    /**
     * Calculates how much time is left for a file to be updated before timeout.
     * @param remoteFile the remote file.
     * @param updateDate last update date.
     * @return the remaining time.
     */
    private long getRemainingTimeout(RemoteFile remoteFile, long updateDate) {
        // Time left of updateTimeout since updateDate; for example a 10000 ms timeout started 4000
        // ms ago leaves 6000 ms, and the result turns negative once it has run out.
        return remoteFile.getUpdateTimeout() - (System.currentTimeMillis() - updateDate);
    }

    /**
     * Returns the path of the cache file name inside the cache directory.
     * @param remoteFile the remote file.
     * @return the cache file path.
     */
    private String getCacheFilePath(RemoteFile remoteFile) {
        // A null cache file name yields a path ending in "null"; findCacheFile rejects that case
        // before touching the file.
        return cacheDirectory + File.separator + remoteFile.getCacheFileName();
    }

    /**
     * Check all the cases where we need to download a file:
     * - online status
     * - time left before timeout
     * - requires update
     * @param remoteFile the remote file.
     * @param updateDate last update date.
     * @param networkStartDate the timestamp that marks the first fetch call.
     * @return the current content.
     */
    @Nullable
    private String resolveContent(RemoteFile remoteFile, long updateDate, long networkStartDate) {
        long timeout = remoteFile.getUpdateTimeout();

        long remainingTimeout = 0;
        // Blocking files, and files with no timeout, wait for connectivity at most as long as one
        // request may take (30000 ms), since a remaining time of 0 selects that wait.
        if (remoteFile.isBlockUntilUpdated() || timeout <= 0) {
            remainingTimeout = 0;
        } else {
            remainingTimeout = getRemainingTimeout(remoteFile, networkStartDate);
        }

        // A negative remainder means the time has run out, so the wait is skipped entirely.
        if (remainingTimeout >= 0) {
            synchronized (lock) {
                try {
                    // Adding the listener and checking the online state under the lock means a
                    // reconnect cannot notify before this thread is actually waiting.
                    connectivityReceiver.addListener(this);
                    if (!connectivityReceiver.isOnline()) {
                        if (remainingTimeout > 0) {
                            lock.wait(remainingTimeout);
                        } else {
                            lock.wait(30000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    connectivityReceiver.removeListener(this);
                }
            }
        }

        String cacheFilePath = getCacheFilePath(remoteFile);
        // Measured from the first-call timestamp, not the cache date, so retries stop once
        // updateTimeout has elapsed since the first fetch.
        if (isCacheStale(remoteFile, networkStartDate, false)) {
            SdkLogger.debug("Connection retrieved, trying to update cache after " + (System.currentTimeMillis() - networkStartDate) + "ms");
            // Retries are allowed only while some of updateTimeout is left, which also bounds the
            // recursion between this method and fetchRemoteContent.
            fetchRemoteContent(remoteFile, updateDate, networkStartDate, timeout > (System.currentTimeMillis() - networkStartDate));
        }

        if (remoteFile.getContent() != null && remoteFile.getContent().length() > 0) {
            return remoteFile.getContent();
        } else {
            // Non-blocking files fall back to a background refresh when no content arrived.
            if (!remoteFile.isBlockUntilUpdated()) {
                scheduleRefresh(cacheFilePath, remoteFile, updateDate);
            }
            return null;
        }
    }

    /**
     * Triggers a download task.
     * @param remoteFile the remote file.
     * @param updateDate last update date.
     * @param allowRetry whether this task allows retries.
     * @return the downloaded content.
     */
    @Nullable
    private String fetchRemoteContent(RemoteFile remoteFile, long updateDate, long startDate, boolean allowRetry) {
        if (!remoteFile.hasRemoteFileURL()) {
            return null;
        }

        if (startDate <= 0) {
            startDate = System.currentTimeMillis();
        }

        if (!connectivityReceiver.isOnline()) {
            // Offline: with retries allowed this waits for connectivity in resolveContent, which
            // may call back into this method.
            return allowRetry ? resolveContent(remoteFile, updateDate, startDate) : null;
        } else {
            int timeout = 0;
            // Example: updateTimeout 10000 ms with 4000 ms elapsed gives a 6000 ms request
            // timeout; never more than 30000 ms.
            if (remoteFile.isBlockUntilUpdated() || remoteFile.getUpdateTimeout() == 0) {
                timeout = 30000;
            } else {
                long remainingTimeout = getRemainingTimeout(remoteFile, startDate);
                timeout = Math.min((int) remainingTimeout, 30000);
            }

            if (timeout < 0) {
                return null;
            }
            final long finalStartDate = startDate;
            // getText runs the request and its callbacks on this thread, so content is already
            // set, or not, when the check below runs.
            client.getText(remoteFile.getRemoteFileURL(), new TextResponseListener() {

                @Override
                public void onSuccess(String content) {
                    // Empty bodies, including a 304 Not Modified reply, leave the existing content
                    // untouched.
                    if (content == null || content.length() == 0) {
                        return;
                    }
                    // Invalid JSON is dropped rather than stored, so a bad download never replaces
                    // content.
                    if (remoteFile.isValidateRemoteFileAsJSON()) {
                        try {
                            new JSONObject(content);
                        } catch (JSONException e) {
                            SdkLogger.error("Unable to parse the remote file " + remoteFile.getRemoteFileURL() + " as valid JSON", e);
                            return;
                        }
                    }
                    remoteFile.setContent(content);
                }

                @Override
                public void onFailure(String content) {
                    SdkLogger.warn("Unable to download the remote file " + remoteFile.getRemoteFileURL());
                    // Only the top-level attempt retries; retryFetch calls back in with allowRetry
                    // false, so retries never nest.
                    if (allowRetry) {
                        retryFetch(remoteFile, updateDate, finalStartDate);
                    }
                }
            }, timeout, updateDate);
        }

        if (remoteFile.getContent() != null && remoteFile.getContent().length() > 0) {
            return remoteFile.getContent();
        } else {
            return null;
        }
    }

    /**
     * Fetches remote content and updates cache.
     * @param cacheFilePath the cache file path.
     * @param remoteFile the remote file.
     * @param updateDate last update date.
     */
    private void refreshCache(String cacheFilePath, RemoteFile remoteFile, long updateDate) {
        String content = fetchRemote(remoteFile, updateDate);

        // Nothing is written and the cache date is left as is, so the file stays expired for the
        // next load.
        if (content == null || content.length() == 0) {
            SdkLogger.debug("No remote content to update for " + remoteFile.getRemoteFileURL());
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        writeCacheFile(editor, cacheFilePath, remoteFile, content);
    }


    /**
     * Marks the remote file as blocking until updated and refreshes the cache.
     * @param remoteFile the remote file.
     * @param cacheFilePath the cache file path.
     * @param updateDate last update date.
     */
    private void markAndRefresh(RemoteFile remoteFile,
                                String cacheFilePath,
                                long updateDate) {
        // Sets blocking permanently on this instance, which also changes its equals and hashCode.
        remoteFile.setBlockUntilUpdated(true);
        refreshCache(cacheFilePath, remoteFile, updateDate);
    }

    /**
     * Checks if the cache contained in the file needs to be updated still.
     * @param remoteFile the remote file.
     * @param updateDate last update date.
     * @param addRetryDelay add retry logic.
     * @return true if the file is stale, false otherwise.
     */
    private boolean isCacheStale(
            RemoteFile remoteFile,
            long updateDate,
            boolean addRetryDelay) {
        // Blocking files always count as stale. Otherwise stale means more than the threshold of
        // updateTimeout remains: 0 ms normally, or one retry delay (5000 ms) before another retry.
        return remoteFile.isBlockUntilUpdated() ||
                getRemainingTimeout(remoteFile, updateDate) > (addRetryDelay ? getRetryDelay() : 0);
    }

    /**
     * Return if the cache file is not available.
     * @param cacheFilePath path to the cache file.
     * @param remoteFile the remote file.
     * @return true if this file needs to be updated, false otherwise.
     */
    private boolean isMissingLocalFile(RemoteFile remoteFile, String cacheFilePath) {
        return remoteFile.hasCacheFileName() && findCacheFile(cacheFilePath, remoteFile) == null;
    }

    /**
     * Sends the cache refresh to the executor service if it is not running yet.
     * @param cacheFilePath the cache file path.
     * @param remoteFile the remote file.
     * @param updateDate last update date.
     */
    private void scheduleRefresh(
            String cacheFilePath,
            RemoteFile remoteFile,
            long updateDate) {
        try {
            // Failure to queue the refresh is caught so it never fails the load in progress.
            Didomi.getInstance().onReady(() -> refreshInBackground(remoteFile, cacheFilePath, updateDate));
        } catch (Exception e) {
            SdkLogger.error("Error while requesting cache refresh : ", e);
        }
    }

    /**
     * Fetches remote content at the next try.
     * @param remoteFile the remote file.
     * @param updateDate last update date of this file.
     * @param networkStartDate the timestamp that marks the first fetch call.
     */
    private void retryFetch(
            RemoteFile remoteFile,
            long updateDate,
            long networkStartDate) {
        int trial = 0;
        // At most getMaxRetries() attempts, 5000 ms apart, so up to 25000 ms of sleeping; stops
        // early once content arrives or no more than one retry delay of timeout is left.
        while (remoteFile.getContent() == null && trial < getMaxRetries() &&
                isCacheStale(remoteFile, networkStartDate, true)) {
            try {
                Thread.sleep(getRetryDelay());
            } catch (InterruptedException e) {
                SdkLogger.error("Error while waiting to update cache", e);
            }
            SdkLogger.debug("Retrying to update cache after " + (System.currentTimeMillis() - networkStartDate) + "ms");
            fetchRemoteContent(remoteFile, updateDate, networkStartDate, false);
            ++trial;
        }
        // Still nothing after retries: a non-blocking file gets a background refresh instead.
        if ((remoteFile.getContent() == null || remoteFile.getContent().isEmpty())
                && !remoteFile.isBlockUntilUpdated()) {
            scheduleRefresh(getCacheFilePath(remoteFile), remoteFile, updateDate);
        }
    }

    /**
     * Refresh cache runnable.
     * @param remoteFile the remote file.
     * @param cacheFilePath the cache file path.
     * @param updateDate last update date of this file.
     */
    private void refreshInBackground(RemoteFile remoteFile,
                                    String cacheFilePath,
                                    long updateDate) {
        BackgroundExecutor.getInstance().execute(() -> markAndRefresh(remoteFile, cacheFilePath, updateDate));
    }

    /**
     * Checks if values of the given params allow to perform a refresh.
     * @param remoteFile the remote file.
     * @return true if the file needs to be refreshed, false otherwise.
     */
    private boolean shouldRefresh(RemoteFile remoteFile, String cacheFilePath) {
        boolean shouldRefresh = false;
        // updateCacheImmediately refreshes on the calling thread; a timeout or blocking file
        // refreshes inline only when no cached file exists; everything else is left to a
        // background refresh.
        if (remoteFile.isUpdateCacheImmediately()) {
            shouldRefresh = true;
        } else if (remoteFile.getUpdateTimeout() != 0 || remoteFile.isBlockUntilUpdated()) {
            shouldRefresh = isMissingLocalFile(remoteFile, cacheFilePath);
        }
        return shouldRefresh;
    }

    int getMaxRetries() {
        return 5;
    }

    @Nullable
    File findCacheFile(@NonNull String cacheFilePath, RemoteFile remoteFile) {
        if (remoteFile == null || !remoteFile.hasCacheFileName()) {
            return null;
        }
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            return cacheFile;
        }
        return null;
    }

    Long getRetryDelay() {
        return 5000L;
    }

    @Override
    public void onBackOnline() {
        synchronized (lock) {
            connectivityReceiver.removeListener(this);
            // notify wakes a single waiter; removing the listener stops later broadcasts from
            // notifying again.
            lock.notify();
        }
    }

    /**
     * Loads content of the file.
     * @param remoteFile the remote file.
     * @return the content for this file.
     */
    @Nullable
    public String loadContent(RemoteFile remoteFile) {
        // Without a URL only the bundled asset can be used.
        if (remoteFile.getRemoteFileURL() == null || remoteFile.getRemoteFileURL().length() == 0) {
            return readFallbackAsset(assets, remoteFile);
        }

        String cacheFilePath = getCacheFilePath(remoteFile);

        if (remoteFile.hasCacheFileName()) {
            refreshIfExpired(cacheFilePath, remoteFile);
        } else {
            // No cache file to fall back on, so fetch directly; updateDate 0 sends no
            // If-Modified-Since header.
            String content = fetchRemoteContent(remoteFile, 0, 0, false);
            if (content != null) {
                return content;
            }
        }

        String cacheContent = readCacheFile(cacheFilePath, remoteFile);
        if (cacheContent != null) {
            return cacheContent;
        }

        return readFallbackAsset(assets, remoteFile);
    }


    @Nullable
    public String readCacheFile(String cacheFilePath, RemoteFile remoteFile) {
        final File cacheFile = findCacheFile(cacheFilePath, remoteFile);

        if (cacheFile == null) {
            return null;
        }

        BufferedReader r = null;
        try {
            r = new BufferedReader(new FileReader(cacheFile));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            return total.toString();
        } catch (IOException e) {
            SdkLogger.error("Error reading file " + cacheFilePath + " from cache", e);
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException e) {
                    SdkLogger.error("Error closing file " + cacheFilePath + " from cache", e);
                }
            }
        }
        return null;
    }

    @Nullable
    public String readFallbackAsset(AssetManager assets, RemoteFile remoteFile) {
        final String assetFileName = remoteFile.getFallbackFilePathInAssets();
        if (null == assetFileName) {
            SdkLogger.debug("No fallback available");
            return null;
        }
        BufferedReader reader = null;
        try {
            final InputStream is = assets.open(assetFileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String content = "";
            String aux;
            while ((aux = reader.readLine()) != null) {
                content += aux;
            }
            return content;
        } catch (IOException | NullPointerException e) {
            SdkLogger.error("Unable to read the content of the file assets/" + assetFileName, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    SdkLogger.error("Unable to close the stream reader for the file assets/" + assetFileName, e);
                }
            }
        }
        return null;
    }

    @Nullable
    public String fetchRemote(RemoteFile remoteFile, long updateDate) {
        return fetchRemoteContent(remoteFile, updateDate, 0, remoteFile.shouldBlockForUpdate());
    }

    public void refreshIfExpired(
            String cacheFilePath,
            RemoteFile remoteFile) {

        if (!remoteFile.hasCacheFileName() || !remoteFile.hasRemoteFileURL()) {
            return;
        }

        final long updateDate = preferences.getLong(remoteFile.getCacheDateKey(), 0);
        // Age in whole seconds. A missing date reads as 0, which makes the age huge, so a file
        // never fetched is always expired.
        long cacheAge = (System.currentTimeMillis() - updateDate) / 1000;
        if (cacheAge >= remoteFile.getCacheFileExpirationInSeconds()) {
            if (shouldRefresh(remoteFile, cacheFilePath)) {
                refreshCache(cacheFilePath, remoteFile, updateDate);
            } else {
                scheduleRefresh(cacheFilePath, remoteFile, updateDate);
            }
        }
    }


    public void writeCacheFile(SharedPreferences.Editor editor,
                               String cacheFilePath,
                               RemoteFile remoteFile,
                               String content) {

        if (!remoteFile.hasCacheFileName()) {
            return;
        }

        BufferedWriter bw = null;
        try {
            FileWriter fw = new FileWriter(cacheFilePath);
            bw = new BufferedWriter(fw);
            bw.write(content);

            editor.putLong(remoteFile.getCacheDateKey(), System.currentTimeMillis());
            editor.apply();
        } catch (IOException e) {
            SdkLogger.error("Error writing cache file " + cacheFilePath, e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    SdkLogger.error("Error closing cache file " + cacheFilePath, e);
                }
            }
        }
    }
}
