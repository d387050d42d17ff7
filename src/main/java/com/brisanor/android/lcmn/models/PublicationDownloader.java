/*
 * Drives one publication download from start to finished, failed or canceled. startDownload saves
 * DOWNLOADING and starts a worker thread that streams the archive through a byte-counting filter
 * into a zip reader. Files are written under the storage folder as they arrive. Progress and the
 * final state are posted to the main handler, where changeState saves the publication and tells a
 * copy of the observer list. The volatile mCanceled flag links cancelDownload on the main thread
 * to the worker and to runnables already queued, so a late result or progress update does nothing
 * after a cancel.
 */
package com.brisanor.android.lcmn.models;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.brisanor.android.cmn.managers.ApplicationManager;
import com.brisanor.android.cmn.utils.NotificationIconSupport;
import com.brisanor.android.lcmn.R;
import com.brisanor.android.lcmn.models.database.Publication;
import com.brisanor.android.lcmn.models.database.PublicationDownloadState;
import com.brisanor.android.lcmn.network.CoverpageNetworkRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a publication's archive from the content server on a worker thread and unpacks it into
 * the publication's storage folder. The download state is saved to the publication (DOWNLOADING,
 * then FINISHED, ERROR or CANCELED), observers hear of progress and state changes on the main
 * thread, and a notification with the publication's id shows the download.
 */
public class PublicationDownloader {

    /**
     * Called on the main thread.
     */
    public interface DownloadObserver {
        /**
         * @param progress percent of the archive received, 0 to 100
         */
        void onDownloadProgressChanged(PublicationDownloader downloader, int progress);

        /**
         * Called after the new state has been saved to the publication.
         */
        void onDownloadStateChanged(PublicationDownloader downloader, PublicationDownloadState state);
    }

    private static final Logger logger = LoggerFactory.getLogger(PublicationDownloader.class);
    private static final String NOTIFICATION_CHANNEL_ID = "publication_downloads";

    private final Publication mPublication;
    /**
     * Read and changed on the main thread, where all observer callbacks run.
     */
    private final List<DownloadObserver> mObservers = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by cancelDownload and read by the worker thread and queued runnables; volatile makes
     * the write seen across threads.
     */
    private volatile boolean mCanceled;
    /**
     * Set only by progressChanged on the main thread and reset by startDownload.
     */
    private int mProgress;

    public PublicationDownloader(Publication publication) {
        mPublication = publication;
    }

    public Publication getPublication() {
        return mPublication;
    }

    /**
     * Percent of the archive received so far.
     */
    public int getProgress() {
        return mProgress;
    }

