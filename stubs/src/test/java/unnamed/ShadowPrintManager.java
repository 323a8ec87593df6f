package unnamed;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A host stand-in for the tests and the start command: Android's print service behind
 * android.print.PrintManager (Robolectric has none). print does with the adapter what the service
 * does before a printer takes the pages: onLayout, then onWrite into a file it keeps
 * ({@link #printed}, named after the job), and answers with the PrintJob it started.
 */
@Implements(PrintManager.class)
public class ShadowPrintManager {
    /** The file the last job's document was written to; null before a job. */
    static File printed;
    @RealObject
    private PrintManager real;

    @Implementation
    protected PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "printed/" + jobName + ".pdf");
        out.getParentFile().mkdirs();
        PrintAttributes given = attributes != null ? attributes
                : new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build();
        adapter.onLayout(null, given, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                ParcelFileDescriptor fd;
                try {
                    fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, fd, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        printed = out;
                        close(fd);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(fd);
                    }
                });
            }
        }, new Bundle());
        PrintJobInfo info = new PrintJobInfo();
        info.setId(new PrintJobId());
        info.setLabel(jobName);
        info.setState(PrintJobInfo.STATE_CREATED);
        return ReflectionHelpers.callConstructor(PrintJob.class,
                ClassParameter.from(PrintJobInfo.class, info), ClassParameter.from(PrintManager.class, real));
    }

    private static void close(ParcelFileDescriptor fd) {
        try {
            fd.close();
        } catch (IOException ignored) {
        }
    }
}