    public void addDownloadObserver(DownloadObserver observer) {
        // An observer added twice is kept once, so it gets each callback once.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeDownloadObserver(DownloadObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Attaches this downloader to the publication, saves the DOWNLOADING state and starts the
     * download of BASE_URL + "Download?id=" + record id.
     */
    public void startDownload() {
        // Clearing the flag and progress lets the same downloader start again after a cancel or
        // failure.
        mCanceled = false;
        mProgress = 0;
        mPublication.setDownloader(this);
        changeState(PublicationDownloadState.DOWNLOADING);
        // The first notification shows a progress bar at 0, because mProgress was just reset.
        showNotification(R.string.Download_Notification_Progress, true);

        final String url = CoverpageNetworkRequest.BASE_URL + "Download?id=" + mPublication.getRecordId();
        final File folder = new File(mPublication.getStorageRootPath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadAndUnpack(url, folder);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A cancel can arrive after unpacking finishes but before this
                            // runnable runs. Checking here keeps FINISHED from overwriting
                            // CANCELED.
                            if (!mCanceled) {
                                // the zip reader stops before the archive's central directory, so
                                // the counted bytes never reach 100 percent
                                progressChanged(100);
                                downloadFinishedSuccessfully();
                            } else {
                                // canceled after the archive was unpacked
                                deleteRecursive(folder);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // The partial folder is deleted on the worker thread in every failure case.
                    // When the failure is the cancel's own IOException, no ERROR is saved, because
                    // cancelDownload has already saved its state.
                    deleteRecursive(folder);
                    if (!mCanceled) {
                        logger.error("Download of publication " + mPublication.getRecordId() + " failed", e);
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadFailed();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Cancels the download and saves the CANCELED state.
     */
    public void cancelDownload() {
        cancelDownload(true);
    }

    /**
     * Cancels the download and removes its notification; the unpacked files are deleted.
     *
     * @param saveState whether to save the CANCELED state and tell the observers (false when the
     *                  publication rows are about to be removed, as on logout)
     */
    public void cancelDownload(boolean saveState) {
        // Set first, so the worker stops at its next chunk check and queued progress runnables
        // skip their notification update. Without that order, a late update could re-post the
        // notification removed on the next line.
        mCanceled = true;
        getNotificationManager().cancel(mPublication.getId().intValue());
        if (saveState) {
            changeState(PublicationDownloadState.CANCELED);
        }
        mPublication.setDownloader(null);
    }

    /**
     * Saves FINISHED, the download date and the downloaded version (the publication's version).
     */
    protected void downloadFinishedSuccessfully() {
        mPublication.setDownloadDate(new Date());
        // The downloaded version is the version the last sync stored on the publication, so a
        // later sync with a higher version makes the two differ.
        mPublication.setDownloadedVersion(mPublication.getVersion());
        changeState(PublicationDownloadState.FINISHED);
        showNotification(R.string.Download_Notification_Finished, false);
        mPublication.setDownloader(null);
    }

    private void downloadFailed() {
        changeState(PublicationDownloadState.ERROR);
        showNotification(R.string.Download_Notification_Error, false);
        mPublication.setDownloader(null);
    }

    private void changeState(PublicationDownloadState state) {
        mPublication.setDownloadStateEnum(state);
        // The row is saved before observers are told, so an observer that reloads the publication
        // sees the new state.
        mPublication.update();
        // Iterating a copy lets an observer remove itself during its callback without breaking the
        // loop.
        for (DownloadObserver observer : new ArrayList<>(mObservers)) {
            observer.onDownloadStateChanged(this, state);
        }
    }

    private void progressChanged(int progress) {
        mProgress = progress;
        // The ongoing notification is refreshed on each percent change, so there are at most about
        // 100 updates per download.
        showNotification(R.string.Download_Notification_Progress, true);
        for (DownloadObserver observer : new ArrayList<>(mObservers)) {
            observer.onDownloadProgressChanged(this, progress);
        }
    }

    /**
     * Runs on the worker thread; throws on a non-2xx status, an I/O error or a cancel.
     */
    private void downloadAndUnpack(String url, File folder) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP status " + status + " from " + url);
            }
            // getContentLength gives -1 when the server sends no length. The length > 0 check then
            // turns off progress reports until the final 100.
            final long length = connection.getContentLength();
            InputStream counting = new FilterInputStream(connection.getInputStream()) {
                private long received;
                private int percent;

                @Override
                public int read(byte[] buffer, int offset, int count) throws IOException {
                    int read = super.read(buffer, offset, count);
                    if (read > 0 && length > 0) {
                        received += read;
                        // For example, a length of 5,000,000 with 1,250,000 received gives 25.
                        // percent starts at 0, so the first post is at 1 percent, and each later
                        // post marks a changed whole percent.
                        final int newPercent = (int) (received * 100 / length);
                        if (newPercent != percent) {
                            percent = newPercent;
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mCanceled) {
                                        progressChanged(newPercent);
                                    }
                                }
                            });
                        }
                    }
                    return read;
                }
            };
            ZipInputStream zip = new ZipInputStream(counting);
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    // Entry names are resolved against the publication folder, so the archive's
                    // paths become the folder layout.
                    File target = new File(folder, entry.getName());
                    if (entry.isDirectory()) {
                        target.mkdirs();
                        continue;
                    }
                    target.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        int read;
                        while ((read = zip.read(buffer)) != -1) {
                            // The cancel flag is checked once per chunk of up to 8192 bytes while
                            // a file is copied. The thrown IOException goes through the finally
                            // blocks, closing the file, the zip stream and the connection.
                            if (mCanceled) {
                                throw new IOException("Download canceled");
                            }
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                }
            } finally {
                zip.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void showNotification(int textId, boolean inProgress) {
        Context context = ApplicationManager.getInstance().getApplicationContext();
        NotificationManager notificationManager = getNotificationManager();
        // Channels exist only from API 26. Creating one that already exists with the same id does
        // not duplicate it, so calling this on every update is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.Download_Notification_Channel), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(NotificationIconSupport.getNotificationIcon(context))
                .setContentTitle(mPublication.getName())
                .setContentText(context.getString(textId))
                .setOngoing(inProgress);
        if (inProgress) {
            // A determinate bar out of 100 that uses the stored percent.
            builder.setProgress(100, mProgress, false);
        }
        // The publication's id is the notification id, so each update replaces the previous one
        // and cancelDownload can remove it by the same id.
        notificationManager.notify(mPublication.getId().intValue(), builder.build());
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) ApplicationManager.getInstance().getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void deleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because File.delete does not remove a directory that still
        // has entries.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
